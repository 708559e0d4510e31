/*
 * Writes biomes into a chunk's sections from the noise chunk's biome and ecosystem indices. apply
 * samples a 4×4 grid of columns, maps each sample's biome key, or its climate fallback, through
 * the provider's map, and stores the result in every y cell of one container. That container is
 * then set on every section through SetableSection, set again on sections around the center
 * column's surface, and set once more on any section whose biome data still holds a null entry.
 * Nothing is written unless the biome provider is a WRGBiomeProvider.
 */
package torveno.api.world.decorator;

import com.zennolor.World;
import com.zennolor.api.chunk.Chunk;
import com.zennolor.registeries.WorldRegistries;

import net.minecraft.class_1959;
import net.minecraft.class_2791;
import net.minecraft.class_2841;
import net.minecraft.class_6880;

import torveno.api.world.WRGChunkGenerator;
import torveno.api.world.biomes.SetableSection;
import torveno.api.world.biomes.WRGBiomeProvider;

public class BiomePopulator {
    private final WRGChunkGenerator generator;
    private final World world;

    public BiomePopulator(WRGChunkGenerator generator) {
        this.world = generator.getWorld();
        this.generator = generator;
    }

    public void apply(class_2791 chunk) {
        var chunkPos = chunk.method_12004();
        int chunkX = chunkPos.method_8326();
        int chunkZ = chunkPos.method_8328();

        // get chunk
        Chunk noiseChunk = world.generator.getNoiseChunk(chunkX, chunkZ);

        // only WRG biome providers are handled
        if (!(generator.method_12098() instanceof WRGBiomeProvider provider)) return;

        // The biome container holds 4×4×4 cells, each covering 4 blocks along each axis.
        int LOW_RES_SCALE = 4;

        // middle column of the chunk (x = 8, z = 8)
        int center = 136;

        // -----------------------------
        // Terrain biome container
        // -----------------------------

        var chunkSections = chunk.method_38259(0);
        // Both containers are obtained from section 0's biome data.
        class_2841<class_6880<class_1959>> container = chunkSections.method_38294().method_44350();
        class_2841<class_6880<class_1959>> cave = chunkSections.method_38294().method_44350();

        for (int x = 0; x < LOW_RES_SCALE; x++) {
            for (int z = 0; z < LOW_RES_SCALE; z++) {

                // Each low-res cell reads the noise column at its corner: cell (1, 2) gives 1 * 64
                // + 2 * 4 = 72, which is column (4, 8).
                int index = x * LOW_RES_SCALE * 16 + z * LOW_RES_SCALE;
                String biomeId = WorldRegistries.BIOMES.get(noiseChunk.biome[index]).biomeKey();

                // Unknown biome keys fall back to "wrg_api:" plus the ecosystem's climate name; if
                // that is also absent, both keys are logged and the cell keeps the biome it had.
                if (!provider.getMap().containsKey(biomeId)) {
                    biomeId = "wrg_api:" + WorldRegistries.ECOSYSTEMS.get(noiseChunk.ecosystem[index]).getClimate().name;
                }

                class_6880<class_1959> biomeEntry = provider.getMap().get(biomeId);

                if (!provider.getMap().containsKey(biomeId)) {
                    World.LOGGER.info("Could not find: " + biomeId + " so... Alex you better fix that...");
                    World.LOGGER.info("Ecosystem " + WorldRegistries.ECOSYSTEMS.get(noiseChunk.ecosystem[index]).getKey() + " / Biome: " + WorldRegistries.BIOMES.get(noiseChunk.biome[index]));
                    // Skipping leaves every y cell of this x, z pair unwritten.
                    continue;
                }

                // Biomes do not vary with height here: all 4 vertical cells get the same entry.
                for (int y = 0; y < LOW_RES_SCALE; y++) {
                    container.method_16678(x, y, z, biomeEntry);
                }
            }
        }

        class_6880<class_1959> caveBiome = provider.getMap().get("minecraft:dripstone_caves");
        // cave container filled with dripstone caves
        for (int x = 0; x < LOW_RES_SCALE; x++) {
            for (int z = 0; z < LOW_RES_SCALE; z++) {
                for (int y = 0; y < LOW_RES_SCALE; y++) {
                    cave.method_16678(x, y, z, caveBiome);
                }
            }
        }

        // fill chunk with generated biome
        for (var section : chunk.method_12006()) {
            ((SetableSection) section).wrg$set(container);
        }

        // The center column's height is cast to int, which truncates, and method_31602 turns it
        // into a section index.
        int adjustedHeight = (int) noiseChunk.height[center];
        int secIndex = chunk.method_31602(adjustedHeight);
        // Any index outside 1..64 is replaced by 1.
        if (secIndex < 1 || secIndex > 64) secIndex = 1;
        // Up to six sections from secIndex upward are set, stopping at the section count; then
        // secIndex and the one below it are set while the index stays above 0.
        for (int i = 0; i < 6; i++) if (secIndex + i < chunk.method_12006().length)
            ((SetableSection) chunk.method_38259(secIndex + i)).wrg$set(container);
        for (int i = 0; i < 2; i++) if (secIndex - i > 0)
            ((SetableSection) chunk.method_38259(secIndex - i)).wrg$set(container);

        // refill sections that still contain empty entries
        for (var section : chunk.method_12006()) {
            // The callback runs for entries of the section's biome data, so a section with several
            // null entries is set several times.
            section.method_38294().method_39793(c -> {
                if (c == null) {
                    ((SetableSection) section).wrg$set(container);
                }
            });
        }

    }

}
