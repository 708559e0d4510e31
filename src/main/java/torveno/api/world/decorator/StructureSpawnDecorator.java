package torveno.api.world.decorator;

import com.zennolor.api.chunk.Chunk;
import com.zennolor.api.features.structures.Structure;
import com.zennolor.api.features.structures.StructureSpawn;
import com.zennolor.registeries.WorldRegistries;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2791;
import net.minecraft.class_2960;
import net.minecraft.class_3485;
import net.minecraft.class_5138;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_7869;

import torveno.api.WRGApi;
import torveno.api.world.WRGChunkGenerator;

/**
 * The structure-start step. The library decides where structures spawn and records a spawn
 * reference in the chunk holding each spawn position (Chunk.spawnRefs); the template itself is
 * placed later, in the feature step, by StructureDecorator. Here each spawn of the chunk is
 * checked: its structure must be registered, and its template "<id>:<name>" is fetched from the
 * template manager, which loads it now rather than during placement. Unknown structures and
 * missing templates are logged once per key.
 */
public class StructureSpawnDecorator {

    private final WRGChunkGenerator chunkGenerator;
    /** Keys already reported, so a missing structure or template is logged once, not per chunk. */
    private final Set<String> reported = ConcurrentHashMap.newKeySet();

    public StructureSpawnDecorator(WRGChunkGenerator chunkGenerator) {
        this.chunkGenerator = chunkGenerator;
    }

    public void apply(class_5455 registryManager, class_7869 placementCalculator, class_5138 structureAccessor, class_2791 chunk, class_3485 structureTemplateManager, class_5321<class_1937> dimension) {
        class_1923 chunkPos = chunk.method_12004();
        Chunk noiseChunk = this.chunkGenerator.getWorld().generator.getNoiseChunk(chunkPos.method_8326(), chunkPos.method_8328());
        if (!noiseChunk.hasSpawnRef()) return;

        for (StructureSpawn spawn : noiseChunk.getSpawnRefs()) {
            // StructureSpawn.getStructure falls back to the default structure, so the key is
            // checked first.
            if (!WorldRegistries.STRUCTURES.contains(spawn.getKey())) {
                if (reported.add(spawn.getKey())) WRGApi.LOGGER.error("Unknown structure: " + spawn.getKey());
                continue;
            }

            Structure structure = spawn.getStructure();
            class_2960 templateId = class_2960.method_60655(structure.id, structure.name);
            if (structureTemplateManager.method_15094(templateId).isEmpty() && reported.add(spawn.getKey())) {
                WRGApi.LOGGER.error("No matching template for structure " + spawn.getKey() + ": " + templateId);
            }
        }
    }
}
