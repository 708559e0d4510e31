/*
 * Clears flora and trees from the heightmap cells that a structure will cover. The spawn's
 * position is turned into an offset from this map's origin, and the structure's bounding box is
 * moved and rotated by it. Each in-bounds cell the box fills then gets an empty FloraPos, and its
 * chunk's tree list is emptied. The latch is counted down in a finally block, so a thread waiting
 * on it is released even if the work throws.
 */
package com.zennolor.generator.column.filters;

import com.zennolor.api.features.botanic.flora.spawn.FloraPos;
import com.zennolor.api.features.structures.BoundingBox;
import com.zennolor.api.features.structures.StructureSpawn;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.HeightMapAccessor;

import java.util.concurrent.CountDownLatch;

public class RemoveFeaturesNearStructures implements Runnable, HeightMapAccessor {

    private final StructureSpawn spawn;
    private final HeightMap map;
    private final CountDownLatch latch;
    private final int startX;
    private final int startZ;
    private final int size;
    private final float scale;

    public RemoveFeaturesNearStructures(StructureSpawn spawn, HeightMap map, CountDownLatch latch, int startX, int startZ, int size, float scale) {
        this.spawn = spawn;
        this.map = map;
        this.latch = latch;
        this.startX = startX;
        this.startZ = startZ;
        this.size = size;
        this.scale = scale;
    }

    @Override
    public void run() {
        try {
            // The offsets are relative to this map's origin: a spawn translated to 1040 with
            // startX 1024 gives dx 16.
            int dx = spawn.getTranslatedX(size, scale) - startX;
            int dz = spawn.getTranslatedZ(size, scale) - startZ;
            BoundingBox box = spawn.getStructure().getBoundingBox();
            box.transform(dx, dz, BoundingBox.getRotation(spawn.getRotation()), 8, false);
            // One empty FloraPos instance is shared by every covered cell.
            FloraPos flora = FloraPos.of("", 0, false);
            box.fill((x, z) -> {
                if (inBounds(x, z)) {
                    map.chunks[idx(x, z)].flora[chunkIdx(x, z)] = flora;
                    // Empties the tree list of the whole chunk that holds this cell, not only the
                    // trees inside the box, and does so again for each covered cell of that chunk.
                    map.getChunk(idx(x, z)).getTrees().clear();
                }
            });
        } finally {
            latch.countDown();
        }
    }
}
