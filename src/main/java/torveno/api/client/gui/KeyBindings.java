package torveno.api.client.gui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.KeyBinding;

/**
 * The mod's keys, registered once from WRGApiClient.onInitializeClient.
 */
@Environment(EnvType.CLIENT)
public class KeyBindings {

    /**
     * Tab: the radial menu of the RadialItem in hand (its tooltip reads "Press tab for more
     * placement options.").
     */
    public static KeyBinding radialMenu;

    public static void register() {
        radialMenu = KeyBindingHelper.registerKeyBinding(new KeyBinding("key.wrg_api.radial_menu", "tab", "key.categories.wrg_api"));
    }
}
