// Stand-in for Minecraft's Heightmap (net.minecraft.class_2902), only the members this project calls.
package net.minecraft;

import java.util.function.Predicate;

/** The highest blocks of each column of a chunk, by type. */
public final class class_2902 {
    private class_2902() {}

    /** Stand-in for Heightmap.Type (class_2902.class_2903). */
    public enum class_2903 {
        /** the surface: the highest block that is not air */
        field_13194(state -> !state.method_26215()),
        /** the motion-blocking surface: the highest block that is not air and not replaceable, or holds fluid */
        field_13202(state -> !state.method_26215() && (!state.method_45474() || !state.method_26227().method_15769()));

        private final Predicate<class_2680> blocks;

        class_2903(Predicate<class_2680> blocks) {
            this.blocks = blocks;
        }

        public Predicate<class_2680> getBlockPredicate() {
            return blocks;
        }
    }
}
