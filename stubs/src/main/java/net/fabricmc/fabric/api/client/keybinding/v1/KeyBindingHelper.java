// Stand-in for Fabric's KeyBindingHelper (net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper), only the members this project calls.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.KeyBinding;

/** Adds mods' key bindings to the game's. */
public final class KeyBindingHelper {
    private static final List<KeyBinding> BINDINGS = new CopyOnWriteArrayList<>();

    private KeyBindingHelper() {}

    /** Adds a key binding and returns it. */
    public static KeyBinding registerKeyBinding(KeyBinding binding) {
        BINDINGS.add(binding);
        return binding;
    }

    /** The key bindings added, in order. */
    public static List<KeyBinding> getKeyBindings() {
        return List.copyOf(BINDINGS);
    }
}
