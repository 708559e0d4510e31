// Stand-in for Minecraft's ReadableContainer (net.minecraft.class_7522), only the members this project calls.
package net.minecraft;

import java.util.function.Consumer;

/** A read view of a section's 4x4x4 biome cells. */
public interface class_7522<T> {
    /** get(x, y, z) */
    T get(int x, int y, int z);

    /** forEachValue: every cell, null cells included */
    void method_39793(Consumer<T> action);

    /** slice: a writable copy */
    class_2841<T> method_44350();
}
