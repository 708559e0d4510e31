package com.zennolor.generator.heightmap.filters;

import com.zennolor.api.chunk.Chunk;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.HeightMapAccessor;
import com.zennolor.api.heightmap.IHeightMap;
import com.zennolor.math.MathUtil;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * One pass of water spreading over a 16x16 tile. A dry column (ground at or above its water level)
 * next to a submerged column whose surface lies above the ground floods to that surface, as long
 * as it would be at most maxDepth deep. Where two surfaces reach a column, the lower one wins, so
 * the generator's 16 passes fill banks and dips beside rivers and lakes without pouring water down
 * open slopes.
 * <p>
 * The tiles of a pass run at the same time and read across their borders, so a pass only changes
 * the columns of one checkerboard colour, and those only read their four neighbours, which are of
 * the other colour; the colour alternates from pass to pass. No column then reads one that changes
 * in the same pass, which keeps the result independent of the order of the tiles, and a shore
 * moves by one column per pass.
 */
public class WaterDistribution implements Runnable, IHeightMap, HeightMapAccessor {

    public static final float maxDepth = 3f;

    private static final int[] sx = {1, -1, 0, 0};
    private static final int[] sz = {0, 0, 1, -1};

    /**
     * The passes each tile has had, keyed by the tile's chunk.
     */
    private static final Map<Chunk, Integer> passes = Collections.synchronizedMap(new WeakHashMap<>());

    private final HeightMap map;
    private final CountDownLatch latch;
    private final int chunkX;
    private final int chunkZ;

    public WaterDistribution(HeightMap map, CountDownLatch latch, int rowx, int rowz) {
        this.map = map;
        this.latch = latch;
        this.chunkX = rowx * 16;
        this.chunkZ = rowz * 16;
    }

    @Override
    public void run() {
        try {
            apply();
        } finally {
            latch.countDown();
        }
    }

    public void apply() {
        final int pass = passes.merge(map.chunks[idx(chunkX, chunkZ)], 1, Integer::sum) - 1;
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 16; j++) {
                int x = chunkX + i;
                int z = chunkZ + j;
                if (((x + z + pass) & 1) != 0) {
                    continue;
                }
                // Keeps the neighbour reads from wrapping around the map.
                if (!MathUtil.inBounds(x, z, 0, heightMapSize - 1)) {
                    continue;
                }
                float height = getHeightPos(map, x, z);
                if (getWaterLevel(map, x, z) > height) {
                    continue;
                }
                float level = Float.MAX_VALUE;
                for (int k = 0; k < 4; k++) {
                    float n = getWaterLevel(map, x + sx[k], z + sz[k]);
                    if (n > height && n - height <= maxDepth && n > getHeightPos(map, x + sx[k], z + sz[k])) {
                        level = MathUtil.min(level, n);
                    }
                }
                if (level != Float.MAX_VALUE) {
                    setWaterLevel(map, x, z, level);
                }
            }
        }
    }
}
