// Stand-in for Minecraft's ChunkSection (net.minecraft.class_2826), only the members this project calls.
package net.minecraft;

/** A 16x16x16 cube of a chunk: its block states and its 4x4x4 biome cells. */
public class class_2826 {
    private final class_2680[] states = new class_2680[16 * 16 * 16];
    private int nonEmpty;
    /** biomeContainer */
    protected class_7522<class_6880<class_1959>> field_34556;

    public class_2826() {
        this.field_34556 = new class_2841<>(null);
    }

    private static int index(int x, int y, int z) {
        return (y << 8) | (z << 4) | x;
    }

    /** getBlockState(x, y, z), local coordinates; air where nothing was set */
    public class_2680 getBlockState(int x, int y, int z) {
        class_2680 s = states[index(x, y, z)];
        return s == null ? class_2246.field_10124.method_9564() : s;
    }

    /** setBlockState(x, y, z, state): returns the old state */
    public synchronized class_2680 setBlockState(int x, int y, int z, class_2680 state) {
        int i = index(x, y, z);
        class_2680 old = states[i] == null ? class_2246.field_10124.method_9564() : states[i];
        if (!old.method_26215()) nonEmpty--;
        if (!state.method_26215()) nonEmpty++;
        states[i] = state;
        return old;
    }

    /** isEmpty: only air */
    public boolean isEmpty() {
        return nonEmpty == 0;
    }

    /** getBiomeContainer */
    public class_7522<class_6880<class_1959>> method_38294() {
        return field_34556;
    }

    /** setBiomeContainer */
    public void setBiomeContainer(class_7522<class_6880<class_1959>> container) {
        this.field_34556 = container;
    }

    /** getBiome(x, y, z) in biome cells (0..3) */
    public class_6880<class_1959> getBiome(int x, int y, int z) {
        return field_34556.get(x, y, z);
    }

    /** populateBiomes(supplier, sampler, cellX, cellY, cellZ): fills each cell from the supplier at its world cell */
    public void method_38291(class_6780 supplier, class_6544.class_6552 sampler, int cellX, int cellY, int cellZ) {
        class_2841<class_6880<class_1959>> container = field_34556.method_44350();
        for (int x = 0; x < 4; x++) {
            for (int y = 0; y < 4; y++) {
                for (int z = 0; z < 4; z++) {
                    container.method_16678(x, y, z, supplier.method_38109(cellX + x, cellY + y, cellZ + z, sampler));
                }
            }
        }
        this.field_34556 = container;
    }
}
