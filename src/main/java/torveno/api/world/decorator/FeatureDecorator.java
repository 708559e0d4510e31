package torveno.api.world.decorator;

import com.zennolor.api.chunk.Chunk;
import com.zennolor.api.features.Feature;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2791;
import net.minecraft.class_2960;
import net.minecraft.class_5281;
import net.minecraft.class_7923;

import torveno.api.WRGApi;
import torveno.api.world.WRGChunkGenerator;

/**
 * Places the features the library recorded per column (Chunk.features): each one fills its column
 * with the default state of the block named by its key, from y = from up to, but not including,
 * y = to. Features run in list order, so a later one overwrites an earlier one where they meet.
 */
public class FeatureDecorator {

    private final WRGChunkGenerator chunkGenerator;
    /** Default state per feature key; empty for keys that name no block, which are logged once. */
    private final Map<String, Optional<class_2680>> states = new ConcurrentHashMap<>();

    public FeatureDecorator(WRGChunkGenerator chunkGenerator) {
        this.chunkGenerator = chunkGenerator;
    }

    public void apply(class_5281 world, class_2791 chunk) {
        class_1923 chunkPos = chunk.method_12004();
        int globalX = chunkPos.method_8326();
        int globalZ = chunkPos.method_8328();

        class_2338.class_2339 blockPos = new class_2338.class_2339();
        Chunk noiseChunk = this.chunkGenerator.getWorld().generator.getNoiseChunk(globalX, globalZ);

        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 16; j++) {
                // i is the x offset and j the z offset, as in the noise chunk's arrays.
                int idx = i * 16 + j;
                for (Feature feature : noiseChunk.features[idx]) {
                    Optional<class_2680> state = states.computeIfAbsent(feature.key(), FeatureDecorator::resolve);
                    if (state.isEmpty()) continue;

                    blockPos.method_10103(globalX + i, feature.from(), globalZ + j);
                    for (int y = feature.from(); y < feature.to(); y++) {
                        blockPos.method_33098(y);
                        chunk.method_12010(blockPos, waterlog(chunk.method_8320(blockPos), state.get()), 2);
                    }
                }
            }
        }
    }

    /**
     * A state that can hold water is waterlogged when it replaces water.
     */
    private static class_2680 waterlog(class_2680 current, class_2680 state) {
        if (state.method_28498(class_2741.field_12508) && !current.method_26227().method_15769()) {
            return state.method_11657(class_2741.field_12508, true);
        }
        return state;
    }

    private static Optional<class_2680> resolve(String key) {
        try {
            class_2960 id = class_2960.method_60654(key);
            if (class_7923.field_41175.method_10250(id)) {
                return Optional.of(class_7923.field_41175.method_63535(id).method_9564());
            }
        } catch (RuntimeException e) {
            // an id that does not parse names no block either
        }
        WRGApi.LOGGER.error("No block for feature: " + key);
        return Optional.empty();
    }
}
