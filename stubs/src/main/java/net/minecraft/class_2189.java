// Stand-in for Minecraft's AirBlock (net.minecraft.class_2189), only the members this project calls.
package net.minecraft;

import com.mojang.serialization.MapCodec;

/** An empty block: no shape, replaceable, and isAir() on its states. */
public class class_2189 extends class_2248 {
    public static final MapCodec<class_2189> CODEC = method_54094(class_2189::new);

    public class_2189(class_4970.class_2251 settings) {
        super(settings.noCollision().replaceable());
    }

    @Override
    protected MapCodec<? extends class_2189> method_53969() {
        return CODEC;
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.method_1073();
    }
}
