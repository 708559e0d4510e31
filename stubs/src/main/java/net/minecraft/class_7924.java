// Stand-in for Minecraft's RegistryKeys (net.minecraft.class_7924), only the members this project calls.
package net.minecraft;

import com.mojang.serialization.MapCodec;

/** The keys naming each registry. */
public final class class_7924 {
    public static final class_5321<class_2378<class_2248>> BLOCK = class_5321.ofRegistry(class_2960.method_60656("block"));
    public static final class_5321<class_2378<class_1792>> ITEM = class_5321.ofRegistry(class_2960.method_60656("item"));
    /** BIOME */
    public static final class_5321<class_2378<class_1959>> field_41236 = class_5321.ofRegistry(class_2960.method_60656("worldgen/biome"));
    public static final class_5321<class_2378<class_6796>> PLACED_FEATURE = class_5321.ofRegistry(class_2960.method_60656("worldgen/placed_feature"));
    public static final class_5321<class_2378<MapCodec<? extends class_1966>>> BIOME_SOURCE = class_5321.ofRegistry(class_2960.method_60656("worldgen/biome_source"));
    public static final class_5321<class_2378<MapCodec<? extends class_2794>>> CHUNK_GENERATOR = class_5321.ofRegistry(class_2960.method_60656("worldgen/chunk_generator"));
    public static final class_5321<class_2378<class_5342>> LOOT_CONDITION_TYPE = class_5321.ofRegistry(class_2960.method_60656("loot_condition_type"));
    public static final class_5321<class_2378<class_2591<?>>> BLOCK_ENTITY_TYPE = class_5321.ofRegistry(class_2960.method_60656("block_entity_type"));
    public static final class_5321<class_2378<class_1937>> DIMENSION = class_5321.ofRegistry(class_2960.method_60656("dimension"));

    private class_7924() {}
}
