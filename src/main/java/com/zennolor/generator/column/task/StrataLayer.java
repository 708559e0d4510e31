/*
 * Builds the stack of strata for each column of one chunk. build looks up the column's landform
 * and passes its height and world coordinates to buildStrataColumn. It stores the list in the
 * chunk's strata slot. buildStrataColumn stacks layers from depth 0 until it reaches the column
 * height, cutting the last layer to fit. The latch is released in finally.
 */
package com.zennolor.generator.column.task;

import com.zennolor.Seed;
import com.zennolor.api.geology.Stratum;
import com.zennolor.api.geology.StratumConfig;
import com.zennolor.api.grid.WorldGrid;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.HeightMapAccessor;
import com.zennolor.api.terrain.Landform;
import com.zennolor.math.CellType;
import com.zennolor.math.HashUtil;
import com.zennolor.math.MathUtil;
import com.zennolor.registeries.WorldRegistries;

import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;

public class StrataLayer implements HeightMapAccessor, Runnable {

    private final WorldGrid grid;
    private final HeightMap map;
    private final CountDownLatch latch;
    private final int chunkX, chunkZ;
    private final int globalX, globalZ;

    public StrataLayer(WorldGrid grid, HeightMap map, CountDownLatch latch, int chunkXIndex, int chunkZIndex, int globalX, int globalZ) {
        this.grid = grid;
        this.map = map;
        this.latch = latch;
        this.chunkX = (chunkXIndex * 16);
        this.chunkZ = (chunkZIndex * 16);
        this.globalX = globalX;
        this.globalZ = globalZ;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < 16; i++) {
                for (int j = 0; j < 16; j++) {
                    int dx = (i + chunkX);
                    int dz = (j + chunkZ);
                    this.build(dx, dz);
                }
            }
        } finally {
            latch.countDown();
        }
    }

    private void build(int x, int z) {
        Landform landform = WorldRegistries.LANDFORMS.get(getLandformPos(map, x, z));
        map.chunks[idx(x, z)].strata[chunkIdx(x, z)] = buildStrataColumn(grid.getSeed(), landform, getHeightPos(map, x, z), (x + globalX), (z + globalZ));
    }

    /**
     * Static, so it can be called without a task, given a seed, a landform, a height and world
     * coordinates.
     */
    public static LinkedList<Stratum> buildStrataColumn(int seed, Landform landform, float y, int x, int z){
        LinkedList<Stratum> strata = new LinkedList<>();
        float depth = 0;
        int i = 0;
        Seed s = Seed.of(seed);
        while (depth < y) {
            // Reset and move to iteration i, so layer i's noise seed depends only on the seed and
            // i, not on earlier layers.
            s.reset();
            s.moveIteration(i);
            StratumConfig stratumConfig = getStratumConfig(seed, i, landform);
            // Layer thickness is noise times the config's delta plus its minimum, sampled at world
            // coordinates.
            float layerDepth = landform.depthNoise().apply(s).getNoise(x, z) * (stratumConfig.getDelta()) + (stratumConfig.min());
            // With y 10, depth 8 and a layer of 3, the layer is cut to 2, depth reaches 10 and the
            // loop ends.
            if (depth + layerDepth > y) {
                layerDepth = y - depth;
            }
            strata.add(new Stratum(stratumConfig.index(), layerDepth, depth));
            depth += layerDepth;
            i++;
        }
        // A height of 0 or less skips the loop, so the column gets one default air stratum of
        // depth 5 at depth 0.
        if(strata.isEmpty()){
            strata.add(new Stratum(WorldRegistries.MATERIALS.getDefaultAir().getIndex(), 5, 0));
        }
        return strata;
    }

    private static StratumConfig getStratumConfig(int seed, int layer, Landform landform) {
        // The hash uses only the seed and layer index, so layer i picks the same config for every
        // column of a landform.
        int hash = HashUtil.hash(seed, layer, 0);
        // A cell value of 0.4 with 4 strata gives round(1.2), which is index 1.
        int index = MathUtil.round(CellType.cellValue.apply(hash, 0) * (landform.strata().length - 1));
        // A landform with no strata falls back to the first stratum of the default landform.
        return landform.strata().length == 0 ? WorldRegistries.LANDFORMS.getDefaultValue().strata()[0] : landform.strata()[index];
    }
}
