package com.zennolor.generator.column.task;

import com.zennolor.api.features.structures.Structure;
import com.zennolor.api.features.structures.StructureFeature;
import com.zennolor.api.features.structures.StructureSpawn;
import com.zennolor.api.grid.WorldGrid;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.IHeightMap;
import com.zennolor.generator.context.LocalAreaContext;

/**
 * Runs the features of every structure near the area, in the order each structure registered
 * them. It runs on the calling thread, so features of overlapping structures never interleave.
 */
public class StructureFeatures implements IHeightMap {

    private final WorldGrid grid;

    public StructureFeatures(WorldGrid grid) {
        this.grid = grid;
    }

    public void apply(HeightMap map, LocalAreaContext context, int startX, int startZ) {
        final int size = grid.getSize();
        final float scale = grid.getConfig().scaleMultiplier();
        for (StructureSpawn spawn : context.getStructures()) {
            Structure structure = spawn.getStructure();
            // A key that is no longer registered leaves nothing to generate.
            if (structure == null) continue;
            for (StructureFeature feature : structure.getFeatures()) {
                feature.generate(map, spawn, startX, startZ, size, scale);
            }
        }
    }
}
