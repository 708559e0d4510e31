/*
 * Runnable task that walks the 16 by 16 columns of one chunk, resolves each column's biome from
 * the biome registry via getBiomePos, and lets every feature of that biome visit the height map at
 * that column. The latch is counted down in a finally block, so a thread waiting on it is released
 * even when a feature throws.
 */
package com.zennolor.generator.heightmap.task;

import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.HeightMapAccessor;
import com.zennolor.registeries.WorldRegistries;

import java.util.concurrent.CountDownLatch;

public class BiomeFeatures implements Runnable, HeightMapAccessor {
    
    private final HeightMap map;
    private final CountDownLatch latch;
    private final int chunkX, chunkZ, startX, startZ;
    
    public BiomeFeatures(final HeightMap map, final CountDownLatch latch, final int chunkI, final int chunkJ, final int startX, final int startZ) {
        this.map = map;
        this.latch = latch;
        // Chunk indices become block offsets (chunkI 3 gives 48); columns are then addressed as i
        // + chunkX and j + chunkZ, without startX or startZ.
        this.chunkX = chunkI * 16;
        this.chunkZ = chunkJ * 16;
        this.startX = startX;
        this.startZ = startZ;
    }
    
    @Override
    public void run() {
        try {
            for(int i = 0;i < 16;i++) {
                for(int j = 0;j < 16;j++) {
                    final int  x     = i + chunkX;
                    final int  z     = j + chunkZ;
                    final var  biome = WorldRegistries.BIOMES.get(getBiomePos(map, x, z));
                    for(var feature : biome.features()) {
                        feature.visit(map, x, z, startX, startZ);
                    }
                }
            }
        } finally {
            latch.countDown();
        }
    }
}
