package torveno.api.registry.defaults;

import net.minecraft.class_9334;

/**
 * Item data of the mod. ITEM_STANCE is the index into a MultiBlockItem's blocks that the item
 * places; the radial menu sets it on the held stack.
 */
public class ApiComponents {
    public static final class_9334.ComponentType<Integer> ITEM_STANCE = new class_9334.ComponentType<>("wrg_api:item_stance");

    public static void initialize() {
    }
}
