/*
 * Drives botanical ticking in the world whose key is class_3218.field_25179, in one of two modes,
 * after register hooks tickLazyUpdates to the end of each world tick. Once setupFullPass fills a
 * queue of chunk positions, each tick requests up to six queued chunks at full status and runs
 * BotanicalTicker on each one when its load completes, saving the world at intervals and again at
 * the end. The rest of the time, each tick runs BotanicalTicker on up to two already loaded chunks
 * that have no player near their center.
 */
package torveno.api.world.calendar;

import com.zennolor.World;

import it.unimi.dsi.fastutil.longs.LongArrayList;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_1657;
import net.minecraft.class_1923;
import net.minecraft.class_2561;
import net.minecraft.class_2806;
import net.minecraft.class_2818;
import net.minecraft.class_3193;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3898;

public final class SeasonalManager
{
    /**
     * Region side in chunks. The queue is filled region by region, and a save follows every 24 ×
     * 24 = 576 requests.
     */
    private static final int REGION_SIZE_CHUNKS = 24;
    private static final int LAZY_CHUNKS_PER_TICK = 2;
    /**
     * Squared block distance, so a player closer than 16 blocks to a chunk's center keeps that
     * chunk out of lazy ticking.
     */
    private static final int DISTANCE_THRESHOLD_SQ = 256;

    private final LongArrayList fullPassQueue = new LongArrayList();
    private int queueIndex = 0;
    private boolean isFullPassActive = false;
    private int processedInCurrentRegion = 0;
    /**
     * Position in the holder map's values where the next lazy pass resumes.
     */
    private int lazyCursor = 0;

    public void register()
    {
        ServerTickEvents.END_WORLD_TICK.register(this::tickLazyUpdates);
    }

    public void setupFullPass(int worldRadiusBlocks)
    {
        // Calling this again drops whatever is left of the queue and restarts from the first
        // position; lazyCursor is left as it was.
        this.fullPassQueue.clear();
        this.queueIndex = 0;
        this.processedInCurrentRegion = 0;

        // The arithmetic shift turns blocks into chunks: a radius of 1000 gives 62, and the square
        // from -62 to 62 holds 125 × 125 chunks.
        int chunkRadius = worldRadiusBlocks >> 4;

        for (int rx = -chunkRadius; rx <= chunkRadius; rx += REGION_SIZE_CHUNKS)
        {
            for (int rz = -chunkRadius; rz <= chunkRadius; rz += REGION_SIZE_CHUNKS)
            {
                // The inner bounds stop at chunkRadius, so the last region in each row is clipped.
                // With chunkRadius 62, rx takes the values -62, -38, -14, 10, 34 and 58, and the
                // last region covers only 58..62.
                for (int cx = rx; cx < rx + REGION_SIZE_CHUNKS && cx <= chunkRadius; cx++)
                {
                    for (int cz = rz; cz < rz + REGION_SIZE_CHUNKS && cz <= chunkRadius; cz++)
                    {
                        fullPassQueue.add(class_1923.method_8331(cx, cz));
                    }
                }
            }
        }

        isFullPassActive = true;
    }

    private void tickLazyUpdates(class_3218 world)
    {
        // Every other world is ignored.
        if (world.method_27983() != class_3218.field_25179) return;

        if(this.isFullPassActive)
        {
            processFullPassQueue(world);
            // Lazy ticking pauses until the full pass has drained its queue.
            return;
        }

        int processed = 0;
        int index = 0;
        class_3898 chunkMap = world.method_14178().field_17254;

        // Ticks at most two loaded chunks that are far from players per call, going on from the
        // holder after the last one visited and starting over once past the end.
        for (class_3193 chunkHolder : chunkMap.field_17213.values())
        {
            if (processed >= LAZY_CHUNKS_PER_TICK) break;
            if (index++ < lazyCursor) continue;

            class_2818 chunk = chunkHolder.method_16144();

            // A holder with no chunk is skipped and does not count toward the limit.
            if(chunk == null) continue;

            class_1923 pos = chunk.method_12004();
            if(isFarFromPlayers(world, pos))
            {
                BotanicalTicker.activateChunkBotanicals(world, chunk);
                processed++;
            }
        }
        // The break happens before index is incremented, so index ends just past the last ticked
        // holder. For example, with a cursor of 0 and far chunks at positions 0 and 3, both are
        // ticked and 4 is stored. A pass that finds fewer than two chunks resets the cursor to 0.
        lazyCursor = processed < LAZY_CHUNKS_PER_TICK ? 0 : index;
    }

    private void processFullPassQueue(class_3218 world)
    {
        // Process queued chunks and save the world periodically
        int processed = 0;
        // This caps the load requests issued per tick, not the chunks finished, because the
        // botanical work runs later in the callback.
        int maxPassPerTick = 6;

        while (processed < maxPassPerTick && queueIndex < fullPassQueue.size())
        {
            long packedPos = fullPassQueue.getLong(queueIndex++);
            int cx = class_1923.method_8325(packedPos);
            int cz = class_1923.method_8332(packedPos);

            // Load the chunk to full status, then run the botanical ticker on it
            world.method_14178().method_17299(cx, cz, class_2806.field_12803, true).thenAccept(either ->
            {
                either.method_57126(chunk ->
                {
                    // Only results that are a class_2818 are ticked, logged and reported.
                    if(chunk instanceof class_2818 levelChunk)
                    {
                        BotanicalTicker.activateChunkBotanicals(world, levelChunk);

                        class_1923 pos = levelChunk.method_12004();
                        String text = "Processed: " + pos + " / " + pos.method_33940() + "|" + pos.method_33942();

                        World.LOGGER.info(text);

                        // Every player in the world receives each progress line through
                        // method_7353.
                        for(class_1657 player : world.method_18456())
                        {
                            player.method_7353(class_2561.method_43470(text), false);
                        }
                    }
                });
            });

            processed++;
            // The counter carries over between ticks, so the save fires on the 576th request since
            // the last save, wherever the tick boundaries fall.
            this.processedInCurrentRegion++;

            // Save after every 24x24 chunks
            if (this.processedInCurrentRegion >= (REGION_SIZE_CHUNKS * REGION_SIZE_CHUNKS))
            {
                flushCurrentRegionToDisk(world);
                this.processedInCurrentRegion = 0;
            }
        }

        if (queueIndex >= fullPassQueue.size())
        {
            // Clearing the flag here makes the next tick return to lazy ticking.
            isFullPassActive = false;
            flushCurrentRegionToDisk(world); // Final save
            fullPassQueue.clear();
        }
    }

    private void flushCurrentRegionToDisk(class_3218 world)
    {
        world.method_14176(null, true, false);
    }

    private boolean isFarFromPlayers(class_3218 world, class_1923 pos)
    {
        // Only x and z are compared. A player 15 blocks from the center counts as near (225 <
        // 256), while one at 16 blocks does not (256 is not below 256).
        int centerX = pos.method_8326() + 8;
        int centerZ = pos.method_8328() + 8;

        for (class_3222 player : world.method_18456())
        {
            double dx = player.method_23317() - centerX;
            double dz = player.method_23321() - centerZ;
            if ((dx * dx + dz * dz) < DISTANCE_THRESHOLD_SQ) return false;
        }
        // With no players in the world, every loaded chunk counts as far.
        return true;
    }
}
