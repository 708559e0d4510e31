package torveno.api.client.data.util;

import com.google.gson.JsonObject;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_4910;
import net.minecraft.class_4925;
import net.minecraft.class_4926;
import net.minecraft.class_807;
import net.minecraft.class_813;

import static torveno.api.client.data.libraries.BlockStateLibrary.root;

/**
 * Helpers that write block models made from templates and the block state definitions pointing
 * at them. Model names are paths below root in the given modid, so "wood/oak_0" is the model
 * modid:block/wood/oak_0.
 */
@Environment(EnvType.CLIENT)
public class BlockStateUtil {

    /**
     * Writes the model modid:block/path as a child of parentNamespace:parentPath whose texture
     * slots are filled by the given textures. A later texture for the same slot replaces an
     * earlier one.
     */
    public static class_2960 applyTextureToModel(class_4910 generator, String modid, String path, String parentNamespace, String parentPath, TextureRef... textures) {
        if (textures.length == 0) throw new IllegalArgumentException("Model " + modid + ":" + path + " needs at least one texture");
        class_2960 id = modelId(modid, path);
        class_2960 parent = class_2960.method_60655(parentNamespace, parentPath);

        JsonObject slots = new JsonObject();
        for (TextureRef texture : textures) slots.addProperty(texture.key(), texture.texture().toString());
        // Break particles take the first texture unless the template names its own.
        if (!slots.has("particle")) slots.addProperty("particle", textures[0].texture().toString());

        JsonObject json = new JsonObject();
        json.addProperty("parent", parent.toString());
        json.add("textures", slots);
        generator.modelCollector.accept(id, () -> json);
        return id;
    }

    /**
     * As above with textures given as paths in modid, filling the slots "0", "1", ... in order.
     */
    public static class_2960 applyTextureToModel(class_4910 generator, String modid, String path, String parentNamespace, String parentPath, String... textures) {
        TextureRef[] refs = new TextureRef[textures.length];
        for (int i = 0; i < textures.length; i++) refs[i] = TextureRef.of(i, modid, textures[i]);
        return applyTextureToModel(generator, modid, path, parentNamespace, parentPath, refs);
    }

    /**
     * The model modid:block/path, untransformed.
     */
    public static class_807 modelOf(String modid, String path) {
        return class_4910.method_67835(modelId(modid, path));
    }

    /**
     * One of the models modid:block/path_0 to path_(vars - 1), picked at random with equal weight.
     */
    public static class_807 modelOf(String modid, String path, int vars) {
        if (vars < 1) throw new IllegalArgumentException("At least one variant is needed for " + path);
        class_813[] variants = new class_813[vars];
        for (int i = 0; i < vars; i++) variants[i] = class_4910.method_67806(modelId(modid, path + "_" + i));
        return class_4910.method_67833(variants);
    }

    /**
     * The model modid:block/path turned by rotY and then rotX degrees (multiples of 90), with
     * uvlock keeping the textures upright.
     */
    public static class_807 modelOf(String modid, String path, boolean uvlock, int rotY, int rotX) {
        class_813 variant = class_4910.method_67806(modelId(modid, path));
        switch (Math.floorMod(rotY, 360)) {
            case 0 -> { }
            case 90 -> variant = variant.method_67939(class_4910.field_56785);
            case 180 -> variant = variant.method_67939(class_4910.field_56786);
            case 270 -> variant = variant.method_67939(class_4910.field_56787);
            default -> throw new IllegalArgumentException("Y rotation is not a quarter turn: " + rotY);
        }
        switch (Math.floorMod(rotX, 360)) {
            case 0 -> { }
            case 90 -> variant = variant.method_67939(class_4910.field_56782);
            case 180 -> variant = variant.method_67939(class_4910.field_56783);
            case 270 -> variant = variant.method_67939(class_4910.field_56784);
            default -> throw new IllegalArgumentException("X rotation is not a quarter turn: " + rotX);
        }
        if (uvlock) variant = variant.method_67939(class_4910.field_56781);
        return class_4910.method_67822(variant);
    }

    /**
     * Writes the block state definition of block: the variants given by map for each combination
     * of its property values. Every combination must be in the map.
     */
    public static void CreateVariants(class_4910 generator, class_2248 block, class_4926<class_807> map) {
        generator.field_22830.accept(class_4925.of(block, map));
    }

    private static class_2960 modelId(String modid, String path) {
        return class_2960.method_60655(modid, root + path);
    }
}
