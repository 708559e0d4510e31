package torveno.api.client.gui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.KeyBinding;
import net.minecraft.class_310;

import torveno.api.client.gui.radial.RadialScreen;
import torveno.api.client.radial.RadialItem;
import torveno.api.client.radial.stack.RadialStack;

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
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (radialMenu.wasPressed()) openRadialMenu(client);
        });
    }

    /**
     * Opens the menu of the RadialItem in the player's main hand; nothing for other items or a
     * radial item without a menu.
     */
    private static void openRadialMenu(class_310 client) {
        if (client.field_1724 == null || !(client.field_1724.method_6047().method_7909() instanceof RadialItem item)) return;
        RadialStack stack = item.getStack();
        if (stack != null) client.method_1507(new RadialScreen(stack, null));
    }
}
