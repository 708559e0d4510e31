// Stand-in for Minecraft's BiomeSupplier (net.minecraft.class_6780), only the members this project calls.
package net.minecraft;

/** Gives the biome of a 4x4x4 cell. */
@FunctionalInterface
public interface class_6780 {
    /** getBiome(cellX, cellY, cellZ, sampler) */
    class_6880<class_1959> method_38109(int x, int y, int z, class_6544.class_6552 sampler);
}
