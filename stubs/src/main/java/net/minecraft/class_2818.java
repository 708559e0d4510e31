// Stand-in for Minecraft's WorldChunk (net.minecraft.class_2818), only the members this project calls.
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A chunk that belongs to a world, with the block entities of its blocks. */
public class class_2818 extends class_2791 {
    protected final class_1937 world;
    private final Map<class_2338, class_2586> blockEntities = new ConcurrentHashMap<>();
    /** 0: empty, 1: terrain written, 2: features written (full) */
    volatile int generationStage;

    public class_2818(class_1937 world, class_1923 pos) {
        super(pos, world);
        this.world = world;
    }

    public class_1937 getWorld() {
        return world;
    }

    /** getBlockEntities */
    public Map<class_2338, class_2586> method_12214() {
        return blockEntities;
    }

    /** getBlockEntity: made by the block when its state has one and none is there yet */
    @Override
    public class_2586 method_8321(class_2338 pos) {
        class_2586 be = blockEntities.get(pos);
        if (be != null && !be.method_11015()) return be;
        class_2680 state = method_8320(pos);
        if (state.method_26204() instanceof class_2237 provider) {
            be = provider.method_10123(pos.toImmutable(), state);
            if (be != null) {
                be.setWorld(world);
                blockEntities.put(pos.toImmutable(), be);
            }
            return be;
        }
        return null;
    }

    /** removeBlockEntity */
    public void removeBlockEntity(class_2338 pos) {
        class_2586 be = blockEntities.remove(pos);
        if (be != null) be.method_11012();
    }

    public boolean isFull() {
        return generationStage >= 2;
    }
}
