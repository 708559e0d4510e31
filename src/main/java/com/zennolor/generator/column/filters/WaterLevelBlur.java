package com.zennolor.generator.column.filters;

import com.zennolor.api.grid.WRGConfig;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.HeightMapAccessor;
import com.zennolor.api.heightmap.IHeightMap;
import com.zennolor.math.MathUtil;

import java.util.concurrent.CountDownLatch;

/**
 * Smooths the water surface of one 16x16 tile with a 3x3 gaussian. Only submerged columns (water
 * level above the ground) are changed, and only submerged neighbours are averaged, so dry land
 * never drags a river or lake surface down. The result never drops below the sea level of the
 * config.
 * <p>
 * The blur is written in place while the tiles around run at the same time, so it reads only
 * columns of its own tile, and the rounds on one tile take turns: the result is then the same
 * whatever the order of the tasks.
 */
public class WaterLevelBlur implements Runnable, IHeightMap, HeightMapAccessor {

    private static final int[] kx = {-1, 0, 1, -1, 0, 1, -1, 0, 1};
    private static final int[] kz = {-1, -1, -1, 0, 0, 0, 1, 1, 1};
    private static final float[] weights = {1, 2, 1, 2, 4, 2, 1, 2, 1};

    private final float sea;
    private final HeightMap map;
    private final CountDownLatch latch;
    private final int chunkX;
    private final int chunkZ;
    private final int range;

    public WaterLevelBlur(WRGConfig config, HeightMap map, CountDownLatch latch, int rowx, int rowz) {
        this.sea = config.waterLevel();
        this.map = map;
        this.latch = latch;
        this.chunkX = rowx * 16;
        this.chunkZ = rowz * 16;
        this.range = 2;
    }

    @Override
    public void run() {
        try {
            synchronized (map.chunks[idx(chunkX, chunkZ)]) {
                blur();
            }
        } finally {
            latch.countDown();
        }
    }

    private void blur() {
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 16; j++) {
                int x = chunkX + i;
                int z = chunkZ + j;
                // Same border as MoistureBlur, so the kernel never wraps around the map.
                if (!MathUtil.inBounds(x, z, range * 2, heightMapSize - range * 2)) {
                    continue;
                }
                if (getWaterLevel(map, x, z) <= getHeightPos(map, x, z)) {
                    continue;
                }
                // Written in place, like MoistureBlur.
                setWaterLevel(map, x, z, MathUtil.max(sea, kernel(x, z)));
            }
        }
    }

    private float kernel(int x, int z) {
        float sum = 0;
        float div = 0;
        for (int k = 0; k < 9; k++) {
            int dx = x + kx[k];
            int dz = z + kz[k];
            if (dx < chunkX || dx >= chunkX + 16 || dz < chunkZ || dz >= chunkZ + 16) {
                continue;
            }
            float level = getWaterLevel(map, dx, dz);
            if (level > getHeightPos(map, dx, dz)) {
                sum += level * weights[k];
                div += weights[k];
            }
        }
        // The centre is submerged, so div is at least 4.
        return sum / div;
    }
}
