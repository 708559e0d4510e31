/*
 * Stand-in for the game side of the content mod "wrg_vanilla": the blocks its library content names,
 * made with the API's block classes and registered under the ids the generator looks up (the
 * material, flora, tree and bush keys, IdentifierUtil), so the terrain, plants and trees it
 * registers in WrgVanilla can be placed, with its tree and bush sources added to the API's block
 * entity types and its saplings, the hazel's nut and its flora as items. Its structure templates are
 * the resources data/wrg_vanilla/structure/hamlet.json and cottage.json. It is the content mod's main
 * entrypoint; WrgVanilla stays free of game classes so the library alone (the world builder, tests)
 * can use it. Its data generation (block states, models, loot tables) is WrgVanillaDataGenerator.
 */
package wrg_vanilla;

import com.zennolor.api.geology.GeoMaterial;
import com.zennolor.registeries.RegistryContainer;

import java.util.List;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2189;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3481;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

import torveno.api.block.flora.Flora;
import torveno.api.block.flora.SoaringFlora;
import torveno.api.block.flora.TallFlora;
import torveno.api.block.flora.bush.BushBranch;
import torveno.api.block.flora.bush.BushSapling;
import torveno.api.block.flora.bush.BushSource;
import torveno.api.block.materials.SoilBlock;
import torveno.api.block.properties.WRGProperties;
import torveno.api.block.tree.blocks.Branch;
import torveno.api.block.tree.blocks.Leaves;
import torveno.api.block.tree.blocks.TreeSapling;
import torveno.api.block.tree.blocks.TreeSource;
import torveno.api.item.botanical.SaplingItem;
import torveno.api.item.botanical.SeedItem;
import torveno.api.registry.defaults.ApiEntities;
import torveno.api.registry.defaults.ApiTags;

public final class WrgVanillaBlocks {

    private static boolean registered;

    private WrgVanillaBlocks() {
    }

    /** Registers the library content (WrgVanilla.register), then its blocks; later calls do nothing. */
    public static synchronized void register() {
        WrgVanilla.register();
        if (registered) return;
        registered = true;

        // Materials: a column's strata are placed as these blocks; soil holds moisture.
        for (RegistryContainer<GeoMaterial> rock : List.of(WrgVanilla.STONE, WrgVanilla.LIMESTONE, WrgVanilla.GRAVEL, WrgVanilla.IRON_ORE)) {
            register(rock.getInstance().name(), new class_2248(class_4970.class_2251.create().strength(1.5F, 6.0F)));
        }
        register(WrgVanilla.AIR.getInstance().name(), new class_2189(class_4970.class_2251.create()));
        class_2248 dirt = register(WrgVanilla.DIRT.getInstance().name(), new SoilBlock(class_4970.class_2251.create().strength(0.5F)));
        class_2248 sand = register(WrgVanilla.SAND.getInstance().name(), new SoilBlock(class_4970.class_2251.create().strength(0.5F)));
        // Its soils in the API's soil tags, as its data pack's tags would put them.
        ApiTags.soil.add(dirt, sand);
        ApiTags.loam.add(dirt);
        ApiTags.sand.add(sand);
        // And its dirt in the game's dirt tag, which tree saplings stand on.
        class_3481.field_29822.add(dirt);
        // Dirt of 1..8 layers, the layered soil that plants on it sink into.
        register(WrgVanilla.DIRT.getInstance().name() + "_layers", new SoilBlock(class_4970.class_2251.create().strength(0.5F)) {
            @Override
            protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
                super.method_9515(builder);
                builder.method_11667(WRGProperties.LAYERS);
            }
        });

        // Flora: grass, one block tall.
        class_2248 grass = register(WrgVanilla.GRASS.getInstance().name(), new Flora(WrgVanilla.GRASS, class_4970.class_2251.create().noCollision().breakInstantly()));
        registerItem(WrgVanilla.GRASS.getInstance().name(), new class_1747(grass, new class_1792.class_1793()));
        // Tall grass, two blocks tall, and the reed, three.
        class_2248 tallGrass = register(WrgVanilla.TALL_GRASS.getInstance().name(), new TallFlora(WrgVanilla.TALL_GRASS, class_4970.class_2251.create().noCollision().breakInstantly()));
        registerItem(WrgVanilla.TALL_GRASS.getInstance().name(), new class_1747(tallGrass, new class_1792.class_1793()));
        class_2248 reed = register(WrgVanilla.REED.getInstance().name(), new SoaringFlora(WrgVanilla.REED, class_4970.class_2251.create().noCollision().breakInstantly()));
        registerItem(WrgVanilla.REED.getInstance().name(), new class_1747(reed, new class_1792.class_1793()));

        // The oak: its source (which grows the tree), sapling, log, branch and leaves.
        String oak = WrgVanilla.OAK.getInstance().name(), oakFamily = WrgVanilla.OAK.getInstance().family();
        class_2248 oakSource = register(oak + "_source", new TreeSource(class_4970.class_2251.create().strength(2.0F), WrgVanilla.OAK.getKey()));
        ApiEntities.treeEntity.addSupportedBlock(oakSource);
        class_2248 oakSapling = register(oak + "_source_sapling", new TreeSapling(class_4970.class_2251.create().noCollision().breakInstantly(), oakSource));
        registerItem(oak + "_source_sapling", new SaplingItem(oakSapling, new class_1792.class_1793()));
        class_2248 oakLog = register(oakFamily + "_log", new class_2248(class_4970.class_2251.create().strength(2.0F)));
        class_2248 oakBranch = register(oakFamily + "_branch", new Branch(class_4970.class_2251.create().strength(2.0F).nonOpaque()));
        register(oakFamily + "_leaves", new Leaves(WrgVanilla.OAK, class_4970.class_2251.create().strength(0.2F).nonOpaque()));
        // Its wood item places the log, or the branch chosen in its radial menu.
        registerItem(oakFamily + "_wood", new WoodItem(new class_1792.class_1793(), oakLog, oakBranch));

        // The hazel bush: its source, sapling, branch and leaves.
        String hazel = WrgVanilla.HAZEL.getInstance().name(), hazelFamily = WrgVanilla.HAZEL.getInstance().family();
        class_2248 hazelSource = register(hazel + "_source", new BushSource(WrgVanilla.HAZEL.getKey(), class_4970.class_2251.create().strength(1.0F)));
        ApiEntities.bushEntity.addSupportedBlock(hazelSource);
        class_2248 hazelSapling = register(hazel + "_sapling", new BushSapling(class_4970.class_2251.create().noCollision().breakInstantly(), hazelSource));
        registerItem(hazel + "_sapling", new SaplingItem(hazelSapling, new class_1792.class_1793()));
        registerItem(hazel + "_nut", new SeedItem(new class_1792.class_1793()));
        register(hazelFamily + "_bush_branch", new BushBranch(class_4970.class_2251.create().strength(1.0F).nonOpaque()));
        register(hazelFamily + "_bush_leaves", new Leaves(class_4970.class_2251.create().strength(0.2F).nonOpaque(), WrgVanilla.HAZEL));
    }

    private static class_2248 register(String name, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655(WrgVanilla.MOD_ID, name), block);
    }

    private static void registerItem(String name, class_1792 item) {
        class_2378.method_10230(class_7923.field_41178, class_2960.method_60655(WrgVanilla.MOD_ID, name), item);
    }
}
