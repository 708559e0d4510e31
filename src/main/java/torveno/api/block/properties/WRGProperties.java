package torveno.api.block.properties;

import net.minecraft.class_2754;
import net.minecraft.class_2758;

import torveno.api.block.properties.shapes.TripleBlockHalf;

/**
 * The block state properties shared by the soil, flora and tree blocks. Blocks that carry the
 * same property can copy values between them, such as LAYERS from a soil block to the plant on it.
 */
public class WRGProperties {
    /**
     * Height of a partial block in eighths, 8 being a full block. Flora on top sinks by the
     * missing eighths.
     */
    public static final class_2758 LAYERS = class_2758.method_11867("layers", 1, 8);

    /**
     * Water held by soil, leaves and plants, 0 dry to 8 saturated.
     */
    public static final class_2758 MOISTURE = class_2758.method_11867("moisture", 0, 8);

    /**
     * How far a surface block is grown over, 0 for bare and 1 to 5 for the overgrowth the
     * generator wrote.
     */
    public static final class_2758 OVERGROWN = class_2758.method_11867("overgrown", 0, 5);

    /**
     * Growth of a plant, 0 for a seed in the ground up to 4 for fully grown.
     */
    public static final class_2758 FLORA_AGE = class_2758.method_11867("age", 0, 4);

    public static final class_2754<FloraStage> FLORA_STAGE = class_2754.of("stage", FloraStage.class);

    /**
     * Which of the three blocks of a soaring plant this is.
     */
    public static final class_2754<TripleBlockHalf> TRIPLE_BLOCK_HALF = class_2754.of("half", TripleBlockHalf.class);

    /**
     * Thickness or age of wood, leaves and saplings, 0 to 3; a sapling at 3 becomes its source.
     */
    public static final class_2758 WOOD_AGE = class_2758.method_11867("age", 0, 3);

    /**
     * The neighbour cell of a branch block that holds its parent branch.
     */
    public static final class_2754<MooreNeighbor> MOORE_NEIGHBOUR = class_2754.of("parent", MooreNeighbor.class);

    public static final class_2754<LeavesStage> LEAVES_STAGE = class_2754.of("stage", LeavesStage.class);
}
