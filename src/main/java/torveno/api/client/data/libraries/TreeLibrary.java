/*
 * Generates block models, block state definitions and item models for tree blocks during data
 * generation. Each method derives a model path under wood/ from the block's id and writes textured
 * child models of wrg_api parent models through BlockStateUtil.applyTextureToModel. It then hands
 * the generator a state definition and an item model that point at those same paths. Both steps
 * build names from the same string pieces, so a change to one naming scheme must be mirrored in
 * the other or states will reference models that were never written.
 */
package torveno.api.client.data.libraries;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10400;
import net.minecraft.class_10821;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_4910;
import net.minecraft.class_4922;
import net.minecraft.class_4925;
import net.minecraft.class_4926;
import net.minecraft.class_807;
import net.minecraft.class_813;

import torveno.api.block.properties.MooreNeighbor;
import torveno.api.block.properties.WRGProperties;
import torveno.api.client.WRGApiDataGenerator;
import torveno.api.client.data.util.BlockStateUtil;
import torveno.api.client.data.util.TextureRef;

@Environment(EnvType.CLIENT)
public class TreeLibrary {
    /**
     * Prefix for every model written here; identifiers prepend "block/" to it, giving e.g.
     * modid:block/wood/<id>.
     */
    public static final String wood_path = "wood/";

    /**
     * Writes one model from the tree_source parent with both textures, then uses that single model
     * for every block state and for the item.
     */
    public static void source(class_4910 generator, String modid, class_2248 block, TextureRef texture0, TextureRef texture1) {
        String path = wood_path+WRGApiDataGenerator.idFromBlock(block);
        // Register Textures
        BlockStateUtil.applyTextureToModel(generator, modid, path, "wrg_api", "block/trees/tree_source", texture0, texture1);
        // direct assignment
        generator.field_22830.accept(class_4910.method_25644(block, class_4910.method_67835(class_2960.method_60655(modid, "block/"+path))));
        // item model
        generator.method_25623(block, class_2960.method_60655(modid, "block/"+path));
    }

    /**
     * Leaf shapes under block/trees/leaves/; each shape has one parent model per WOOD_AGE value,
     * picked by getPath.
     */
    @Environment(EnvType.CLIENT)
    public enum LeaveModels {
        cube("cube", true), cubic("cubic", true),
        pine("pine", false), dense_pine("dense_pine", true), sparse_pine("sparse_pine", true),
        bushy("bushy", true), bushy_jagged("bushy_jagged", true),
        bushy_roof("bushy_roof", true);

        private final String name;
        private final boolean uniform;

        LeaveModels(String name, boolean uniform) {
            this.name = name;
            this.uniform = uniform;
        }

        public boolean isUniform() {
            return this.uniform;
        }

        public String getName() {
            return this.name;
        }
        /**
         * Example: bushy with i = 2 gives "block/trees/leaves/bushy_2".
         */
        public String getPath(int i) {
            return "block/trees/leaves/"+ this.name +"_"+i;
        }
    }

    /**
     * Writes one leaf model per WOOD_AGE value from the chosen shape and maps each age to its
     * model with no rotation.
     */
    public static void leaves(class_4910 generator, class_2248 block, String modid, LeaveModels model, TextureRef textureRef) {
        String name = WRGApiDataGenerator.idFromBlock(block);
        // The loop below counts from 0 up to the last listed value, so the values are expected to
        // run without gaps from 0; with 0..3 it writes four models, _0 to _3.
        int age = WRGProperties.WOOD_AGE.method_11898().getLast();
        String jsonLoc = wood_path+name;

        for(int i = 0; i <= age; i++) {
            BlockStateUtil.applyTextureToModel(generator, modid, jsonLoc+"_"+i, "wrg_api", model.getPath(i), textureRef);
        }

        // The item model is fixed to the _3 model, which is only written when the last WOOD_AGE
        // value is at least 3.
        generator.method_65402(block, class_2960.method_60655(modid, "block/"+jsonLoc+"_3"), new class_10400());

        class_4926.class_4927<class_807, Integer> map = class_4926.method_67864(WRGProperties.WOOD_AGE);

        // Iterates the actual property values, so the map keys match the block's states even if
        // the earlier count-based loop does not.
        for(Integer i : WRGProperties.WOOD_AGE.method_11898()) {
            map.method_25794(i, BlockStateUtil.modelOf(modid, jsonLoc+"_"+i, false, 0, 0));
        }

        BlockStateUtil.CreateVariants(generator, block, map);
    }

    /**
     * Builds branch models in four thicknesses and five shapes, then picks one per (WOOD_AGE,
     * MOORE_NEIGHBOUR) state. WOOD_AGE selects the thickness and the neighbour picks shape plus
     * rotation.
     */
    public static void branch(class_4910 generator, class_2248 block, String modid, TextureRef textureRef) {
        String name = WRGApiDataGenerator.idFromBlock(block);
        String jsonLoc = wood_path+name;
        String single = "single";
        String angled = "angled";
        String straight = "straight";
        String edge = "edge";
        String corner = "corner";
        String parentLoc = "block/trees/";

        // Register all Base Textures
        for(int i = 0; i < 4; i++) {
            // 0..3 map to thin, thick, broad and broader; any other value gives "", producing
            // names such as wood/x__corner that no call below writes.
            String size = switch(i) {
                case 0 -> "thin";
                case 1 -> "thick";
                case 2 -> "broad";
                case 3 -> "broader";
                default -> "";
            };
            BlockStateUtil.applyTextureToModel(generator, modid, jsonLoc+"_"+size+ "_"+single, "wrg_api", parentLoc+"branch_"+size+ "_"+single, textureRef);
            BlockStateUtil.applyTextureToModel(generator, modid, jsonLoc+"_"+size+ "_"+straight, "wrg_api", parentLoc+"branch_"+size+ "_"+straight, textureRef);
            BlockStateUtil.applyTextureToModel(generator, modid, jsonLoc+"_"+size+ "_"+angled, "wrg_api", parentLoc+"branch_"+size+ "_"+angled, textureRef);
            BlockStateUtil.applyTextureToModel(generator, modid, jsonLoc+"_"+size+ "_"+edge, "wrg_api", parentLoc+"branch_"+size+ "_"+edge, textureRef);
            BlockStateUtil.applyTextureToModel(generator, modid, jsonLoc+"_"+size+ "_"+corner, "wrg_api", parentLoc+"branch_"+size+ "_"+corner, textureRef);
        }

        // item model
        generator.method_25623(block, class_2960.method_60655(modid, "block/"+jsonLoc+"_thin_"+straight));


        // Each Moore neighbour index selects a model and its x/y rotation
        class_4926.class_4928<class_807, Integer, MooreNeighbor> map = class_4926.method_67865(WRGProperties.WOOD_AGE, WRGProperties.MOORE_NEIGHBOUR);
        // models, rotX and rotY are parallel 27-entry tables indexed by MooreNeighbor.getIndex();
        // an index of 27 or more throws ArrayIndexOutOfBoundsException. Example: index 4 gives
        // straight with x 90 and y 0, so age 1 selects wood/<id>_thick_straight turned 90 on x.
        String[] models = {corner, edge, corner, edge, straight, edge, corner, edge, corner, angled, straight, angled, straight, single, straight, angled, straight, angled, corner, edge, corner, edge, straight, edge, corner, edge, corner};
        int[] rotX = {0, 0, 0, 0, 90, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 , 0, 0, 270, 270, 270, 180, 270, 180, 270, 270, 270};
        int[] rotY = {0, 0, 90, 270, 0, 90, 270, 180, 180, 0, 0, 90, 270, 0, 90, 270, 180, 180, 0, 0, 90, 90, 0, 270, 270, 180, 180};

        for(Integer integer : WRGProperties.WOOD_AGE.method_11898()) { // for every thickness
            int age = integer;
            String size = switch(age) {
                case 0 -> "thin";
                case 1 -> "thick";
                case 2 -> "broad";
                case 3 -> "broader";
                default -> "";
            };
            for(MooreNeighbor parent : MooreNeighbor.values()) {
                int idx = parent.getIndex();
                String modelName = jsonLoc+"_"+size+"_"+models[idx];
                // modelOf takes the y rotation before the x rotation, so the arrays are passed in
                // that order.
                map.method_25798(age, parent, BlockStateUtil.modelOf(modid, modelName, false, rotY[idx], rotX[idx]));
            }
        }
        BlockStateUtil.CreateVariants(generator, block, map);
    }

    /**
     * Writes four sapling stage models plus one leaf model taken from the shape's first age, all
     * under wood/sapling/. The stage model for age 0 doubles as the item model.
     */
    public static void sapling(class_4910 generator, class_2248 block, String modid, TextureRef texture, LeaveModels model, TextureRef leaftexture) {
        String name = WRGApiDataGenerator.idFromBlock(block);
        String loc = wood_path+"sapling/";
        String age_0= loc+name+"_0";
        String age_1= loc+name+"_1";
        String age_2= loc+name+"_2";
        String age_3= loc+name+"_3";
        String leaf = loc+name+"_leaf";
        BlockStateUtil.applyTextureToModel(generator, modid, age_0, "wrg_api", "block/trees/tree_sapling_0", texture);
        BlockStateUtil.applyTextureToModel(generator, modid, age_1, "wrg_api", "block/trees/tree_sapling_1", texture);
        BlockStateUtil.applyTextureToModel(generator, modid, age_2, "wrg_api", "block/trees/tree_sapling_2", texture);
        BlockStateUtil.applyTextureToModel(generator, modid, age_3, "wrg_api", "block/trees/tree_sapling_3", texture);
        // Only getPath(0) is used, so the sapling leaf always shows the shape's first-age form.
        BlockStateUtil.applyTextureToModel(generator, modid, leaf, "wrg_api", model.getPath(0), leaftexture);

        generator.method_25623(block, class_2960.method_60655(modid, "block/"+age_0)); // item model

        class_807 leafVariant = class_4910.method_67835(class_2960.method_60655(modid, "block/"+leaf));
        class_813 age0 = class_4910.method_67806(class_2960.method_60655(modid, "block/"+age_0));
        class_813 age1 = class_4910.method_67806(class_2960.method_60655(modid, "block/"+age_1));
        class_813 age2 = class_4910.method_67806(class_2960.method_60655(modid, "block/"+age_2));
        class_813 age3 = class_4910.method_67806(class_2960.method_60655(modid, "block/"+age_3));

        // The leaf part is added with no condition and so appears in every state, while each stage
        // model is attached under its own WOOD_AGE condition for 0 to 3.
        generator.field_22830.accept(class_4922.method_25758(block).method_25764(leafVariant).method_25762(class_4910.method_67834().method_67847(WRGProperties.WOOD_AGE, 0), class_4910.method_67822(age0))
                .method_25762(class_4910.method_67834().method_67847(WRGProperties.WOOD_AGE, 1), class_4910.method_67822(age1))
                .method_25762(class_4910.method_67834().method_67847(WRGProperties.WOOD_AGE, 2), class_4910.method_67822(age2))
                .method_25762(class_4910.method_67834().method_67847(WRGProperties.WOOD_AGE, 3), class_4910.method_67822(age3)));
    }

    /**
     * Writes four leaf models from block/trees/leaves_N, or leaves_pine_N when pine is true. Each
     * is then offered in four orientations.
     */
    public static void leaves(class_4910 generator, class_2248 block, String modid, TextureRef textureRef, int tint, boolean pine) {
        int vars = 4;
        String suffix = "";
        String name = WRGApiDataGenerator.idFromBlock(block);
        if(pine)suffix = "_pine";
        for(int i = 0; i < vars; i++) {
            BlockStateUtil.applyTextureToModel(generator, modid, wood_path+name + "_" + i, "wrg_api", "block/trees/leaves" + suffix + "_" + i, textureRef);
        }

        // Slot k = i*4 holds model i unrotated and k+1..k+3 its three rotations; e.g. i = 2 fills
        // slots 8 to 11, sixteen entries in total.
        class_813[] variants = new class_813[vars*4];
        for(int i = 0; i < vars; i++) {
            int k = i*4;
            variants[k] = class_4910.method_67806(class_2960.method_60655(modid, "block/"+wood_path+name + "_" + (i)));
            variants[k+1] = class_4910.method_67806(class_2960.method_60655(modid, "block/"+wood_path+name + "_" + (i))).method_67942(class_10821.field_57030);
            variants[k+2] = class_4910.method_67806(class_2960.method_60655(modid, "block/"+wood_path+name + "_" + (i))).method_67942(class_10821.field_57031);
            variants[k+3] = class_4910.method_67806(class_2960.method_60655(modid, "block/"+wood_path+name + "_" + (i))).method_67942(class_10821.field_57032);
        }

        // All sixteen variants go into one definition that covers every state of the block.
        generator.field_22830.accept(class_4925.method_67853(block, class_4910.method_67833(variants)));
        generator.method_65402(block, class_2960.method_60655(modid, "block/"+wood_path+name + "_0"), new class_10400()); // item model
    }

}
