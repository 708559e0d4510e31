// Stand-in for Minecraft's FluidState (net.minecraft.class_3610), only the members this project calls.
package net.minecraft;

/** A fluid at a position (or no fluid), with its falling flag. */
public final class class_3610 {
    public static final class_3610 EMPTY = new class_3610(null, false);
    public static final class_3610 WATER_STILL = new class_3610(class_3621.INSTANCE, false);

    private final class_3611 fluid;
    private final boolean falling;

    public class_3610(class_3611 fluid, boolean falling) {
        this.fluid = fluid;
        this.falling = falling;
    }

    /** getFluid */
    public class_3611 getFluid() {
        return fluid;
    }

    /** getVelocity: the fluid's push at a position */
    public class_243 getVelocity(class_1922 world, class_2338 pos) {
        return fluid.method_15782(world, pos, this);
    }

    /** isEmpty */
    public boolean method_15769() {
        return fluid == null;
    }

    /** get(property): only FALLING is a fluid-state property here */
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        if (property != class_3609.field_15902) throw new IllegalArgumentException("Cannot get property " + property + " of a fluid state");
        return property.getType().cast(falling);
    }
}
