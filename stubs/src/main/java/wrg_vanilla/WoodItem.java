/*
 * Stand-in for the content mod "wrg_vanilla"'s wood item: a MultiBlockItem over a tree's wood blocks
 * (its log and its branch), whose radial menu chooses the block and the block's properties.
 */
package wrg_vanilla;

import net.minecraft.class_1792;
import net.minecraft.class_2248;

import torveno.api.client.radial.RadialBuilder;
import torveno.api.client.radial.RadialEntry;
import torveno.api.client.radial.stack.ItemScreenStack;
import torveno.api.client.radial.stack.RadialStack;
import torveno.api.item.MultiBlockItem;

public class WoodItem extends MultiBlockItem {

    public WoodItem(class_1792.class_1793 settings, class_2248... blocks) {
        super(settings, blocks);
    }

    /** One entry per block, in the order of the blocks, each opening the menu of that block's properties. */
    @Override
    public RadialStack getStack() {
        RadialEntry[] entries = new RadialEntry[blocks.length];
        for (int i = 0; i < blocks.length; i++) entries[i] = new RadialEntry(RadialBuilder.idFromBlock(blocks[i]));
        ItemScreenStack stack = new ItemScreenStack("wood", entries);
        for (class_2248 block : blocks) addBlockTooStack(stack, block);
        return stack;
    }
}
