/*
 * Fills a 512-block-square HeightMap by running a fixed sequence of passes on a shared executor.
 * Most passes split the map into a 32 by 32 grid of chunk tasks. Each pass hands a CountDownLatch
 * to its tasks and waits for it before the next pass starts, so every pass reads the finished
 * output of the one before. LocalAreaContext supplies the rivers, lakes and structures, and
 * startX, startZ give the area's corner. An interrupt while waiting is rethrown as a
 * RuntimeException.
 */
package com.zennolor.generator.heightmap;

import com.zennolor.Seed;
import com.zennolor.World;
import com.zennolor.api.chunk.Chunk;
import com.zennolor.api.features.structures.StructureSpawn;
import com.zennolor.api.grid.WorldGrid;
import com.zennolor.api.grid.mesh.cell.EcoSystemCell;
import com.zennolor.api.grid.mesh.cell.LandFormCell;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.IHeightMap;
import com.zennolor.core.list.Pair;
import com.zennolor.core.vector.Vec2f;
import com.zennolor.generator.column.filters.EvaporateFlows;
import com.zennolor.generator.context.LocalAreaContext;
import com.zennolor.generator.heightmap.filters.BlurFilter;
import com.zennolor.generator.heightmap.filters.FlowErosion;
import com.zennolor.generator.heightmap.filters.MoistureBlur;
import com.zennolor.generator.heightmap.filters.StructureBlender;
import com.zennolor.generator.heightmap.filters.WaterDistribution;
import com.zennolor.generator.heightmap.task.BiomeFeatures;
import com.zennolor.generator.heightmap.task.BiomeTransformer;
import com.zennolor.generator.heightmap.task.height.ContinentLayer;
import com.zennolor.generator.heightmap.task.height.EcosystemLayer;
import com.zennolor.generator.heightmap.task.height.LandformLayer;
import com.zennolor.generator.heightmap.task.river.RenderLakeGraph;
import com.zennolor.generator.heightmap.task.river.RenderRiverGraph;
import com.zennolor.generator.heightmap.task.spawner.BotanicSpawner;
import com.zennolor.generator.heightmap.task.spawner.BushSpawner;
import com.zennolor.generator.heightmap.task.spawner.PointSampler;
import com.zennolor.generator.heightmap.task.spawner.StructureSpawner;
import com.zennolor.generator.heightmap.task.spawner.TreeSpawner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

public class HeightMapGenerator implements IHeightMap {

	private final WorldGrid grid;
	/**
	 * Shared by every pass. A latch's await returns only once its count reaches zero, so each
	 * queued task must count down once.
	 */
	private final ExecutorService pool;

	/**
	 * The sampler and spawners are built once per generator and reused for every area.
	 */
	private final PointSampler sampler;
	private final TreeSpawner treeSpawner;
	private final BushSpawner bushSpawner;

	public HeightMapGenerator(WorldGrid grid, ExecutorService pool) {
		this.grid = grid;
		this.pool = pool;
		this.sampler = new PointSampler();
		this.treeSpawner = new TreeSpawner(grid.getConfig(), grid.getSeed());
		this.bushSpawner = new BushSpawner(grid.getConfig(), grid.getSeed());
	}

	/**
	 * Order matters: base layers, optional erosion, rivers, blur, biome features, water,
	 * transformers, then vegetation and structures last.
	 */
	public void apply(HeightMap map, LocalAreaContext context, int startX, int startZ) {
		long baseTime = System.currentTimeMillis();

		// Each chunk's 256 cells get the configured water level and erosion mask before any layer
		// runs.
		for (Chunk chunk : map.chunks) {
			for (int i = 0; i < 256; i++) {
				chunk.waterLevel[i] = grid.getConfig().waterLevel();
				chunk.erosionMask[i] = grid.getConfig().erosionMask();
			}
		}

		applyContinent(map, startX, startZ);
		applyLandform(map, startX, startZ);
		applyEcosystem(map, startX, startZ);
		// Marks the end of the base layers; the log line reports the base time and the filter time
		// separately.
		long filterTime = System.currentTimeMillis();
		if (grid.getConfig().flowEnabled())
			applyFlowErosion(map);
		applyRivers(map, context, startX, startZ);
		blur(map);
		biomeFeatures(map, startX, startZ);
		distributeWater(map);
		biomeTransformers(map);

		// v1 points are used for trees and v2 points for bushes.
		final Pair<List<Vec2f>, List<Vec2f>> pointSet = sampler.apply(grid.getSeed(), startX, startZ);
		treeSpawner.apply(map, pointSet.v1, startX, startZ);
		bushSpawner.apply(map, pointSet.v2, startX, startZ);
		applyBotanicShapes(map);

		applyStructures(map, context, startX, startZ);

		World.LOGGER.info("HeightMap: Filter time elapsed: " + (System.currentTimeMillis() - filterTime) + " Base Time Elapsed: " + (filterTime - baseTime));
	}

	/**
	 * Runs all structure spawners, then all blenders, so blending sees every structure placed.
	 * With no structures the latch starts at zero and await returns at once.
	 */
	private void applyStructures(HeightMap map, LocalAreaContext context, int startX, int startZ) {
		CountDownLatch latch = new CountDownLatch(context.getStructures().size());
		for (StructureSpawn spawn : context.getStructures()) {
			pool.execute(new StructureSpawner(grid, map, spawn, latch, startX, startZ));
		}
		try {
			latch.await();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		// A CountDownLatch cannot be reset, so each phase needs a new one.
		latch = new CountDownLatch(context.getStructures().size());
		for (StructureSpawn spawn : context.getStructures()) {
			pool.execute(new StructureBlender(grid, map, latch, spawn, startX, startZ));
		}
		try {
			latch.await();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	private void applyContinent(HeightMap map, int startX, int startZ) {
		CountDownLatch latch = new CountDownLatch(1024);
		for (int i = 0; i < 32; i++)
			for (int j = 0; j < 32; j++) {
				pool.execute(new ContinentLayer(grid, map, i, j, startX, startZ, latch));
			}
		try {
			latch.await();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	private void applyLandform(HeightMap map, int startX, int startZ) {
		CountDownLatch latch = new CountDownLatch(1024);
		// The nearby cells are looked up once and shared by all 1024 tasks.
		ArrayList<LandFormCell> landforms = LandformLayer.findNearestCells(grid, startX + 208, startZ + 208);
		for (int i = 0; i < 32; i++)
			for (int j = 0; j < 32; j++) {
				pool.execute(new LandformLayer(grid, map, landforms, i, j, startX, startZ, latch));
			}
		try {
			latch.await();
			// Cleared only after every task has finished, because the tasks read this shared list.
			landforms.clear();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	private void applyEcosystem(HeightMap map, int startX, int startZ) {
		CountDownLatch latch = new CountDownLatch(1024);
		ArrayList<EcoSystemCell> ecosystems = EcosystemLayer.findNearestCells(grid, startX + 208, startZ + 208);
		// The pass still runs with an empty list; the message only records the case.
		if (ecosystems.isEmpty()) {
			World.LOGGER.info("NO FOUND ECOSYSTEMS!!!!!");
		}
		for (int i = 0; i < 32; i++)
			for (int j = 0; j < 32; j++) {
				pool.execute(new EcosystemLayer(grid, map, ecosystems, i, j, startX, startZ, latch));
			}
		try {
			latch.await();
			ecosystems.clear();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * All lakes are rendered before any river task starts.
	 */
	private void applyRivers(HeightMap map, LocalAreaContext context, int startX, int startZ) {
		CountDownLatch latch = new CountDownLatch(1024);
		for (int i = 0; i < 32; i++)
			for (int j = 0; j < 32; j++) {
				pool.execute(new RenderLakeGraph(grid.getConfig(), grid.getSize(), grid.getSeed(), latch, context, map, i, j, startX, startZ));
			}
		try {
			latch.await();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		latch = new CountDownLatch(1024);
		for (int i = 0; i < 32; i++)
			for (int j = 0; j < 32; j++) {
				pool.execute(new RenderRiverGraph(grid.getConfig(), grid.getSeed(), latch, context, map, i, j, startX, startZ));
			}
		try {
			latch.await();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	private void applyFlowErosion(HeightMap map) {
		Seed seed = new Seed(grid.getSeed());
		// age 0 runs no erosion, and age 3 runs 6 cycles. Each cycle is 1024 erosion tasks and
		// then 1024 evaporation tasks, all sharing one Seed and the rate 0.01.
		int cycles = grid.getConfig().age() * 2;
		float mRate = .01f;
		for (int c = 0; c < cycles; c++) {
			CountDownLatch latch = new CountDownLatch(1024);
			for (int i = 0; i < 32; i++)
				for (int j = 0; j < 32; j++) {
					pool.execute(new FlowErosion(grid.getConfig(), map, latch, seed, mRate, i, j));
				}
			try {
				latch.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			latch = new CountDownLatch(1024);
			for (int i = 0; i < 32; i++)
				for (int j = 0; j < 32; j++) {
					pool.execute(new EvaporateFlows(map, latch, mRate, i, j));
				}
			try {
				latch.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * 16 full water-distribution passes run first, then 5 moisture-blur passes, each awaited
	 * before the next.
	 */
	private void distributeWater(HeightMap map) {
		int waterIter = 0;
		while (waterIter < 16) {
			CountDownLatch latch = new CountDownLatch(1024);
			for (int i = 0; i < 32; i++)
				for (int j = 0; j < 32; j++) {
					pool.execute(new WaterDistribution(map, latch, i, j));
				}
			try {
				latch.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			waterIter++;
		}

		int moistureIter = 0;
		while (moistureIter < 5) {
			CountDownLatch latch = new CountDownLatch(1024);
			for (int i = 0; i < 32; i++)
				for (int j = 0; j < 32; j++) {
					pool.execute(new MoistureBlur(map, latch, i, j));
				}
			try {
				latch.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}

			moistureIter++;
		}
	}

	private void blur(HeightMap map) {
		// Each pass is awaited before the next, as every other ordered pass is. A blurPower of 0
		// queues nothing and returns at once.
		for (int k = 0; k < grid.getConfig().blurPower(); k++) {
			CountDownLatch latch = new CountDownLatch(1024);
			for (int i = 0; i < 32; i++)
				for (int j = 0; j < 32; j++) {
					pool.execute(new BlurFilter(map, grid.getConfig(), latch, i, j));
				}
			try {
				latch.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private void biomeFeatures(HeightMap map, int startX, int startZ) {
		CountDownLatch latch = new CountDownLatch(1024);
		for (int i = 0; i < 32; i++)
			for (int j = 0; j < 32; j++) {
				pool.execute(new BiomeFeatures(map, latch, i, j, startX, startZ));
			}
		try {
			latch.await();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	private void biomeTransformers(HeightMap map) {
		CountDownLatch latch = new CountDownLatch(1024);
		for (int i = 0; i < 32; i++)
			for (int j = 0; j < 32; j++) {
				pool.execute(new BiomeTransformer(grid, map, latch, i, j));
			}
		try {
			latch.await();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	private void applyBotanicShapes(HeightMap map) {
		// The count is fixed at 1024 while tasks are queued one per chunk, so map.chunks must hold
		// exactly 1024 chunks for await to return.
		final CountDownLatch latch = new CountDownLatch(1024);
		for (Chunk chunk : map.chunks) {
			pool.execute(new BotanicSpawner(latch, chunk, grid.getSeed()));
		}
		try {
			latch.await();
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

}
