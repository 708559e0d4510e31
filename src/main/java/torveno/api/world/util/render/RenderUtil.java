/*
 * Shared helpers for a chunk-rendering job: they check whether chunk data exists on disk or in
 * stored chunk data, push a chunk back out to the server's listeners and players, and write chunks
 * to storage. The area helpers all work on a square of 26 by 26 chunks (416 blocks) measured from
 * a start block corner. The static running flag is shared state that cancel() clears and
 * isRunning() reads, and renderExecutor is the single worker thread for the job.
 */
package torveno.api.world.util.render;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2672;
import net.minecraft.class_2818;
import net.minecraft.class_2902;
import net.minecraft.class_3215;
import net.minecraft.class_3218;
import net.minecraft.class_3230;
import net.minecraft.class_5218;

import torveno.api.WRGApi;

public class RenderUtil {

	protected static final class_3230 SPAWN_TICKET = new class_3230(0L, 2);
	protected static final class_3230 SIMULATION_TICKET = class_3230.field_55600;
	protected static final AtomicBoolean running = new AtomicBoolean(false);
	/**
	 * The one worker thread is a daemon, so a job still queued on it does not keep the JVM alive
	 * on shutdown.
	 */
	protected static final ExecutorService renderExecutor =
			Executors.newSingleThreadExecutor(r -> {
				Thread t = new Thread(r, "WRG-Render-Worker");
				t.setDaemon(true);
				return t;
			});

	// ========================================================================================
	//  Basic storage utility methods
	// ========================================================================================

	protected static void commitToStorage(class_3218 level) {
		// The save and the System.gc call run inside the task given to method_19537, not when this
		// method is called.
		level.method_8503().method_19537(() -> {
			WRGApi.LOGGER.info("Writing chunks too storage");
			level.method_14176(null, true, false);
			System.gc();
		});
	}

	protected static boolean isRegionFileGenerated(class_3218 level, int x, int z) {
		// Arithmetic shifts round down, so negative coordinates map correctly: block -1 gives
		// chunk -1 and region -1, and block 1000 gives chunk 62 and region 1.
		int chunkX = x >> 4;
		int chunkZ = z >> 4;
		int regionX = chunkX >> 5;
		int regionZ = chunkZ >> 5;

		Path dimensionDir = level.method_8503().method_27050(class_5218.field_24188);
		File regionDir = dimensionDir.resolve("region").toFile();

		if (!regionDir.exists()) {
			return false;
		}

		String regionFileName = "r." + regionX + "." + regionZ + ".mca";
		File regionFile = new File(regionDir, regionFileName);

		// Only the existence and a non-zero size of the region file are checked, so an existing
		// region file says nothing about which of its 1024 chunks are present.
		return regionFile.exists() && regionFile.length() > 0;
	}

	protected static CompletableFuture<Boolean> isAreaCompletelyGenerated(class_3218 level, int startBlockX, int startBlockZ) {
		final class_3215 chunkCache = level.method_14178();
		final int chunkRows = 26;
		final List<CompletableFuture<Boolean>> checks = new ArrayList<>();

		// This makes 676 checks, one per chunk, stepping 16 blocks from the start corner in each
		// direction.
		for (int cx = 0; cx < chunkRows; cx++) {
			for (int cz = 0; cz < chunkRows; cz++) {
				int dx = startBlockX + (cx * 16);
				int dz = startBlockZ + (cz * 16);
				class_1923 pos = new class_1923(new class_2338(dx, 0, dz));
				checks.add(isChunkGenerated(chunkCache, pos));
			}
		}

		// Once allOf completes, every check has finished, so join() does not block here. Any
		// single false makes the whole area false, and a check that fails with an exception makes
		// the returned future fail too.
		return CompletableFuture.allOf(checks.toArray(new CompletableFuture[0]))
				.thenApply(v -> {
					for (CompletableFuture<Boolean> future : checks) {
						if (!future.join()) return false;
					}
					return true;
				});
	}

	public static CompletableFuture<Boolean> isChunkGenerated(class_3215 chunkCache, class_1923 pos) {
		return chunkCache.field_17254.method_23696(pos)
				.thenApply(nbtOptional -> {
					// No stored data for the position means the chunk was never generated.
					if (nbtOptional.isEmpty()) return false;

					class_2487 nbt = nbtOptional.get();

					// Stored data with no Status tag counts as generated. With one, only the full
					// status ("minecraft:full", or "full" without its namespace) does.
					if (nbt.method_10545("Status")) {
						Optional<String> stat = nbt.method_10558("Status");
						if (stat.isPresent()) return stat.get().equals("minecraft:full") || stat.get().equals("full");
					}

					return true;
				});
	}

	protected static void broadcastChunkLifecycleUpdate(class_3218 level, class_2818 levelChunk) {
		class_1923 pos = levelChunk.method_12004();
		ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(level, levelChunk);

		// Each player returned for this position gets a fresh chunk data packet built from the
		// current chunk and the level's light data.
		level.method_14178().field_17254.method_17210(pos, false).forEach(player -> {
			player.field_13987.method_14364(new class_2672(levelChunk, level.method_22336(), null, null));
		});

		// The block position passed here is the chunk's minimum x and z at the level's lowest y.
		level.method_14178().method_14128(new class_2338(
				pos.method_8326(),
				level.method_31607(),
				pos.method_8328()
		));
	}

	// ========================================================================================
	//  Generation utility
	// ========================================================================================

	public static void cancel() {
		running.set(false);
	}

	public static boolean isRunning() {
		return running.get();
	}

	public static void populateLocalHeightmap(class_2818 chunk, int startBlockX, int startBlockZ) {
		class_1923 pos = chunk.method_12004();
		int chunkMinX = pos.method_8326();
		int chunkMinZ = pos.method_8328();

		int height = 0;

		// Only columns inside the 416-block (26 chunk) area starting at startBlockX/startBlockZ count
		for (int x = 0; x < 16; x++) {
			int worldX = chunkMinX + x;
			int localX = worldX - startBlockX;
			// 416 is 26 chunks times 16. For example, with startBlockX 100 and a chunk starting at
			// x 96, columns 0 to 3 give localX -4 to -1 and are skipped.
			if (localX < 0 || localX >= (416)) continue;

			for (int z = 0; z < 16; z++) {
				int worldZ = chunkMinZ + z;
				int localZ = worldZ - startBlockZ;
				if (localZ < 0 || localZ >= (416)) continue;

				height += chunk.method_12005(class_2902.class_2903.field_13194, x, z);
			}
		}
	}
}
