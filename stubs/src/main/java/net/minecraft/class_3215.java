// Stand-in for Minecraft's ServerChunkManager (net.minecraft.class_3215), only the members this project calls.
package net.minecraft;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Loads the chunks of a server world, from the world's chunk storage when stored there, otherwise
 * generating them with the world's chunk generator in the game's order: structure starts, biomes,
 * noise, surface and carvers for the chunk and its eight neighbours, then the features of the chunk
 * itself through a region around it, then its mobs. Each tick it loads the chunks within view
 * distance of the world's players.
 */
public class class_3215 {
    /** chunkLoadingManager */
    public final class_3898 field_17254;
    private final class_3218 world;
    private final class_2794 generator;
    private final class_7138 noiseConfig = new class_7138();
    private final class_6748 blender = new class_6748();
    private final class_5138 structureAccessor = new class_5138();
    private final class_5455 registryManager = new class_5455();
    private final class_4543 biomeAccess = new class_4543();
    private final Map<Long, Integer> tickets = new ConcurrentHashMap<>();
    private final Set<class_2338> updated = ConcurrentHashMap.newKeySet();
    private final Object generationLock = new Object();

    public class_3215(class_3218 world, class_2794 generator) {
        this.world = world;
        this.generator = generator;
        this.field_17254 = new class_3898(world);
    }

    public class_2794 getChunkGenerator() {
        return generator;
    }

    /** The chunk brought to at least the given status. */
    public class_2818 getChunk(int x, int z, class_2806 status) {
        synchronized (generationLock) {
            class_2818 chunk = world.getOrCreateChunk(x, z);
            if (generator == null) {
                chunk.generationStage = 2;
            }
            if (status.stage >= 1 && chunk.generationStage < 1) {
                chunk.generationStage = 1;
                generator.method_16129(registryManager, world.getPlacementCalculator(), structureAccessor, chunk, world.method_14183(), world.method_27983());
                generator.method_38275(noiseConfig, blender, structureAccessor, chunk).join();
                generator.method_12088(blender, noiseConfig, structureAccessor, chunk).join();
                class_3233 own = new class_3233(world, chunk);
                generator.method_12110(own, structureAccessor, noiseConfig, chunk);
                generator.method_12108(own, world.method_8412(), noiseConfig, biomeAccess, structureAccessor, chunk);
            }
            if (status.stage >= 2 && chunk.generationStage < 2) {
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx != 0 || dz != 0) getChunk(x + dx, z + dz, class_2806.NOISE);
                    }
                }
                chunk.generationStage = 2;
                class_3233 region = new class_3233(world, chunk);
                generator.method_12102(region, chunk, structureAccessor);
                generator.method_12107(region);
                field_17254.track(chunk);
            }
            return chunk;
        }
    }

    /** Brings the chunks within view distance of each player to full status. */
    public void tick() {
        int radius = world.method_8503().getViewDistance();
        for (class_3222 player : world.method_18456()) {
            int x = (int) Math.floor(player.method_23317()) >> 4, z = (int) Math.floor(player.method_23321()) >> 4;
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    class_2818 c = world.getChunkIfLoaded(x + dx, z + dz);
                    if (c == null || !c.isFull()) getChunk(x + dx, z + dz, class_2806.field_12803);
                }
            }
        }
    }

    /** getChunkFutureSyncOnMainThread(x, z, status, create) */
    public CompletableFuture<ChunkResult<class_2791>> method_17299(int x, int z, class_2806 status, boolean create) {
        class_2818 loaded = world.getChunkIfLoaded(x, z);
        if (!create && (loaded == null || loaded.generationStage < status.stage)) return CompletableFuture.completedFuture(new ChunkResult<>(null));
        return CompletableFuture.completedFuture(new ChunkResult<>(getChunk(x, z, status)));
    }

    /** isChunkLoaded(x, z): fully generated and present */
    public boolean method_12123(int x, int z) {
        class_2818 c = world.getChunkIfLoaded(x, z);
        return c != null && c.isFull();
    }

    /** addTicket(type, pos, radius) */
    public void method_66009(class_3230 type, class_1923 pos, int radius) {
        tickets.merge(pos.toLong(), 1, Integer::sum);
    }

    /** removeTicket(type, pos, radius) */
    public void method_66010(class_3230 type, class_1923 pos, int radius) {
        tickets.computeIfPresent(pos.toLong(), (k, n) -> n > 1 ? n - 1 : null);
    }

    public boolean hasTicket(class_1923 pos) {
        return tickets.containsKey(pos.toLong());
    }

    /** updateChunks: loads the chunks that hold tickets; true if any was loaded */
    public boolean method_16155() {
        boolean any = false;
        for (Long packed : tickets.keySet()) {
            class_2818 c = world.getChunkIfLoaded(class_1923.method_8325(packed), class_1923.method_8332(packed));
            if (c == null || !c.isFull()) {
                getChunk(class_1923.method_8325(packed), class_1923.method_8332(packed), class_2806.field_12803);
                any = true;
            }
        }
        return any;
    }

    /** markForUpdate(pos): remembers a position whose block is to be sent to players */
    public void method_14128(class_2338 pos) {
        updated.add(pos.toImmutable());
    }

    public Set<class_2338> getUpdatedPositions() {
        return updated;
    }

    /** The outcome of a chunk request: a chunk, or none. */
    public static final class ChunkResult<T> {
        private final T value;

        ChunkResult(T value) {
            this.value = value;
        }

        /** ifPresent */
        public ChunkResult<T> method_57126(Consumer<T> action) {
            if (value != null) action.accept(value);
            return this;
        }

        public T orElse(T other) {
            return value != null ? value : other;
        }
    }
}
