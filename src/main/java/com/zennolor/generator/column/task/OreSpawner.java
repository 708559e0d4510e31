/*
 * Turns strata into ore for the columns of one chunk that lie in landform cells with a cavern.
 * Each column's world position is moved by two gradient domain warps. Then, for each layer index
 * both the cavern and the column have, the nearest ore node within its radius is found. If that
 * node's noise test passes at the warped position, the stratum's material index is replaced by the
 * node key. The latch is released in finally.
 */
package com.zennolor.generator.column.task;

import com.zennolor.Constant;
import com.zennolor.NoiseGenerator;
import com.zennolor.api.features.caves.OreNode;
import com.zennolor.api.grid.WorldGrid;
import com.zennolor.api.grid.mesh.cell.LandFormCell;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.HeightMapAccessor;
import com.zennolor.math.Distance;
import com.zennolor.math.MathUtil;
import com.zennolor.noise2d.Noise;
import com.zennolor.noise2d.warp.DomainWarp;
import com.zennolor.noise2d.warp.GradientWarp;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class OreSpawner implements Runnable, HeightMapAccessor {

    private final ArrayList<LandFormCell> cells;
    private final HeightMap map;
    private final CountDownLatch latch;
    private final int seed;
    private final int chunkX, chunkZ, startX, startZ;
    private final DomainWarp warp0, warp1;

    /**
     * Chunk indices become column offsets by multiplying by 16. The two warps use consecutive
     * seeds and different frequency arguments.
     */
    public OreSpawner(WorldGrid grid, HeightMap map, CountDownLatch latch, int chunkXIndex, int chunkZIndex, int startX, int startZ) {
        this.cells = grid.getLandforms();
        this.map = map;
        this.latch = latch;
        this.seed = grid.getSeed();
        this.chunkX = (chunkXIndex * 16);
        this.chunkZ = (chunkZIndex * 16);
        this.startX = startX;
        this.startZ = startZ;
        this.warp0 = new GradientWarp(grid.getSeed(), 16);
        this.warp1 = new GradientWarp(grid.getSeed() + 1, 8);
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < 16; i++) {
                for (int j = 0; j < 16; j++) {
                    int x = (i + chunkX);
                    int z = (j + chunkZ);
                    // The column's landform cell index selects its cell from the grid's list.
                    LandFormCell cell = cells.get(getLandformCell(map, x, z));
                    if (cell.hasCavern()) {
                        float dx = (x + startX);
                        float dz = (z + startZ);
                        // Each warp is applied to the position, and its offsets are then read with
                        // scales 32 and 16 and added.
                        warp0.apply(dx, dz);
                        warp1.apply(dx, dz);
                        dx += warp0.getWarpX(32) + warp1.getWarpX(16);
                        dz += warp0.getWarpZ(32) + warp1.getWarpZ(16);
                        // The smaller of the two counts stops indexing past either the cavern's
                        // layers or the column's strata.
                        int max = MathUtil.min(cell.getCavern().getLayers().size(), map.chunks[idx(x, z)].strata[chunkIdx(x, z)].size());
                        for (int layer = 0; layer < max; layer++) {
                            float dist = Float.MAX_VALUE;
                            OreNode closestNode = null;
                            for (OreNode ore : cell.getCavern().getLayer(layer).ores()) {
                                float vx = dx - ore.getX();
                                float vz = dz - ore.getZ();
                                float newDist = Distance.euclidean.apply(vx, vz);
                                // dist tracks the nearest node seen so far, but a node is only
                                // recorded when inside its own radius. With A at 5 and radius 6,
                                // then B at 4 and radius 3, A stays chosen while dist becomes 4,
                                // so a later C at 4.5 is not considered.
                                if (dist > newDist) {
                                    if ((dist = newDist) < ore.getRadius()) {
                                        closestNode = ore;
                                    }
                                }
                            }
                            if (closestNode != null) {
                                if (isValid(dx, dz, closestNode)) {
                                    // Changes the existing stratum's index in place; its depth
                                    // stays the same.
                                    map.chunks[idx(x, z)].strata[chunkIdx(x, z)].get(layer).index = closestNode.getKey();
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

    /**
     * Type 0 uses a constant 1 and unlisted types a constant 0 against the 0.5 cutoff. Types 1 to
     * 3 build a new grid-seeded noise on every call.
     */
    private boolean isValid(float dx, float dz, OreNode closestNode) {
        int noiseType = closestNode.getNoise();
        Noise noise;
        if(noiseType == 0){
            noise = Constant.of(1);
        }else if(noiseType == 1){
            noise = NoiseGenerator.simplex(seed, 32);
        }else if(noiseType == 2){
            noise = NoiseGenerator.cubic(seed, 16);
        }else if(noiseType == 3){
            noise = NoiseGenerator.perlin(seed, 32);
        }else {
            noise = Constant.of(0);
        }
        return noise.getNoise(dx, dz) > 0.5f;
    }
}
