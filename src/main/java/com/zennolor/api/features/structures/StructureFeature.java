package com.zennolor.api.features.structures;

import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.HeightMapAccessor;

/**
 * A step a structure applies to the height map around each of its spawns, such as levelling the
 * ground or placing posts. Features are registered on the structure and run in that order.
 */
public abstract class StructureFeature implements HeightMapAccessor {

    /**
     * @param spawn  the spawn, in grid coords
     * @param startX global x of the map's first column
     * @param startZ global z of the map's first column
     * @param size   the world grid size, for the grid to global translation
     * @param scale  the world's scale multiplier, for the same translation
     */
    public abstract void generate(HeightMap map, StructureSpawn spawn, int startX, int startZ, int size, float scale);

    /**
     * Applies the feature to one map-local column; y and mask mean what the feature makes them
     * mean.
     */
    public abstract void visit(HeightMap map, int x, float y, int z, float mask);
}
