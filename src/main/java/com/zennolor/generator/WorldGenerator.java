/*
 * Entry point for world generation queries. The constructor starts a worker pool and sizes the
 * height map cache from free memory. Each lookup takes its map from the pool while holding this
 * object's monitor, so lookups run one at a time. Chunk, height map, position and climate queries
 * all go through HeightMapPool.get.
 */
package com.zennolor.generator;

import com.zennolor.World;
import com.zennolor.api.PosTranslator;
import com.zennolor.api.categorization.Climate;
import com.zennolor.api.chunk.Chunk;
import com.zennolor.api.grid.WorldGrid;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.HeightMapPos;
import com.zennolor.api.heightmap.IHeightMap;
import com.zennolor.api.terrain.Biome;
import com.zennolor.math.MathUtil;
import com.zennolor.registeries.WorldRegistries;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class WorldGenerator {

    private final ThreadPoolExecutor pool;
    private final HeightMapPool heightMapPool;

    public WorldGenerator(WorldGrid grid){
        // Uses all cores but two, with at least two workers. For example, 8 cores give 6 workers.
        ExecutorService executor = Executors.newFixedThreadPool(MathUtil.max(2, Runtime.getRuntime().availableProcessors() -2),new WRGThreadFactory("wrg-worker"));
        pool = (ThreadPoolExecutor) executor;
        // Reserves 4096 MB of free memory. With 6144 MB free, 2048 / 64 gives 32 pools. If less
        // than 4096 MB is free, it falls back to 4096, which gives 64.
        float ram = (int) (Runtime.getRuntime().freeMemory() / 1024L / 1024L) - 4096;
        if(ram < 0){
            ram = 4096;
        }
        float approximateSizeInMb = 64.0f;
        int pools =  MathUtil.floor(ram / approximateSizeInMb);
        World.LOGGER.info("Pools assigned too world gen:"+pools);
        heightMapPool =  new HeightMapPool(pool, grid, pools);
    }

    public Chunk getNoiseChunk(int x, int z) {
        Chunk chunk;
        synchronized (this){
            chunk = heightMapPool.get(x,z).getChunk(x,z);
        }
        return chunk;
    }

    public HeightMap getHeightMap(int x, int z) {
        HeightMap map;
        synchronized (this){
            map = heightMapPool.get(x,z);
        }
        return map;
    }

    public HeightMapPos getHeightMapPos(int x, int z) {
        HeightMapPos pos;
        synchronized (this){
            // The local position is the world coordinate minus that area's generation start, and
            // the start already includes offset. This matches the shift HeightMapPool applies when
            // it builds the map.
            pos =  new HeightMapPos(heightMapPool.get(x,z), x - (PosTranslator.coordToChunkIdx(x, IHeightMap.areaSize) * IHeightMap.areaSize - IHeightMap.offset), z - (PosTranslator.coordToChunkIdx(z, IHeightMap.areaSize) * IHeightMap.areaSize - IHeightMap.offset));
        }
        return pos;
    }

    @Deprecated
    public Biome getBiome(int x, int z) {
        return WorldRegistries.BIOMES.get(getHeightMapPos(x,z).getBiome());
    }

    public Climate getClimate(int x, int z) {
        Climate climate;
        synchronized (this){
            // getHeightMapPos locks this same monitor again, which is allowed because Java
            // monitors are reentrant.
            climate =  WorldRegistries.ECOSYSTEMS.get(getHeightMapPos(x,z).getEcosystem()).getClimate();
        }
        return climate;
    }

}
