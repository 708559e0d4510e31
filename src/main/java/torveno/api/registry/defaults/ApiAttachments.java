package torveno.api.registry.defaults;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.attachment.v1.AttachmentType;
import net.minecraft.class_2960;

import torveno.api.WRGApi;
import torveno.api.world.hydrology.ChunkHydrologyData;

/**
 * Data the mod attaches to game objects. Each chunk can carry its hydrology, a moisture byte per
 * block, which is saved with the chunk and starts all dry.
 */
public class ApiAttachments {
    public static final AttachmentType<ChunkHydrologyData> CHUNK_HYDROLOGY = AttachmentRegistry.create(
            class_2960.method_60655(WRGApi.modid, "chunk_hydrology"),
            builder -> builder
                    .initializer(ChunkHydrologyData::new)
                    .persistent(ChunkHydrologyData.CODEC));

    public static void initialize() {
    }
}
