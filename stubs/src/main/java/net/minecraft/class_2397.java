// Stand-in for Minecraft's LeavesBlock (net.minecraft.class_2397), only the members this project calls.
package net.minecraft;

import com.mojang.serialization.MapCodec;

/** A leaves block: not opaque, with a persistent flag. */
public class class_2397 extends class_2248 {
    public static final MapCodec<class_2397> CODEC = method_54094(class_2397::new);

    public class_2397(class_4970.class_2251 settings) {
        super(settings.nonOpaque());
    }

    @Override
    protected MapCodec<? extends class_2397> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(class_2741.field_12514, class_2741.field_12508);
    }
}
