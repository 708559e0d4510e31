// Stand-in for Fabric's BlockRenderLayerMap (net.fabricmc.fabric.api.client.rendering.v1.BlockRenderLayerMap), only the members this project calls.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_11515;
import net.minecraft.class_2248;

/** The render layer of each block that is not drawn solid. */
public final class BlockRenderLayerMap {
    private static final Map<class_2248, class_11515> LAYERS = new ConcurrentHashMap<>();

    private BlockRenderLayerMap() {}

    public static void putBlock(class_2248 block, class_11515 layer) {
        LAYERS.put(block, layer);
    }

    /** The layer set for a block, or null (drawn solid). */
    public static class_11515 getLayer(class_2248 block) {
        return LAYERS.get(block);
    }
}
