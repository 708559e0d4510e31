package torveno.api.registry.defaults;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3621;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

import torveno.api.WRGApi;
import torveno.api.block.StructureBlock;
import torveno.api.block.fluids.FlowingAirBlock;
import torveno.api.block.fluids.FlowingFluidBlock;

/**
 * The blocks of the mod itself: the river water and the air above it that carry a flow, and the
 * marker block of structure templates.
 */
public class ApiBlocks {
    /**
     * Water of rivers and aquifers, with a flow vector and velocity.
     */
    public static final class_2248 flowing_water = register("flowing_water",
            new FlowingFluidBlock(class_3621.INSTANCE, class_4970.class_2251.copy(class_2246.field_10382)));

    /**
     * Air over flowing water that pushes entities along the flow.
     */
    public static final class_2248 flowing_air = register("flowing_air",
            new FlowingAirBlock(class_4970.class_2251.copy(class_2246.field_10124)));

    /**
     * Marks places in a structure template; the generator clears these blocks to air once the
     * template is placed. Unbreakable, like other technical blocks; using it opens its screen.
     */
    public static final class_2248 structureBlock = register("structure_block",
            new StructureBlock(class_4970.class_2251.create().strength(-1.0F, 3600000.0F)));

    private static class_2248 register(String name, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655(WRGApi.modid, name), block);
    }

    /**
     * The blocks are registered when this class loads, which this call forces; calling it again
     * does nothing.
     */
    public static void initialize() {
    }
}
