package com.zennolor.generator.column.filters;

import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.HeightMapAccessor;
import com.zennolor.api.heightmap.IHeightMap;
import com.zennolor.math.MathUtil;

import java.util.concurrent.CountDownLatch;

/**
 * Evaporates the flow of one 16x16 tile after an erosion round: every column keeps 1 - mRate of
 * its flow, clamped to 0..1. mRate 0.01 takes about 69 rounds to halve a stream.
 */
public class EvaporateFlows implements Runnable, IHeightMap, HeightMapAccessor {

    private final HeightMap map;
    private final CountDownLatch latch;
    private final float rate;
    private final int chunkX;
    private final int chunkZ;

    public EvaporateFlows(HeightMap map, CountDownLatch latch, float mRate, int i, int j) {
        this.map = map;
        this.latch = latch;
        this.rate = MathUtil.float01(1f - mRate);
        this.chunkX = i * 16;
        this.chunkZ = j * 16;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < 16; i++) {
                for (int j = 0; j < 16; j++) {
                    int x = chunkX + i;
                    int z = chunkZ + j;
                    setFlowPos(map, x, z, MathUtil.float01(rate * getFlowPos(map, x, z)));
                }
            }
        } finally {
            latch.countDown();
        }
    }
}
