/*
 * Smooths the moisture values in one 16x16 block of a shared height map with a 3x3 Gaussian
 * kernel. Each result is passed through float01, and a latch is counted down when done, even on
 * failure.
 */
package com.zennolor.generator.heightmap.filters;

import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.HeightMapAccessor;
import com.zennolor.api.heightmap.IHeightMap;
import com.zennolor.math.MathUtil;

import java.util.concurrent.CountDownLatch;

public class MoistureBlur implements IHeightMap, HeightMapAccessor, Runnable {  

    private final CountDownLatch        latch;       
    private final HeightMap         map;
    private final int               chunkX;
    private final int               chunkZ;
    private final int               range;
    private final float             div;

    public MoistureBlur(HeightMap map, CountDownLatch latch, int rowx, int rowz) {
        this.map = map;
        this.latch = latch;
        chunkX = rowx * 16;
        chunkZ = rowz * 16;
        range = 2;
        div = (range * 2f) + 1f;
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
        for(int i = 0; i < 16; i++) {
            for(int j = 0; j < 16; j++) {
                int x = chunkX + i;
                int z = chunkZ + j;
                // Cells failing the bounds check with margin range * 2 keep their moisture; the
                // kernel itself only reaches one cell out.
                if(!MathUtil.inBounds(x, z, range * 2, heightMapSize - range * 2)) {
                    continue;
                }
                setMoisturePos(map, x, z, MathUtil.float01(kernel(x, z)));
            }
        }
    }

    /**
     * Weights 1 2 1 / 2 4 2 / 1 2 1 sum to 16, so a uniform area keeps its value; neighbours
     * already rewritten earlier in apply feed in their smoothed values.
     */
    private float kernel(int x, int z) {
        float sum = 0;
        sum += getMoisturePos(map, x + 1, z - 1); // 0 0 1
        sum += getMoisturePos(map, x + 1, z) * 2;  // 0 0 2
        sum += getMoisturePos(map, x + 1, z + 1); // 0 0 1
        sum += getMoisturePos(map, x, z - 1) * 2;
        sum += getMoisturePos(map, x, z) * 4;
        sum += getMoisturePos(map, x, z + 1) * 2;
        sum += getMoisturePos(map, x - 1, z - 1);
        sum += getMoisturePos(map, x - 1, z) * 2;
        sum += getMoisturePos(map, x - 1, z + 1);
        return sum / 16f;
    }

}
