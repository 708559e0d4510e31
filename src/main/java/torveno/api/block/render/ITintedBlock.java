package torveno.api.block.render;

import net.minecraft.class_2680;

/**
 * A block that gives its own colour for a tint index of its model.
 */
public interface ITintedBlock {
    /**
     * @return the colour as 0xRRGGBB
     */
    int getTint(class_2680 state, int tintIndex);
}
