// Stand-in for Minecraft's ChunkGenerator (net.minecraft.class_2794), only the members this project calls.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

/**
 * Makes the terrain of chunks. The chunk manager calls the steps in order: populateBiomes,
 * setStructureStarts, populateNoise, buildSurface, carve, then (once the neighbours have terrain)
 * generateFeatures and populateEntities.
 */
public abstract class class_2794 {
    /** CODEC: an object whose "type" is the id a generator codec was registered under in CHUNK_GENERATOR. */
    public static final Codec<class_2794> CODEC = Codec.of(input -> {
        if (!(input instanceof Map<?, ?> map)) throw new IllegalArgumentException("Not an object: " + input);
        Object type = map.get("type");
        if (!(type instanceof String id)) throw new IllegalArgumentException("No type in " + map);
        MapCodec<? extends class_2794> codec = class_7923.field_41157.method_63535(class_2960.method_60654(id));
        if (codec == null) throw new IllegalArgumentException("Unknown chunk generator type " + id);
        @SuppressWarnings("unchecked")
        Map<String, Object> fields = (Map<String, Object>) map;
        return codec.decode(fields);
    }, class_2794::encode);

    @SuppressWarnings("unchecked")
    private static <G extends class_2794> Object encode(G generator) {
        MapCodec<G> codec = (MapCodec<G>) generator.method_28506();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("type", String.valueOf(class_7923.field_41157.method_10221(codec)));
        codec.encode(generator, out);
        return out;
    }

    /** biomeSource */
    protected final class_1966 field_12761;

    protected class_2794(class_1966 biomeSource) {
        this.field_12761 = biomeSource;
    }

    /** getCodec */
    protected abstract MapCodec<? extends class_2794> method_28506();

    /** getBiomeSource */
    public class_1966 method_12098() {
        return field_12761;
    }

    /** populateBiomes: each section's cells from the biome source */
    public CompletableFuture<class_2791> method_38275(class_7138 noiseConfig, class_6748 blender, class_5138 structureAccessor, class_2791 chunk) {
        class_2826[] sections = chunk.method_12006();
        int cellX = chunk.method_12004().method_8326() >> 2, cellZ = chunk.method_12004().method_8328() >> 2;
        for (int i = 0; i < sections.length; i++) {
            sections[i].method_38291(field_12761, null, cellX, (chunk.method_31607() >> 2) + i * 4, cellZ);
        }
        return CompletableFuture.completedFuture(chunk);
    }

    /** setStructureStarts */
    public void method_16129(class_5455 registryManager, class_7869 placementCalculator, class_5138 structureAccessor, class_2791 chunk, class_3485 templateManager, class_5321<class_1937> dimension) {
    }

    /** populateNoise: the terrain blocks */
    public abstract CompletableFuture<class_2791> method_12088(class_6748 blender, class_7138 noiseConfig, class_5138 structureAccessor, class_2791 chunk);

    /** buildSurface */
    public abstract void method_12110(class_3233 region, class_5138 structureAccessor, class_7138 noiseConfig, class_2791 chunk);

    /** carve */
    public abstract void method_12108(class_3233 region, long seed, class_7138 noiseConfig, class_4543 biomeAccess, class_5138 structureAccessor, class_2791 chunk);

    /** generateFeatures: the biome features (none are known here) */
    public void method_12102(class_5281 world, class_2791 chunk, class_5138 structureAccessor) {
    }

    /** populateEntities */
    public abstract void method_12107(class_3233 region);

    /** getWorldHeight */
    public abstract int method_12104();

    /** getSeaLevel */
    public abstract int method_16398();

    /** getMinimumY */
    public abstract int method_33730();

    /** getHeight(x, z, heightmap, world, noiseConfig) */
    public abstract int method_16397(int x, int z, class_2902.class_2903 heightmap, class_5539 world, class_7138 noiseConfig);

    /** getColumnSample(x, z, world, noiseConfig) */
    public abstract class_4966 method_26261(int x, int z, class_5539 world, class_7138 noiseConfig);

    /** appendDebugHudText */
    public abstract void method_40450(List<String> text, class_7138 noiseConfig, class_2338 pos);
}
