// Stand-in for Minecraft's ItemPlacementContext (net.minecraft.class_1750), only the members this project calls.
package net.minecraft;

/** Where a block would be placed: the hit block if replaceable, else the block beside the hit face. */
public class class_1750 extends class_1838 {
    private final class_2338 placementPos;

    public class_1750(class_1838 context) {
        super(context.world, context.player, context.hand, context.stack, context.hit);
        class_2338 hitPos = context.hit.blockPos();
        this.placementPos = world.method_8320(hitPos).method_45474() ? hitPos : hitPos.method_10093(context.hit.side());
    }

    /** getBlockPos: the placement position */
    @Override
    public class_2338 method_8037() {
        return placementPos;
    }
}
