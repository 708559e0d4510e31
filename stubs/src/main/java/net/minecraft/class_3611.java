// Stand-in for Minecraft's Fluid (net.minecraft.class_3611), only the members this project calls.
package net.minecraft;

/** A fluid type; the hooks are what the world calls for a fluid's block. */
public abstract class class_3611 {
    /** randomDisplayTick */
    protected void method_15776(class_1937 world, class_2338 pos, class_3610 state, class_5819 random) {
    }

    /** onScheduledTick */
    protected void method_15778(class_3218 world, class_2338 pos, class_2680 blockState, class_3610 fluidState) {
    }

    /** getVelocity */
    protected class_243 method_15782(class_1922 world, class_2338 pos, class_3610 state) {
        return class_243.ZERO;
    }

    /** isEmpty */
    public boolean isEmpty() {
        return false;
    }
}
