/*
 * Stand-in for the content mod "wrg_vanilla"'s data generation (its "fabric-datagen" entrypoint): the
 * block states and models of its blocks, made with the API's data libraries for its trees, bushes and
 * flora, and the loot tables of its flora and soil layers. The files it writes are committed under
 * stubs/src/main/resources; its textures are not part of the stand-in.
 */
package wrg_vanilla;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.fabricmc.fabric.api.datagen.v1.provider.FabricBlockLootTableProvider;
import net.fabricmc.fabric.api.datagen.v1.provider.FabricModelProvider;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_4910;
import net.minecraft.class_4926;
import net.minecraft.class_7225;
import net.minecraft.class_7923;
import net.minecraft.class_807;

import torveno.api.block.properties.WRGProperties;
import torveno.api.client.data.libraries.FloraLibrary;
import torveno.api.client.data.libraries.TreeLibrary;
import torveno.api.client.data.loot.ApiLootUtil;
import torveno.api.client.data.util.BlockStateUtil;
import torveno.api.client.data.util.TextureRef;

import static wrg_vanilla.WrgVanilla.MOD_ID;

public class WrgVanillaDataGenerator implements DataGeneratorEntrypoint {

    @Override
    public void onInitializeDataGenerator(FabricDataGenerator generator) {
        FabricDataGenerator.Pack pack = generator.createPack();
        pack.addProvider((FabricDataGenerator.Pack.Factory<Models>) Models::new);
        pack.addProvider((FabricDataGenerator.Pack.RegistryDependentFactory<LootTables>) LootTables::new);
    }

    private static class_2248 block(String name) {
        return class_7923.field_41175.method_63535(class_2960.method_60655(MOD_ID, name));
    }

    private static TextureRef texture(String path) {
        return TextureRef.of(0, MOD_ID, "block/" + path);
    }

    /** The block states and models of every block of the content mod. */
    public static class Models extends FabricModelProvider {

        public Models(FabricDataOutput output) {
            super(output);
        }

        @Override
        public void generateBlockStateModels(class_4910 generator) {
            // Rocks, soils, the oak's log and the hazel's source: one cube each.
            for (String name : List.of("stone", "limestone", "gravel", "iron_ore", "dirt", "sand", "oak_log", "hazel_source")) {
                BlockStateUtil.applyTextureToModel(generator, MOD_ID, name, "minecraft", "block/cube_all",
                        new TextureRef("all", class_2960.method_60655(MOD_ID, "block/" + name)));
                generator.field_22830.accept(class_4910.method_25644(block(name), BlockStateUtil.modelOf(MOD_ID, name)));
            }
            generator.field_22830.accept(class_4910.method_25644(block("air"), class_4910.method_67835(class_2960.method_60656("block/air"))));
            // Dirt layers as high as the game's snow layers, the full eight a cube.
            class_4926.class_4927<class_807, Integer> layers = class_4926.method_67864(WRGProperties.LAYERS);
            for (int n = 1; n <= 8; n++) {
                BlockStateUtil.applyTextureToModel(generator, MOD_ID, "dirt_layers_" + n, "minecraft", n < 8 ? "block/snow_height" + 2 * n : "block/cube_all",
                        new TextureRef(n < 8 ? "texture" : "all", class_2960.method_60655(MOD_ID, "block/dirt")));
                layers.method_25794(n, BlockStateUtil.modelOf(MOD_ID, "dirt_layers_" + n));
            }
            BlockStateUtil.CreateVariants(generator, block("dirt_layers"), layers);

            // Flora: one, two and three blocks tall.
            FloraLibrary.flora(generator, block("grass"), MOD_ID, FloraLibrary.FloraModels.grass, false, "grass");
            FloraLibrary.tallFlora(generator, block("tall_grass"), MOD_ID, FloraLibrary.FloraModels.grass_cluster, false, "tall_grass", 3);
            FloraLibrary.soaringFlora(generator, block("reed"), MOD_ID, FloraLibrary.FloraModels.grass_outward, false, "reed", 2, 3);

            // The oak: its source, sapling, branch and leaves.
            TreeLibrary.source(generator, MOD_ID, block("oak_source"), texture("wood/oak_bark"), TextureRef.of(1, MOD_ID, "block/wood/oak_rings"));
            TreeLibrary.sapling(generator, block("oak_source_sapling"), MOD_ID, texture("wood/oak_sapling"), TreeLibrary.LeaveModels.bushy, texture("wood/oak_leaves"));
            TreeLibrary.branch(generator, block("oak_branch"), MOD_ID, texture("wood/oak_bark"));
            TreeLibrary.leaves(generator, block("oak_leaves"), MOD_ID, TreeLibrary.LeaveModels.bushy, texture("wood/oak_leaves"));

            // The hazel bush: its sapling, branch and leaves.
            TreeLibrary.sapling(generator, block("hazel_sapling"), MOD_ID, texture("wood/hazel_sapling"), TreeLibrary.LeaveModels.bushy_jagged, texture("wood/hazel_leaves"));
            FloraLibrary.bushBranch(generator, block("hazel_bush_branch"), MOD_ID, texture("flora/bush/hazel_branch"));
            TreeLibrary.leaves(generator, block("hazel_bush_leaves"), MOD_ID, texture("wood/hazel_leaves"), 0, false);
        }
    }

    /** The loot tables of its flora (their fruit, while they may drop it) and of its dirt layers. */
    public static class LootTables extends FabricBlockLootTableProvider {

        public LootTables(FabricDataOutput output, CompletableFuture<class_7225.class_7874> registriesFuture) {
            super(output, registriesFuture);
        }

        @Override
        public void generate() {
            for (String flora : List.of("grass", "tall_grass", "reed")) {
                addDrop(block(flora), ApiLootUtil.createFloraDrops(this, block(flora), class_7923.field_41178.method_63535(class_2960.method_60655(MOD_ID, flora))));
            }
            addDrop(block("dirt_layers"), ApiLootUtil.layered(this, block("dirt_layers")));
        }
    }
}
