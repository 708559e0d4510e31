// Stand-in for Minecraft's Registries (net.minecraft.class_7923), only the members this project calls.
package net.minecraft;

import com.mojang.serialization.MapCodec;

/**
 * The static registries; the built-in blocks, the bone meal item and the loot condition types the
 * game's loot tables name are registered when this class loads.
 */
public final class class_7923 {
    /** BLOCK */
    public static final class_2378<class_2248> field_41175 = new class_2378<>(class_7924.BLOCK);
    /** ITEM */
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_7924.ITEM);
    /** BIOME_SOURCE */
    public static final class_2378<MapCodec<? extends class_1966>> field_41156 = new class_2378<>(class_7924.BIOME_SOURCE);
    /** CHUNK_GENERATOR */
    public static final class_2378<MapCodec<? extends class_2794>> field_41157 = new class_2378<>(class_7924.CHUNK_GENERATOR);
    /** LOOT_CONDITION_TYPE */
    public static final class_2378<class_5342> field_41135 = new class_2378<>(class_7924.LOOT_CONDITION_TYPE);
    /** BLOCK_ENTITY_TYPE */
    public static final class_2378<class_2591<?>> BLOCK_ENTITY_TYPE = new class_2378<>(class_7924.BLOCK_ENTITY_TYPE);

    static {
        class_2246.bootstrap();
        class_2378.method_10230(field_41178, class_2960.method_60656("bone_meal"), new class_1752(new class_1792.class_1793()));
        class_2378.method_10230(field_41135, class_2960.method_60656("block_state_property"), class_212.TYPE);
        class_2378.method_10230(field_41135, class_2960.method_60656("survives_explosion"), class_201.TYPE);
    }

    private class_7923() {}
}
