/*
 * Runs a background pass over every already-written region of the world grid, and in each loaded
 * chunk lets bush and tree block entities spawn their plants. start claims the shared
 * RenderUtil.running flag, which PreRenderTask also uses, so only one of the two tasks runs at a
 * time; cancel clears that flag. The loop runs on RenderUtil.renderExecutor and waits on one
 * region at a time. Chunk loading, the botanical pass and ticket release are scheduled on the
 * server executor. Storage is committed after each region and once more at the end.
 */
package torveno.api.world.util.render;

import com.zennolor.World;
import com.zennolor.api.grid.WorldGrid;
import com.zennolor.math.MathUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2806;
import net.minecraft.class_2818;
import net.minecraft.class_3215;
import net.minecraft.class_3218;
import net.minecraft.class_3898;
import net.minecraft.class_4970;

import torveno.api.WRGApi;
import torveno.api.block.flora.bush.IBushEntity;
import torveno.api.block.tree.entity.ITreeEntity;

public class BotanicalActivation {

    private final class_3218 level;

    private record RegionTask(int x, int z) {}

    public BotanicalActivation(class_3218 level) {
        this.level = level;
    }

    public void start() {
        // compareAndSet makes the check and the claim one step, so two quick calls cannot both
        // start a loop.
        if (!RenderUtil.running.compareAndSet(false, true)) {
            WRGApi.LOGGER.warn("gen task is already running.");
            return;
        }

        CompletableFuture.runAsync(this::executeRenderLoop, RenderUtil.renderExecutor);
    }

    private void executeRenderLoop() {
        WRGApi.LOGGER.info("Starting WRG botanical activation");
        WorldGrid grid = World.getInstance().getGrid();
        // The grid edge in blocks is cut into 512-block regions centred on the origin. For
        // totalSize 8192, rows = 16 and offset = 4096; rx runs from 1 to 14, so startX goes from
        // -3584 to 3072 and the outermost ring of regions is never visited.
        int totalSize = 16 * MathUtil.round(grid.getConfig().scaleMultiplier() * grid.getSize());
        int rows = (totalSize) / 512;
        int offset = totalSize / 2;

        List<RegionTask> regionTasks = new ArrayList<>();

        for (int rx = 1; rx < rows - 1; rx++) {
            for (int rz = 1; rz < rows - 1; rz++) {
                int startX = (rx * 512) - offset;
                int startZ = (rz * 512) - offset;

                // Regions whose file is not yet generated are dropped before any chunk is touched.
                if (RenderUtil.isRegionFileGenerated(level, startX, startZ)) {
                    regionTasks.add(new RegionTask(startX, startZ));
                } else {
                    WRGApi.LOGGER.info("Skipping botanicals at: {} / {}", startX, startZ);
                }
            }
        }

        WRGApi.LOGGER.info("Total regions too process botanicals at: " + regionTasks.size());

        for (RegionTask task : regionTasks) {
            if (!RenderUtil.running.get()) {
                break;
            }

            // indexOf counts from 0, so the first region logs as 0/N.
            WRGApi.LOGGER.info("Processing botanicals {} at: {} / {}", regionTasks.indexOf(task) + "/" + regionTasks.size(),task.x, task.z);

            try {
                // join blocks this loop until the region's chunk chain ends. Any exception other
                // than an interrupt is logged, and the next region still runs.
                processBotanicalPipeline(task.x, task.z).join();
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the loop stops, but the final commit and flag
                // reset below still run.
                Thread.currentThread().interrupt();
                break;
            } catch (Exception e) {
                WRGApi.LOGGER.error("Error running region processing pass", e);
            }
        }

        // The flag is cleared only on the server thread after the last commit, so start stays
        // blocked until storage is written.
        level.method_8503().execute(() -> {
            RenderUtil.commitToStorage(level);
            RenderUtil.running.set(false);
            WRGApi.LOGGER.info("Task completed successfully.");
        });
    }

    public CompletableFuture<Void> processBotanicalPipeline(int globalX, int globalZ) {
        class_3215 chunkCache = level.method_14178();
        class_3898 chunkMap = chunkCache.field_17254;

        List<class_1923> allTargets = new ArrayList<>();
        // A 512-block region holds 32 × 32 = 1024 chunks, giving one target per chunk origin.
        int chunkRows = 512 / 16;

        for (int cx = 0; cx < chunkRows; cx++) {
            for (int cz = 0; cz < chunkRows; cz++) {
                int dx = globalX + (cx * 16);
                int dz = globalZ + (cz * 16);
                allTargets.add(new class_1923(new class_2338(dx, 0, dz)));
            }
        }

        // Probe callbacks can run on different threads, hence the synchronized list; its order
        // follows which probe finishes first.
        List<class_1923> filteredTargets = Collections.synchronizedList(new ArrayList<>());
        List<CompletableFuture<Void>> diskProbes = new ArrayList<>();

        for (class_1923 pos : allTargets) {
            CompletableFuture<Void> probe = RenderUtil.isChunkGenerated(chunkCache, pos)
                    .thenAccept(isGenerated -> {
                        if (isGenerated) {
                            filteredTargets.add(pos);
                        }
                    });
            diskProbes.add(probe);
        }

        return CompletableFuture.allOf(diskProbes.toArray(new CompletableFuture[0]))
                .thenComposeAsync(done -> {
                    if (filteredTargets.isEmpty()) {
                        return CompletableFuture.completedFuture(null);
                    }

                    CompletableFuture<Void> pipeline = CompletableFuture.completedFuture(null);

                    for (class_1923 target : filteredTargets) {
                        // Each chunk waits for the one before it, so only one target holds a
                        // ticket at a time. A cleared running flag turns the remaining links into
                        // no-ops.
                        pipeline = pipeline.thenCompose(ignored -> {
                            if (!RenderUtil.running.get()) return CompletableFuture.completedFuture(null);

                            return CompletableFuture.runAsync(() -> {
                                        // The level-1 ticket is added and method_16155 is called
                                        // on the server thread before the chunk is requested.
                                        chunkCache.method_66009(RenderUtil.SPAWN_TICKET, target, 1);
                                        chunkCache.method_16155();
                                    }, level.method_8503())
                                    .thenCompose(loaded -> chunkCache.method_17299(target.field_9181, target.field_9180, class_2806.field_12803, true))
                                    .thenAcceptAsync(result -> result.method_57126((chunkAccess) -> {
                                        // Results that are not a class_2818 get no pass, but their
                                        // ticket is still released.
                                        if (chunkAccess instanceof class_2818 levelChunk) {
                                            ensureBlockEntitiesAreLoaded(levelChunk);
                                            runBotanicalPass(level, levelChunk);

                                            levelChunk.method_65063();
                                            RenderUtil.broadcastChunkLifecycleUpdate(level, levelChunk);
                                        }
                                    }), level.method_8503())
                                    .whenCompleteAsync((result, error) -> {
                                        // This runs whether or not the pass failed, so the ticket
                                        // is always removed. An error still propagates, which
                                        // skips the region's remaining chunks and its commit; the
                                        // join in executeRenderLoop then logs it.
                                        chunkCache.method_66010(RenderUtil.SPAWN_TICKET, target, 1);
                                        chunkCache.method_16155();
                                        chunkMap.method_18727();
                                    }, level.method_8503());
                        });
                    }
                    return pipeline.thenAcceptAsync(finished -> RenderUtil.commitToStorage(level), level.method_8503());

                }, level.method_8503());
    }

    private static void ensureBlockEntitiesAreLoaded(class_2818 chunk) {
        // Acts only when the chunk holds no block entities yet; it then calls method_8321 for each
        // position whose state passes method_31709, before runBotanicalPass reads the map.
        if (chunk.method_12214().isEmpty()) {
            chunk.method_51525(class_4970.class_4971::method_31709, (pos, state) -> chunk.method_8321(pos));
        }
    }

    protected static void runBotanicalPass(class_3218 level, class_2818 levelChunk) {
        Map<class_2338, class_2586> entities = levelChunk.method_12214();
        if (entities.isEmpty()) {
            return;
        }

        // The pass iterates a copy, so anything the spawn calls do to the chunk's map cannot
        // disturb the loop.
        List<class_2586> snapshot = new ArrayList<>(entities.values());
        for (class_2586 entity : snapshot) {
            // Entities that are null, or for which method_11015 is true, are skipped.
            if (entity == null || entity.method_11015()) {
                continue;
            }

            if (entity instanceof IBushEntity bushSource) {
                bushSource.spawnBush(level, entity.method_11016());
            }

            // This is not an else-if, so an entity implementing both interfaces spawns both a bush
            // and a tree.
            if (entity instanceof ITreeEntity treeSource) {
                treeSource.spawnTree(level, entity.method_11016());
            }
        }
    }

    public void cancel() {
        // The loops check the flag between regions and between chunks, and the chunk in progress
        // still finishes.
        RenderUtil.running.set(false);
    }
}
