/*
 * Stand-in for the game side of the content mod "wrg_vanilla": the blocks its library content names,
 * made with the API's block classes and registered under the ids the generator looks up (the
 * material, flora, tree and bush keys, IdentifierUtil), so the terrain, plants and trees it
 * registers in WrgVanilla can be placed. Its structure template is the resource
 * data/wrg_vanilla/structure/hamlet.json. It is the content mod's main entrypoint; WrgVanilla stays
 * free of game classes so the library alone (the world builder, tests) can use it.
 */
package wrg_vanilla;

import com.zennolor.api.geology.GeoMaterial;
import com.zennolor.registeries.RegistryContainer;

import java.util.List;

import net.minecraft.class_2189;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_7923;

import torveno.api.block.flora.Flora;
import torveno.api.block.flora.bush.BushBranch;
import torveno.api.block.flora.bush.BushSapling;
import torveno.api.block.flora.bush.BushSource;
import torveno.api.block.materials.SoilBlock;
import torveno.api.block.tree.blocks.Branch;
import torveno.api.block.tree.blocks.Leaves;
import torveno.api.block.tree.blocks.TreeSapling;
import torveno.api.block.tree.blocks.TreeSource;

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
        register(WrgVanilla.DIRT.getInstance().name(), new SoilBlock(class_4970.class_2251.create().strength(0.5F)));
        register(WrgVanilla.SAND.getInstance().name(), new SoilBlock(class_4970.class_2251.create().strength(0.5F)));

        // Flora: grass, one block tall.
        register(WrgVanilla.GRASS.getInstance().name(), new Flora(WrgVanilla.GRASS, class_4970.class_2251.create().noCollision().breakInstantly()));

        // The oak: its source (which grows the tree), sapling, log, branch and leaves.
        String oak = WrgVanilla.OAK.getInstance().name(), oakFamily = WrgVanilla.OAK.getInstance().family();
        class_2248 oakSource = register(oak + "_source", new TreeSource(class_4970.class_2251.create().strength(2.0F), WrgVanilla.OAK.getKey()));
        register(oak + "_source_sapling", new TreeSapling(class_4970.class_2251.create().noCollision().breakInstantly(), oakSource));
        register(oakFamily + "_log", new class_2248(class_4970.class_2251.create().strength(2.0F)));
        register(oakFamily + "_branch", new Branch(class_4970.class_2251.create().strength(2.0F).nonOpaque()));
        register(oakFamily + "_leaves", new Leaves(WrgVanilla.OAK, class_4970.class_2251.create().strength(0.2F).nonOpaque()));

        // The hazel bush: its source, sapling, branch and leaves.
        String hazel = WrgVanilla.HAZEL.getInstance().name(), hazelFamily = WrgVanilla.HAZEL.getInstance().family();
        class_2248 hazelSource = register(hazel + "_source", new BushSource(WrgVanilla.HAZEL.getKey(), class_4970.class_2251.create().strength(1.0F)));
        register(hazel + "_sapling", new BushSapling(class_4970.class_2251.create().noCollision().breakInstantly(), hazelSource));
        register(hazelFamily + "_bush_branch", new BushBranch(class_4970.class_2251.create().strength(1.0F).nonOpaque()));
        register(hazelFamily + "_bush_leaves", new Leaves(class_4970.class_2251.create().strength(0.2F).nonOpaque(), WrgVanilla.HAZEL));
    }

    private static class_2248 register(String name, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655(WrgVanilla.MOD_ID, name), block);
    }
}
