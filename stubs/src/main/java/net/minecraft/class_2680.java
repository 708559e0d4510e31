// Stand-in for Minecraft's BlockState (net.minecraft.class_2680), only the members this project calls.
package net.minecraft;

import java.util.Map;

/** A block with one value for each of its properties; made only by the block's state manager. */
public final class class_2680 extends class_4970.class_4971 {
    public class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
        super(block, values);
    }

    @Override
    protected class_2680 asBlockState() {
        return this;
    }
}
