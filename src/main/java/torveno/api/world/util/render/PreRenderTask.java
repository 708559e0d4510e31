/*
 * Runs a background pre-generation pass over the world grid in 416-block areas. For each area that
 * is not yet fully generated, it loads every chunk and fills the local heightmap from it. start
 * claims RenderUtil.running, which it shares with BotanicalActivation, and the loop runs on
 * RenderUtil.renderExecutor. Chunk work is chained one chunk at a time on the server executor, and
 * clearing running stops both the area loops and the remaining chunks.
 */
package torveno.api.world.util.render;

import com.zennolor.World;
import com.zennolor.api.grid.WorldGrid;
import com.zennolor.math.MathUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2806;
import net.minecraft.class_2818;
import net.minecraft.class_3215;
import net.minecraft.class_3218;
import net.minecraft.class_3898;

import torveno.api.WRGApi;

public class PreRenderTask {

    private final class_3218 level;

    public PreRenderTask(class_3218 level) {
        this.level = level;
    }

    public void start() {
        if (!RenderUtil.running.compareAndSet(false, true)) {
            WRGApi.LOGGER.warn("Pre-gen task is already running.");
            return;
        }

        CompletableFuture.runAsync(this::executeRenderLoop, RenderUtil.renderExecutor)
                .exceptionally(error -> {
                    // A failed area ends the loop; either task can start again.
                    RenderUtil.running.set(false);
                    return null;
                });
    }

    private void executeRenderLoop() {
        WRGApi.LOGGER.info("Starting WRG pre-generator");
        WorldGrid grid = World.getInstance().getGrid();
        int totalSize = 16 * MathUtil.round(grid.getConfig().scaleMultiplier() * grid.getSize());

        // Areas are 416 blocks (26 chunks) wide. The offset is half the grid rounded down to a
        // multiple of 416: for totalSize 8192, rows = 19, rawOffset = 4096 and offset = 3744, so
        // the areas span -3744 to 4160.
        int rows = totalSize / 416;
        int rawOffset = totalSize / 2;
        int offset = (rawOffset / 416) * 416;

        // Both loops also test running, so cancelling stops them between areas.
        for (int rx = 0; rx < rows && RenderUtil.running.get(); rx++) {
            for (int rz = 0; rz < rows && RenderUtil.running.get(); rz++) {
                int startX = (rx * 416) - offset;
                int startZ = (rz * 416) - offset;

                // Fully generated areas are skipped without loading any chunks, and join blocks
                // here until the check resolves.
                if (RenderUtil.isAreaCompletelyGenerated(level, startX, startZ).join()) {
                    WRGApi.LOGGER.info("Skipping heightmap at: {} / {}", startX, startZ);
                } else {
                    WRGApi.LOGGER.info("Processing heightmap at: {} / {}", startX, startZ);
                    processHeightmap(startX, startZ).join();

                    // The pause follows processed areas only. An interrupt clears running, so both
                    // loops end after this area.
                    try { Thread.sleep(50); } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        RenderUtil.running.set(false);
                    }
                }
            }
        }

        // This runs on the render executor thread after the last area or a stop, and then frees
        // running for either task.
        RenderUtil.commitToStorage(level);
        RenderUtil.running.set(false);
        WRGApi.LOGGER.info("Pre-render task completed successfully.");
    }

    private CompletableFuture<Void> processHeightmap(int globalX, int globalZ) {
        class_3215 chunkCache = level.method_14178();
        class_3898 chunkMap = chunkCache.field_17254;

        List<class_1923> allTargets = new ArrayList<>();
        // That makes 26 × 26 = 676 chunk targets, none of which is probed first as in the
        // botanical pass.
        int chunkRows = 416 / 16;

        for (int cx = 0; cx < chunkRows; cx++) {
            for (int cz = 0; cz < chunkRows; cz++) {
                int dx = globalX + (cx * 16);
                int dz = globalZ + (cz * 16);
                allTargets.add(new class_1923(new class_2338(dx, 0, dz)));
            }
        }

        CompletableFuture<Void> pipeline = CompletableFuture.completedFuture(null);

        for (class_1923 pos : allTargets) {
            // The chain starts each chunk only after the previous chunk's ticket is released.
            pipeline = pipeline.thenCompose(previous -> {
                if (!RenderUtil.running.get()) return CompletableFuture.completedFuture(null);

                return CompletableFuture.runAsync(() -> {
                            // The ticket level here is 0, and the ticket is removed with the same
                            // level in whenCompleteAsync.
                            chunkCache.method_66009(RenderUtil.SPAWN_TICKET, pos, 0);
                            chunkCache.method_16155();
                        }, level.method_8503())
                        .thenCompose(loaded ->{
                            // The last argument to method_17299 is false when method_12123 reports
                            // the chunk, and true otherwise.
                            if(chunkCache.method_12123(pos.field_9181, pos.field_9180)) {
                                return chunkCache.method_17299(pos.field_9181, pos.field_9180, class_2806.field_12803, false);
                            } else {
                                return chunkCache.method_17299(pos.field_9181, pos.field_9180, class_2806.field_12803, true);
                            }
                        })
                        .thenAcceptAsync(result -> {
                            result.method_57126((chunkAccess) -> {
                                if (chunkAccess instanceof class_2818 levelChunk) {
                                    // This receives the area origin rather than the chunk's own
                                    // coordinates.
                                    RenderUtil.populateLocalHeightmap(levelChunk, globalX, globalZ);

                                    levelChunk.method_65063();
                                    RenderUtil.broadcastChunkLifecycleUpdate(level, levelChunk);
                                }
                            });
                        }, level.method_8503())
                        .whenCompleteAsync((result, error) -> {
                            // This runs on success or failure. A failure still propagates and ends
                            // the chain, so the join in executeRenderLoop throws and the
                            // exceptionally handler resets running.
                            chunkCache.method_66010(RenderUtil.SPAWN_TICKET, pos, 0);
                            chunkCache.method_16155();
                            chunkMap.method_18727();
                        }, level.method_8503());
            });
        }

        // Storage is committed on the server thread once per area, after its last chunk.
        return pipeline.thenAcceptAsync(finished -> RenderUtil.commitToStorage(level), level.method_8503());
    }
}
