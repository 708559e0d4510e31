package torveno.api.registry.defaults;

import java.util.Set;

import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import torveno.api.WRGApi;
import torveno.api.block.flora.bush.BushEntity;
import torveno.api.block.tree.entity.TreeEntity;

/**
 * The block entity types that hold a growing tree or bush. The source blocks that carry them
 * (TreeSource, BushSource) come from the mods that add species, so the types start without
 * blocks; each such mod adds its source blocks to them (addSupportedBlock).
 */
public class ApiEntities {
    public static final class_2591<TreeEntity> treeEntity = register("tree_entity",
            new class_2591<>(TreeEntity::new, Set.of()));

    public static final class_2591<BushEntity> bushEntity = register("bush_entity",
            new class_2591<>(BushEntity::new, Set.of()));

    private static <T extends class_2591<?>> T register(String name, T type) {
        return class_2378.method_10230(class_7923.BLOCK_ENTITY_TYPE, class_2960.method_60655(WRGApi.modid, name), type);
    }

    /**
     * The types are registered when this class loads, which this call forces.
     */
    public static void initialize() {
    }
}
