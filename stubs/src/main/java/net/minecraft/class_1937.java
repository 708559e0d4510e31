// Stand-in for Minecraft's World (net.minecraft.class_1937), only the members this project calls.
package net.minecraft;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A world: block states by position, kept in 16x16 chunks (a map by chunk position). A chunk that
 * is read but absent comes from {@link #loadChunk}, which here makes an empty one.
 */
public abstract class class_1937 implements class_1936 {
    /** OVERWORLD */
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.DIMENSION, class_2960.method_60656("overworld"));

    /** random */
    public final class_5819 field_9229 = class_5819.create();
    protected final class_5321<class_1937> registryKey;
    protected final Map<Long, class_2818> chunks = new ConcurrentHashMap<>();
    private final int bottomY;
    private final int height;
    private final boolean client;
    protected long time;
    protected long timeOfDay;
    protected boolean raining;
    protected boolean thundering;
    private int updateDepth;

    protected class_1937(class_5321<class_1937> registryKey, int bottomY, int height, boolean client) {
        this.registryKey = registryKey;
        this.bottomY = bottomY;
        this.height = height;
        this.client = client;
    }

    /** getRegistryKey */
    public class_5321<class_1937> method_27983() {
        return registryKey;
    }

    @Override
    public int method_31607() {
        return bottomY;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public boolean method_8608() {
        return client;
    }

    /** getTime */
    public long getTime() {
        return time;
    }

    /** getTimeOfDay */
    public long method_8532() {
        return timeOfDay;
    }

    /** isRaining */
    public boolean method_8419() {
        return raining;
    }

    /** isThundering */
    public boolean method_8546() {
        return thundering;
    }

    @Override
    public class_5819 method_8409() {
        return field_9229;
    }

    /** The chunk at a chunk position, loaded through loadChunk if absent. */
    public class_2818 getChunk(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(class_1923.method_8331(chunkX, chunkZ), k -> loadChunk(new class_1923(chunkX, chunkZ)));
    }

    /** The chunk if present, without loading. */
    public class_2818 getChunkIfLoaded(int chunkX, int chunkZ) {
        return chunks.get(class_1923.method_8331(chunkX, chunkZ));
    }

    public Collection<class_2818> getLoadedChunks() {
        return chunks.values();
    }

    /** Makes the chunk for a position that has none: an empty one. */
    protected class_2818 loadChunk(class_1923 pos) {
        return new class_2818(this, pos);
    }

    public class_2818 getWorldChunk(class_2338 pos) {
        return getChunk(pos.method_10263() >> 4, pos.method_10260() >> 4);
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        if (isOutOfHeightLimit(pos.method_10264())) return class_2246.field_10124.method_9564();
        return getWorldChunk(pos).method_8320(pos);
    }

    @Override
    public class_2586 method_8321(class_2338 pos) {
        return getWorldChunk(pos).method_8321(pos);
    }

    /** removeBlockEntity */
    public void method_8544(class_2338 pos) {
        getWorldChunk(pos).removeBlockEntity(pos);
    }

    /** setBlockState(pos, state): with flags 3 */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        return method_8652(pos, state, 3);
    }

    /**
     * setBlockState(pos, state, flags): replaces the state, drops a block entity the new block has
     * no use for, runs the replaced/added hooks and, unless flag 16 is set, the shape update of the
     * six neighbours; a neighbour the update turns to air is broken, with its drops unless flag 32 is set.
     */
    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (isOutOfHeightLimit(pos.method_10264())) return false;
        class_2818 chunk = getWorldChunk(pos);
        class_2680 old = chunk.method_12010(pos, state, flags);
        if (old == null || old == state) return false;
        if (old.method_26204() != state.method_26204() && old.method_31709()) chunk.removeBlockEntity(pos);
        if (this instanceof class_3218 server && old.method_26204() != state.method_26204()) old.onStateReplaced(server, pos, false);
        if (old.method_26204() != state.method_26204()) state.onBlockAdded(this, pos.toImmutable(), old, (flags & 1) != 0);
        if ((flags & 16) == 0 && updateDepth < 512) {
            updateDepth++;
            try {
                for (class_2350 dir : class_2350.values()) {
                    class_2338 neighborPos = pos.method_10093(dir);
                    class_2680 neighbor = method_8320(neighborPos);
                    class_2680 updated = neighbor.getStateForNeighborUpdate(this, this, neighborPos, dir.getOpposite(), pos.toImmutable(), state, field_9229);
                    if (updated == neighbor) continue;
                    if (updated.method_26215()) method_22352(neighborPos, (flags & 32) == 0);
                    else method_8652(neighborPos, updated, flags & ~1);
                }
            } finally {
                updateDepth--;
            }
        }
        return true;
    }

    /** Sky light: 15 where no opaque block stands above in the column, else 0; block light is 0. */
    @Override
    public int method_8314(class_1944 type, class_2338 pos) {
        if (type != class_1944.field_9284) return 0;
        class_2338.class_2339 p = pos.method_25503();
        for (int y = pos.method_10264() + 1; y <= method_31600(); y++) {
            class_2680 s = method_8320(p.method_33098(y));
            if (!s.method_26215() && s.method_26204().getSettings() != null && s.method_26204().method_9505(s) >= 15) return 0;
        }
        return 15;
    }

    /** The biome stored for the cell holding the position. */
    @Override
    public class_6880<class_1959> method_23753(class_2338 pos) {
        return getWorldChunk(pos).getBiome(pos.method_10263() >> 2, pos.method_10264() >> 2, pos.method_10260() >> 2);
    }
}
