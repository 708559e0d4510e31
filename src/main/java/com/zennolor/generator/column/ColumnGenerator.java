/*
 * Builds the final columns of a height map in fixed stages: strata, ores and caves, then
 * config-driven rounds of thermal and hydrology erosion, then surface erosion, water-level blur,
 * flora and structure features. Every stage fans its work out to the shared executor as tasks and
 * blocks on a CountDownLatch until all of them finish, so the next stage always sees a finished
 * map. The tasks write into the same HeightMap, and the order of stages matters because later
 * stages read what earlier ones wrote. Most stages split the map into a 32 by 32 grid of tasks.
 */
package com.zennolor.generator.column;

import com.zennolor.Seed;
import com.zennolor.World;
import com.zennolor.api.features.structures.StructureSpawn;
import com.zennolor.api.grid.WorldGrid;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.IHeightMap;
import com.zennolor.generator.column.filters.CarveCaves;
import com.zennolor.generator.column.filters.EvaporateFlows;
import com.zennolor.generator.column.filters.HydrologyFilter;
import com.zennolor.generator.column.filters.RemoveFeaturesNearStructures;
import com.zennolor.generator.column.filters.SurfaceErosion;
import com.zennolor.generator.column.filters.ThermalErosion;
import com.zennolor.generator.column.filters.WaterLevelBlur;
import com.zennolor.generator.column.task.FloraSpawner;
import com.zennolor.generator.column.task.OreSpawner;
import com.zennolor.generator.column.task.StrataLayer;
import com.zennolor.generator.column.task.StructureFeatures;
import com.zennolor.generator.context.LocalAreaContext;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

public class ColumnGenerator implements IHeightMap {

    private final WorldGrid grid;
    /**
     * Built once from the grid and reused on every apply call. It places features only after all
     * clearing tasks for the area have finished.
     */
    private final StructureFeatures features;
    /**
     * The caller supplies this executor and keeps owning it. This class submits to it and waits on
     * it but never shuts it down.
     */
    private final ExecutorService pool;

    public ColumnGenerator(WorldGrid grid, ExecutorService pool) {
        this.grid = grid;
        this.features = new StructureFeatures(grid);
        this.pool = pool;
    }

    /**
     * Runs the stages in sequence on the calling thread, which blocks at each latch. startX and
     * startZ are world offsets of the map's origin, and the tasks add them to local coordinates
     * when they sample noise or structure positions.
     */
    public void apply(HeightMap map, LocalAreaContext context, int startX, int startZ) {
        long baseTime = System.currentTimeMillis();
        applyStrata(map, startX, startZ);
        applyOres(map, startX, startZ);
        applyCaves(map, startX, startZ);
        long filterTime = System.currentTimeMillis();
        // Erosion is repeated config.age() times. In each round a thermal pass of 6 whole-map
        // tasks runs first, then a hydrology pass of 34 particle-and-evaporation sweeps. An age of
        // 0 skips erosion entirely.
        for (int i = 0; i < grid.getConfig().age(); i ++) {
            if (grid.getConfig().thermalEnabled()) applyThermal(map,6);
            if (grid.getConfig().hydroEnabled()) applyHydro(map, 34);
        }
        applySurface(map, startX, startZ);
        applyWaterLevelBlur(map);
        applyFlora(map, context, startX, startZ);
        applyStructureFeatures(map, context, startX, startZ);
        // The base time covers strata, ores and caves. The filter time covers everything from
        // erosion through structure features.
        World.LOGGER.info("Columns: Filter time elapsed: " + (System.currentTimeMillis() - filterTime) + " Base Time Elapsed: " + (filterTime - baseTime));
    }

    private void applyStrata(HeightMap map, int startX, int startZ) {
        // The count of 1024 has to equal the 32 × 32 tasks submitted below. A smaller count lets
        // await return while tasks are still writing, and a larger one blocks forever.
        var latch = new CountDownLatch(1024);
        for (int i = 0; i < 32; i ++) {
            for (int j = 0; j < 32; j ++) {
                pool.execute(new StrataLayer(grid, map, latch, i, j, startX, startZ));
            }
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            // An interrupt is rethrown unchecked and abandons the rest of the pipeline. Tasks that
            // were already submitted are not cancelled.
            throw new RuntimeException(e);
        }
    }

    private void applyOres(HeightMap map, int startX, int startZ) {
        var latch = new CountDownLatch(1024);
        for (int i = 0; i < 32; i ++) {
            for (int j = 0; j < 32; j ++) {
                pool.execute(new OreSpawner(grid, map, latch, i, j, startX, startZ));
            }
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private void applyCaves(HeightMap map, int startX, int startZ) {
        var latch = new CountDownLatch(1024);
        for (int i = 0; i < 32; i ++) {
            for (int j = 0; j < 32; j ++) {
                pool.execute(new CarveCaves(grid, map, latch, i, j, startX, startZ));
            }
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private void applyStructureFeatures(HeightMap map, LocalAreaContext context, int startX, int startZ) {
        // The latch is sized to the number of structures, one clearing task each. With no
        // structures the count is zero and await returns at once.
        var latch = new CountDownLatch(context.getStructures().size());
        for (var spawn : context.getStructures()) {
            pool.execute(new RemoveFeaturesNearStructures(spawn, map, latch, startX, startZ, grid.getSize(), grid.getConfig().scaleMultiplier()));
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // Runs on the calling thread once every clearing task has counted down, so it sees the map
        // with features already removed near structures.
        features.apply(map, context, startX, startZ);
    }



    private void applyWaterLevelBlur(HeightMap map) {
        // Both blur passes are submitted together under one latch of 2048. The two passes are not
        // ordered against each other, so their tasks can run at the same time.
        int count = 2;
        var latch = new CountDownLatch(1024 * count);
        for (int k = 0; k < count; k ++ ) {
            for (int i = 0; i < 32; i++) {
                for (int j = 0; j < 32; j++) {
                    pool.execute(new WaterLevelBlur(grid.getConfig(), map, latch, i, j));
                }
            }
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private void applyFlora(HeightMap map, LocalAreaContext context, int startX, int startZ) {
        var latch = new CountDownLatch(1024);
        for (int i = 0; i < 32; i ++) {
            for (int j = 0; j < 32; j ++) {
                pool.execute(new FloraSpawner(grid.getSeed(), map, context, latch, i, j, startX, startZ));
            }
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private void applySurface(HeightMap map, int startX, int startZ) {
        var latch = new CountDownLatch(1024);
        for (int i = 0; i < 32; i ++) {
            for (int j = 0; j < 32; j ++) {
                // Unlike the other stages, this task is given block offsets already multiplied by
                // 16 rather than grid indices.
                pool.execute(new SurfaceErosion(grid, map, latch, i * 16, j * 16, startX, startZ));
            }
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private void applyThermal(HeightMap map, int modifier) {
        // Each of the modifier tasks receives the whole map rather than a grid cell. The latch
        // counts tasks, so its size equals modifier.
        var latch = new CountDownLatch(modifier);
        for (int k = 0; k < modifier; k ++) {
            pool.execute(new ThermalErosion(grid.getConfig(), map, latch));
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private void applyHydro(HeightMap map, int modifier) {
        float mRate = 0.01f;
        // One Seed instance is passed to every hydrology task in every sweep, and each task resets
        // it before it samples start points.
        var seed = new Seed(grid.getSeed());
        for (int k = 0; k < modifier; k ++) {
            var latch = new CountDownLatch(1024);
            for (int i = 0; i < 32; i++) {
                for (int j = 0; j < 32; j++) {
                    pool.execute(new HydrologyFilter(grid.getConfig(), seed, map, latch, mRate, i, j));
                }
            }
            try {
                latch.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // A CountDownLatch cannot be reset, so a new one is needed here. Waiting on it makes
            // sure evaporation starts only after every particle task in the sweep has stopped
            // moving.
            latch = new CountDownLatch(1024);
            for (int i = 0; i < 32; i++) {
                for (int j = 0; j < 32; j++) {
                    pool.execute(new EvaporateFlows(map, latch, mRate, i, j));
                }
            }
            try {
                latch.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

}
