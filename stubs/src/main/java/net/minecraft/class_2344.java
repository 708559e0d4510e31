// Stand-in for Minecraft's FarmlandBlock (net.minecraft.class_2344), only the members this project calls.
package net.minecraft;

import com.mojang.serialization.MapCodec;

/** Tilled soil with a moisture level 0..7. */
public class class_2344 extends class_2248 {
    public static final MapCodec<class_2344> CODEC = method_54094(class_2344::new);
    /** MOISTURE */
    public static final class_2758 field_11009 = class_2741.MOISTURE;

    public class_2344(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected MapCodec<? extends class_2344> method_53969() {
        return CODEC;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11009);
    }
}
