package torveno.api.client.data;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.fabricmc.fabric.api.datagen.v1.provider.FabricModelProvider;
import net.minecraft.class_2960;
import net.minecraft.class_4910;

import torveno.api.WRGApi;
import torveno.api.client.data.util.BlockStateUtil;
import torveno.api.client.data.util.TextureRef;
import torveno.api.registry.defaults.ApiBlocks;

/**
 * Block states and models of the API's own blocks. Flora, tree and bush blocks belong to the
 * mods that add content; they use FloraLibrary and TreeLibrary in their own providers.
 */
@Environment(EnvType.CLIENT)
public class ApiBlockStateProvider extends FabricModelProvider {

    public ApiBlockStateProvider(FabricDataOutput output) {
        super(output);
    }

    @Override
    public void generateBlockStateModels(class_4910 generator) {
        // River water renders as water whatever its flow; the fluid renderer draws it, the model
        // only gives the particle texture.
        generator.field_22830.accept(class_4910.method_25644(ApiBlocks.flowing_water,
                class_4910.method_67835(class_2960.method_60656("block/water"))));
        // The air over rivers is invisible.
        generator.field_22830.accept(class_4910.method_25644(ApiBlocks.flowing_air,
                class_4910.method_67835(class_2960.method_60656("block/air"))));

        // The structure marker is a plain cube with one texture on every face.
        BlockStateUtil.applyTextureToModel(generator, WRGApi.modid, "structure_block", "minecraft", "block/cube_all",
                new TextureRef("all", class_2960.method_60655(WRGApi.modid, "block/structure_block")));
        generator.field_22830.accept(class_4910.method_25644(ApiBlocks.structureBlock,
                BlockStateUtil.modelOf(WRGApi.modid, "structure_block")));
    }
}
