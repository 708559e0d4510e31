// Stand-in for Minecraft's SnowBlock (net.minecraft.class_2488), only the members this project calls.
package net.minecraft;

import com.mojang.serialization.MapCodec;

/** A snow cover of 1..8 layers. */
public class class_2488 extends class_2248 {
    public static final MapCodec<class_2488> CODEC = method_54094(class_2488::new);
    /** LAYERS */
    public static final class_2758 field_11518 = class_2741.LAYERS;

    public class_2488(class_4970.class_2251 settings) {
        // Unlike Minecraft, this stub forces nonOpaque and replaceable and sets no one-layer
        // default state.
        super(settings.nonOpaque().replaceable());
    }

    @Override
    protected MapCodec<? extends class_2488> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11518);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.method_1081(0, 0, 0, 1, state.method_11654(field_11518) / 8.0, 1);
    }
}
