/*
 * Places flora on the columns of one chunk. A column qualifies if it is inside a 3-column margin,
 * has a slope at radius 2 below 0.32, and has a soil top layer deeper than 0.128. Its biome's
 * flora layers are then tried in order. Each layer that passes its spawn test writes a FloraPos
 * into the cell, so a later passing layer overwrites an earlier one. The latch is released in
 * finally.
 */
package com.zennolor.generator.column.task;

import com.zennolor.Seed;
import com.zennolor.api.features.botanic.flora.spawn.FloraPos;
import com.zennolor.api.features.botanic.flora.spawn.FloraSpawn;
import com.zennolor.api.geology.Stratum;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.HeightMapAccessor;
import com.zennolor.api.terrain.Biome;
import com.zennolor.core.pos.INeighbours;
import com.zennolor.generator.context.LocalAreaContext;
import com.zennolor.math.CellType;
import com.zennolor.math.HashUtil;
import com.zennolor.math.MathUtil;
import com.zennolor.registeries.WorldRegistries;

import java.util.concurrent.CountDownLatch;

public class FloraSpawner implements Runnable, HeightMapAccessor, INeighbours {

    private final Seed seed;
    private final HeightMap map;
    private final LocalAreaContext ctx;
    private final int chunkX, chunkZ, startX, startZ;
    private final int clamp;
    private final CountDownLatch latch;

    /**
     * Chunk indices are multiplied by 16 to give column offsets in the map. startX and startZ
     * shift columns into world coordinates.
     */
    public FloraSpawner(int seed, HeightMap map, LocalAreaContext ctx, CountDownLatch latch, int chunkXIndex, int chunkZIndex, int startX, int startZ) {
        this.seed = Seed.of(seed);
        this.map = map;
        this.ctx = ctx;
        this.chunkX = (chunkXIndex * 16);
        this.chunkZ = (chunkZIndex * 16);
        this.startX = startX;
        this.startZ = startZ;
        this.clamp = 3;
        this.latch = latch;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < 16; i++) {
                for (int j = 0; j < 16; j++) {
                    int x = (chunkX + i);
                    int z = (chunkZ + j);
                    // Inclusive bounds: with heightMapSize S, x and z run from 3 to S minus 3.
                    if (x >= clamp && x <= (heightMapSize - clamp) && z >= clamp && z <= (heightMapSize - clamp)) {
                        if (slope(map, x, z, 2) < 0.32f) {
                            Stratum topLayer = getTopLayer(map, x, z);
                            if (WorldRegistries.MATERIALS.isSoil(topLayer) && topLayer.depth > 0.128f) {
                                Biome biome = WorldRegistries.BIOMES.get(getBiomePos(map, x, z));
                                // Reset for each column, so the random sequence depends on this
                                // column and the layer order, not on columns visited before.
                                seed.reset();
                                for (FloraSpawn layer : biome.flora()) {
                                    // The spawn test gets world coordinates and the floored column
                                    // height.
                                    if (layer.getSpawn().isValid(seed.next(), (x + startX), MathUtil.floor(getHeightPos(map, x, z)), (z + startZ))) {
                                        if (isValidPlacement(layer, x, z)) {
                                            // This also uses seed.next(), so whether earlier
                                            // layers passed shifts the values later layers see.
                                            float idx = CellType.cellValue.apply(HashUtil.hash(seed.next(), x + startX, z + startZ), 0);
                                            // The cell value from the hash picks the flora's age.
                                            FloraPos newPos = new FloraPos(layer.getKey(), layer.getAge(idx), layer.isFlowering());
                                            map.chunks[idx(x, z)].flora[chunkIdx(x, z)] = newPos;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } finally {
            latch.countDown();
        }
    }

    private boolean isValidPlacement(FloraSpawn layer, int x, int z) {return true;}
}
