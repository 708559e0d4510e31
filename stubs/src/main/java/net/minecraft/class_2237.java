// Stand-in for Minecraft's BlockWithEntity (net.minecraft.class_2237), only the members this project calls.
package net.minecraft;

import com.mojang.serialization.MapCodec;

/** A block whose states carry a block entity, made by createBlockEntity when placed. */
public abstract class class_2237 extends class_2248 {
    protected class_2237(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected abstract MapCodec<? extends class_2237> method_53969();

    /** createBlockEntity */
    public abstract class_2586 method_10123(class_2338 pos, class_2680 state);
}
