// Stand-in for Minecraft's Chunk (net.minecraft.class_2791), only the members this project calls.
package net.minecraft;

import java.util.function.BiConsumer;
import java.util.function.Predicate;

/** A 16-wide column of sections holding what the generator writes. */
public class class_2791 implements class_1922 {
    protected final class_1923 pos;
    protected final class_5539 heightLimit;
    protected final class_2826[] sections;
    private volatile boolean needsSaving;

    public class_2791(class_1923 pos, class_5539 heightLimit) {
        this.pos = pos;
        this.heightLimit = heightLimit;
        this.sections = new class_2826[heightLimit.countVerticalSections()];
        for (int i = 0; i < sections.length; i++) sections[i] = new class_2826();
    }

    /** getPos */
    public class_1923 method_12004() {
        return pos;
    }

    @Override
    public int method_31607() {
        return heightLimit.method_31607();
    }

    @Override
    public int getHeight() {
        return heightLimit.getHeight();
    }

    /** getSectionArray */
    public class_2826[] method_12006() {
        return sections;
    }

    /** getSection(index) */
    public class_2826 method_38259(int index) {
        return sections[index];
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        int y = pos.method_10264();
        if (isOutOfHeightLimit(y)) return class_2246.field_10124.method_9564();
        return sections[method_31602(y)].getBlockState(pos.method_10263() & 15, y & 15, pos.method_10260() & 15);
    }

    @Override
    public class_2586 method_8321(class_2338 pos) {
        // Always null in this stub, while Minecraft's chunks return the block entities they store
        // at that position.
        return null;
    }

    /** setBlockState(pos, state, flags): returns the old state, or null outside the height range */
    public class_2680 method_12010(class_2338 pos, class_2680 state, int flags) {
        int y = pos.method_10264();
        if (isOutOfHeightLimit(y)) return null;
        // The flags argument is ignored in this stub: no neighbour updates or block entity changes
        // follow, unlike Minecraft's chunks, which act on these.
        class_2680 old = sections[method_31602(y)].setBlockState(pos.method_10263() & 15, y & 15, pos.method_10260() & 15, state);
        needsSaving = true;
        return old;
    }

    /** setBlockState(pos, state) */
    public class_2680 method_66480(class_2338 pos, class_2680 state) {
        return method_12010(pos, state, 0);
    }

    /** sampleHeightmap(type, localX, localZ): one above the highest block of that type, or the bottom */
    public int method_12005(class_2902.class_2903 type, int x, int z) {
        // Scans the live blocks from the top down on every call, while Minecraft reads the
        // heightmap the chunk keeps.
        class_2338.class_2339 p = new class_2338.class_2339(pos.method_8326() + (x & 15), 0, pos.method_8328() + (z & 15));
        for (int y = method_31600(); y >= method_31607(); y--) {
            if (type.getBlockPredicate().test(method_8320(p.method_33098(y)))) return y + 1;
        }
        return method_31607();
    }

    /** forEachBlockMatchingPredicate(predicate, action) */
    public void method_51525(Predicate<class_2680> predicate, BiConsumer<class_2338, class_2680> action) {
        class_2338.class_2339 p = new class_2338.class_2339();
        for (int i = 0; i < sections.length; i++) {
            // Skips any all-air section even when the predicate matches air, whereas Minecraft
            // first asks the section whether any of its states pass the predicate.
            if (sections[i].isEmpty()) continue;
            int baseY = method_31607() + (i << 4);
            for (int y = 0; y < 16; y++) {
                for (int z = 0; z < 16; z++) {
                    for (int x = 0; x < 16; x++) {
                        class_2680 s = sections[i].getBlockState(x, y, z);
                        if (predicate.test(s)) action.accept(p.method_10103(pos.method_8326() + x, baseY + y, pos.method_8328() + z), s);
                    }
                }
            }
        }
    }

    /** markNeedsSaving */
    public void method_65063() {
        needsSaving = true;
    }

    public boolean needsSaving() {
        return needsSaving;
    }

    /** Clears the mark once the chunk is written to storage. */
    public void markSaved() {
        needsSaving = false;
    }

    /** getBiomeForNoiseGen(cellX, cellY, cellZ): the biome of a 4x4x4 cell */
    public class_6880<class_1959> getBiome(int cellX, int cellY, int cellZ) {
        int minCell = method_31607() >> 2;
        int maxCell = minCell + (getHeight() >> 2) - 1;
        int cy = Math.max(minCell, Math.min(maxCell, cellY));
        int section = (cy - minCell) >> 2;
        return sections[section].getBiome(cellX & 3, cy & 3, cellZ & 3);
    }
}
