// Stand-in for Minecraft's ChunkGeneratorSettings (net.minecraft.class_5284), only the members this project calls.
package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.Map;

/** A dimension's generator settings; the project reads only whether mob generation is off. */
public record class_5284(boolean comp_480) {
    /** OVERWORLD settings id */
    public static final class_2960 OVERWORLD = class_2960.method_60656("overworld");

    /**
     * REGISTRY_CODEC: the settings written as an id (mob generation on) or as an inline object
     * {"disable_mob_generation": bool}.
     */
    public static final Codec<class_6880<class_5284>> field_24781 = Codec.of(input -> {
        if (input instanceof String) return class_6880.of(new class_5284(false));
        if (input instanceof Map<?, ?> map) return class_6880.of(new class_5284(Boolean.TRUE.equals(map.get("disable_mob_generation"))));
        throw new IllegalArgumentException("Not generator settings: " + input);
    }, entry -> entry.comp_349().comp_480() ? Map.of("disable_mob_generation", true) : OVERWORLD.toString());
}
