// Stand-in for Minecraft's FlowableFluid (net.minecraft.class_3609), only the members this project calls.
package net.minecraft;

/** A fluid that spreads; its states say whether it is falling. */
public abstract class class_3609 extends class_3611 {
    /** FALLING */
    public static final class_2746 field_15902 = class_2741.FALLING;

    /** getVelocity: the push of the fluid at a position (still fluid here: none) */
    @Override
    protected class_243 method_15782(class_1922 world, class_2338 pos, class_3610 state) {
        return class_243.ZERO;
    }

    /** onScheduledTick: the fluid settles into the state getUpdatedState gives */
    @Override
    protected void method_15778(class_3218 world, class_2338 pos, class_2680 blockState, class_3610 fluidState) {
        method_15727(world, pos, blockState);
    }

    /** getUpdatedState: the fluid state a position should hold now */
    protected class_3610 method_15727(class_3218 world, class_2338 pos, class_2680 state) {
        return state.method_26227();
    }
}
