// Stand-in for Minecraft's ServerWorld (net.minecraft.class_3218), only the members this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import net.minecraft.server.MinecraftServer;

/**
 * A world on the server: its chunks come from its chunk storage or its chunk generator; it keeps
 * scheduled block ticks, runs random ticks in its generated chunks, and holds its players.
 */
public class class_3218 extends class_1937 implements class_5281 {
    /** Random ticks per 16x16x16 section per world tick. */
    public static final int RANDOM_TICK_SPEED = 3;

    private final MinecraftServer server;
    private final long seed;
    private final class_3215 chunkManager;
    private final class_3485 structureTemplateManager;
    private final class_7869 placementCalculator;
    private final List<class_3222> players = new CopyOnWriteArrayList<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final TickScheduler blockTickScheduler = new TickScheduler();
    private BiConsumer<class_2338, class_1799> drops = (pos, stack) -> {};

    public class_3218(MinecraftServer server, class_5321<class_1937> key, class_2794 generator, long seed, int bottomY, int height) {
        super(key, bottomY, height, false);
        this.server = server;
        this.seed = seed;
        this.chunkManager = new class_3215(this, generator);
        this.structureTemplateManager = new class_3485();
        this.placementCalculator = generator == null ? null : new class_7869(generator.method_12098());
    }

    @Override
    public MinecraftServer method_8503() {
        return server;
    }

    @Override
    public long method_8412() {
        return seed;
    }

    @Override
    public class_3218 method_8410() {
        return this;
    }

    /** getChunkManager */
    public class_3215 method_14178() {
        return chunkManager;
    }

    /** getStructureTemplateManager */
    public class_3485 method_14183() {
        return structureTemplateManager;
    }

    public class_7869 getPlacementCalculator() {
        return placementCalculator;
    }

    /** getPlayers */
    public List<class_3222> method_18456() {
        return players;
    }

    /** The chunk object at a position: loaded, else read from the chunk storage, else made empty (no generation). */
    class_2818 getOrCreateChunk(int x, int z) {
        class_2818 chunk = getChunkIfLoaded(x, z);
        if (chunk != null) return chunk;
        chunk = chunkManager.field_17254.load(x, z);
        if (chunk == null) chunk = new class_2818(this, new class_1923(x, z));
        class_2818 raced = chunks.putIfAbsent(class_1923.method_8331(x, z), chunk);
        return raced != null ? raced : chunk;
    }

    /** A chunk read by the game is fully generated first. */
    @Override
    public class_2818 getChunk(int chunkX, int chunkZ) {
        class_2818 c = getChunkIfLoaded(chunkX, chunkZ);
        if (c != null && c.isFull()) return c;
        return chunkManager.getChunk(chunkX, chunkZ, class_2806.field_12803);
    }

    /** Where the stacks dropped in the world go (the game spawns item entities of them). */
    public void setDrops(BiConsumer<class_2338, class_1799> drops) {
        this.drops = drops;
    }

    /** dropStack(pos, stack) */
    public void dropStack(class_2338 pos, class_1799 stack) {
        drops.accept(pos, stack);
    }

    @Override
    public void method_64310(class_2338 pos, class_2248 block, int delay) {
        synchronized (scheduledTicks) {
            scheduledTicks.add(new ScheduledTick(pos.toImmutable(), block, time + Math.max(delay, 1)));
        }
    }

    /** getBlockTickScheduler */
    public TickScheduler method_14196() {
        return blockTickScheduler;
    }

    @Override
    public TickScheduler method_8397() {
        return blockTickScheduler;
    }

    /** save(progressListener, flush, savingDisabled): writes the chunks changed since their last save to the chunk storage */
    public void method_14176(ProgressListener listener, boolean flush, boolean savingDisabled) {
        if (savingDisabled) return;
        if (listener != null) listener.setTask("Saving chunks");
        chunkManager.field_17254.save(List.copyOf(chunks.values()));
    }

    /** close: unloads every chunk (after the last save, when the server stops) */
    public void close() {
        chunks.clear();
        chunkManager.field_17254.field_17213.clear();
    }

    /**
     * One world tick: loads the chunks around the players, advances the time, runs the scheduled
     * block ticks that are due (when the block is still there), then the random ticks of each
     * generated chunk (both only in the chunks that tick, near a player), then the players.
     */
    public void tick() {
        chunkManager.tick();
        time++;
        timeOfDay++;
        List<ScheduledTick> due = new ArrayList<>();
        synchronized (scheduledTicks) {
            Iterator<ScheduledTick> it = scheduledTicks.iterator();
            while (it.hasNext()) {
                ScheduledTick t = it.next();
                if (t.time() <= time && isTicking(t.pos().method_10263() >> 4, t.pos().method_10260() >> 4)) {
                    due.add(t);
                    it.remove();
                }
            }
        }
        for (ScheduledTick t : due) {
            class_2680 state = method_8320(t.pos());
            if (state.method_27852(t.block())) state.scheduledTick(this, t.pos(), field_9229);
        }
        for (class_2818 chunk : List.copyOf(chunks.values())) {
            if (!chunk.isFull() || !isTicking(chunk.method_12004().field_9181, chunk.method_12004().field_9180)) continue;
            class_2826[] sections = chunk.method_12006();
            for (int i = 0; i < sections.length; i++) {
                if (sections[i].isEmpty()) continue;
                for (int n = 0; n < RANDOM_TICK_SPEED; n++) {
                    int x = field_9229.method_43048(16), y = field_9229.method_43048(16), z = field_9229.method_43048(16);
                    class_2680 state = sections[i].getBlockState(x, y, z);
                    if (state.hasRandomTicks()) {
                        class_2338 pos = new class_2338(chunk.method_12004().method_8326() + x, method_31607() + (i << 4) + y, chunk.method_12004().method_8328() + z);
                        state.randomTick(this, pos, field_9229);
                    }
                }
            }
        }
        for (class_3222 player : players) player.tick();
    }

    /**
     * Whether a chunk runs its block ticks: within view distance of a player, short of the last
     * ring, so every ticking chunk has its loaded neighbours around it.
     */
    private boolean isTicking(int chunkX, int chunkZ) {
        int radius = server.getViewDistance() - 1;
        for (class_3222 p : players) {
            int x = (int) Math.floor(p.method_23317()) >> 4, z = (int) Math.floor(p.method_23321()) >> 4;
            if (Math.abs(x - chunkX) <= radius && Math.abs(z - chunkZ) <= radius) return true;
        }
        return false;
    }

    /** A block tick due at a world time. */
    public record ScheduledTick(class_2338 pos, class_2248 block, long time) {}

    /** Reports the progress of a save. */
    public interface ProgressListener {
        void setTask(String task);
    }

    /** The scheduled block ticks, for queries. */
    public final class TickScheduler implements class_10225.QueryableTickScheduler {
        @Override
        public boolean method_8674(class_2338 pos, class_2248 block) {
            synchronized (scheduledTicks) {
                for (ScheduledTick t : scheduledTicks) {
                    if (t.block() == block && Objects.equals(t.pos(), pos)) return true;
                }
            }
            return false;
        }
    }
}
