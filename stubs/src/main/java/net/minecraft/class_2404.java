// Stand-in for Minecraft's FluidBlock (net.minecraft.class_2404), only the members this project calls.
package net.minecraft;

import com.mojang.serialization.MapCodec;

/** The block form of a fluid, with a level 0 (source) .. 15. */
public class class_2404 extends class_2248 {
    public static final MapCodec<class_2404> CODEC = method_54094(s -> new class_2404(class_3621.INSTANCE, s));
    /** LEVEL */
    public static final class_2758 field_11278 = class_2758.method_11867("level", 0, 15);

    protected final class_3609 fluid;

    public class_2404(class_3609 fluid, class_4970.class_2251 settings) {
        super(settings.noCollision().replaceable());
        this.fluid = fluid;
    }

    @Override
    protected MapCodec<? extends class_2404> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11278);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.method_1073();
    }

    /** onBlockAdded */
    @Override
    protected void method_9615(class_2680 state, class_1937 world, class_2338 pos, class_2680 oldState, boolean notify) {
        super.method_9615(state, world, pos, oldState, notify);
    }

    /** The fluid state of a block state: a source at level 0, falling at level 8 and over. */
    public class_3610 getFluidState(class_2680 state) {
        int level = state.method_11654(field_11278);
        return level == 0 ? class_3610.WATER_STILL : new class_3610(fluid, level >= 8);
    }
}
