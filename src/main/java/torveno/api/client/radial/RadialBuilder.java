package torveno.api.client.radial;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2248;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import torveno.api.client.radial.stack.BlockScreenStack;
import torveno.api.client.radial.stack.PropertyScreenStack;

/**
 * Builds radial menus from blocks.
 */
public class RadialBuilder {

    /**
     * A menu for the block. With properties, it has one entry per property of the block, and the
     * child at the same index is the menu of that property's values, so a click on an entry opens
     * the matching child. Without, the menu is empty and the block is placed as it is.
     */
    public static BlockScreenStack buildBlockState(class_2248 block, boolean withProperties) {
        if (!withProperties) return new BlockScreenStack(block);

        List<RadialEntry> entries = new ArrayList<>();
        List<PropertyScreenStack<?>> children = new ArrayList<>();
        for (class_2769<?> property : block.getStateManager().getProperties()) {
            entries.add(new RadialEntry(property.method_11899()));
            children.add(buildProperty(property));
        }

        BlockScreenStack stack = new BlockScreenStack(block, entries.toArray(new RadialEntry[0]));
        children.forEach(stack::add);
        return stack;
    }

    /**
     * One entry per value, named as the value is written in block states, in the property's order.
     */
    private static <T extends Comparable<T>> PropertyScreenStack<T> buildProperty(class_2769<T> property) {
        List<RadialEntry> entries = new ArrayList<>();
        for (T value : property.method_11898()) {
            entries.add(new RadialEntry(property.name(value)));
        }
        return new PropertyScreenStack<>(property, entries.toArray(new RadialEntry[0]));
    }

    /**
     * The path of the block's id, such as "oak_log" for wrg_vanilla:oak_log, or null for a block
     * that is not registered.
     */
    public static String idFromBlock(class_2248 block) {
        class_2960 id = class_7923.field_41175.method_10221(block);
        return id == null ? null : id.method_12832();
    }
}
