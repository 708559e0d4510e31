// Stand-in for Minecraft's ChunkRegion (net.minecraft.class_3233), only the members this project calls.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/**
 * The world as a generation step sees it: the chunk being generated and its neighbours (each at
 * least terrain-generated), written without neighbour updates.
 */
public class class_3233 implements class_5281 {
    private final class_3218 world;
    private final class_2818 center;
    private final class_5819 random;

    public class_3233(class_3218 world, class_2818 center) {
        this.world = world;
        this.center = center;
        this.random = class_5819.create(world.method_8412() ^ center.method_12004().toLong());
    }

    /**
     * Reaches any chunk and generates it up to noise on demand; the game's ChunkRegion only
     * reaches its fixed set of neighbours and fails outside them.
     */
    private class_2818 chunkAt(class_2338 pos) {
        int cx = pos.method_10263() >> 4, cz = pos.method_10260() >> 4;
        if (cx == center.method_12004().field_9181 && cz == center.method_12004().field_9180) return center;
        return world.method_14178().getChunk(cx, cz, class_2806.NOISE);
    }

    /** getCenterPos */
    public class_1923 method_33561() {
        return center.method_12004();
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        if (isOutOfHeightLimit(pos.method_10264())) return class_2246.field_10124.method_9564();
        return chunkAt(pos).method_8320(pos);
    }

    @Override
    public class_2586 method_8321(class_2338 pos) {
        return chunkAt(pos).method_8321(pos);
    }

    @Override
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        if (isOutOfHeightLimit(pos.method_10264())) return false;
        class_2818 chunk = chunkAt(pos);
        class_2680 old = chunk.method_12010(pos, state, flags);
        if (old != null && old.method_26204() != state.method_26204() && old.method_31709()) chunk.removeBlockEntity(pos);
        return old != null && old != state;
    }

    @Override
    public void method_64310(class_2338 pos, class_2248 block, int delay) {
        world.method_64310(pos, block, delay);
    }

    @Override
    public class_10225.QueryableTickScheduler method_8397() {
        return world.method_8397();
    }

    @Override
    public long method_8412() {
        return world.method_8412();
    }

    @Override
    public class_3218 method_8410() {
        return world;
    }

    @Override
    public class_5819 method_8409() {
        return random;
    }

    @Override
    public MinecraftServer method_8503() {
        return world.method_8503();
    }

    @Override
    public boolean method_8608() {
        return false;
    }

    @Override
    public class_6880<class_1959> method_23753(class_2338 pos) {
        return chunkAt(pos).getBiome(pos.method_10263() >> 2, pos.method_10264() >> 2, pos.method_10260() >> 2);
    }

    /**
     * Gives a fixed level for each light type here, where the game's ChunkRegion reads the world's
     * light data.
     */
    @Override
    public int method_8314(class_1944 type, class_2338 pos) {
        return type == class_1944.field_9284 ? 15 : 0;
    }

    @Override
    public int method_31607() {
        return world.method_31607();
    }

    @Override
    public int getHeight() {
        return world.getHeight();
    }
}
