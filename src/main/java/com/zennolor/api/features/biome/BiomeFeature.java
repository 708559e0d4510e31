package com.zennolor.api.features.biome;

import com.zennolor.api.heightmap.HeightMap;

/**
 * A feature a biome runs on each of its columns after the height map is built.
 */
@FunctionalInterface
public interface BiomeFeature {

    /**
     * @param x      map-local column x (0..511)
     * @param z      map-local column z (0..511)
     * @param startX global x of the map's first column
     * @param startZ global z of the map's first column
     */
    void visit(HeightMap map, int x, int z, int startX, int startZ);
}
