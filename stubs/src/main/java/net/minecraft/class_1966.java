// Stand-in for Minecraft's BiomeSource (net.minecraft.class_1966), only the members this project calls.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Places biomes in a world; a subclass names its codec, its biomes and the biome of each cell. */
public abstract class class_1966 implements class_6780 {
    /**
     * CODEC: an object whose "type" is the id a biome source codec was registered under in the
     * BIOME_SOURCE registry; the other fields are read by that codec.
     */
    public static final Codec<class_1966> field_24713 = Codec.of(input -> {
        if (!(input instanceof Map<?, ?> map)) throw new IllegalArgumentException("Not an object: " + input);
        Object type = map.get("type");
        if (!(type instanceof String id)) throw new IllegalArgumentException("No type in " + map);
        MapCodec<? extends class_1966> codec = class_7923.field_41156.method_63535(class_2960.method_60654(id));
        if (codec == null) throw new IllegalArgumentException("Unknown biome source type " + id);
        @SuppressWarnings("unchecked")
        Map<String, Object> fields = (Map<String, Object>) map;
        return codec.decode(fields);
    }, source -> encode(source));

    @SuppressWarnings("unchecked")
    private static <S extends class_1966> Object encode(S source) {
        MapCodec<S> codec = (MapCodec<S>) source.getCodec();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("type", String.valueOf(class_7923.field_41156.method_10221(codec)));
        codec.encode(source, out);
        return out;
    }

    private Set<class_6880<class_1959>> biomes;

    /** getCodec */
    protected abstract MapCodec<? extends class_1966> getCodec();

    /** biomeStream: every biome this source can place */
    protected abstract Stream<class_6880<class_1959>> biomeStream();

    /** getBiomes */
    public Set<class_6880<class_1959>> method_28443() {
        if (biomes == null) biomes = biomeStream().collect(Collectors.toCollection(java.util.LinkedHashSet::new));
        return biomes;
    }
}
