package torveno.api.client.data.libraries;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10396;
import net.minecraft.class_10400;
import net.minecraft.class_2248;
import net.minecraft.class_2741;
import net.minecraft.class_2756;
import net.minecraft.class_2960;
import net.minecraft.class_4910;
import net.minecraft.class_4922;
import net.minecraft.class_4926;
import net.minecraft.class_807;
import net.minecraft.class_813;

import torveno.api.block.flora.Flora;
import torveno.api.block.properties.FloraStage;
import torveno.api.block.properties.WRGProperties;
import torveno.api.block.properties.shapes.TripleBlockHalf;
import torveno.api.client.WRGApiDataGenerator;
import torveno.api.client.data.util.TextureRef;

import static torveno.api.block.properties.WRGProperties.FLORA_AGE;
import static torveno.api.block.properties.WRGProperties.FLORA_STAGE;
import static torveno.api.client.data.libraries.BlockStateLibrary.root;
import static torveno.api.client.data.util.BlockStateUtil.CreateVariants;
import static torveno.api.client.data.util.BlockStateUtil.applyTextureToModel;
import static torveno.api.client.data.util.BlockStateUtil.modelOf;
import static torveno.api.client.data.util.TextureRef.of;

/**
 * Client-only data generation helpers. Each method writes the flora models from shared wrg_api
 * templates and then the blockstate that maps FLORA_STAGE and FLORA_AGE, plus a half property
 * where there is one, to those models.
 */
@Environment(EnvType.CLIENT)
public class FloraLibrary {

    /**
     * Prefix for every generated model name and item model id in this class. The template paths in
     * the enums hard-code "flora/" and do not follow it.
     */
    public static String modelPath = "flora/";

    //region Flower Models

    @Environment(EnvType.CLIENT)
    public enum FloraModels {
        /**
         * The number is how many model variants the template has, read as getPath(0) to
         * getPath(vars - 1).
         */
        carpet(    "carpet",    4),
        flower(    "flower",    4),
        grass(     "grass",     4),
        grass_cluster("grass_cluster",4),
        grass_outward("grass_outward",4),
        rowed_crop("rowed_crop",4),

        ;

        private final String name;
        private final int vars;

        FloraModels(String name, int vars) {
            this.name = name;
            this.vars = vars;
        }

        public String getName() { return name; }
        public int getVars() { return vars; }

        /**
         * Template path, for example grass gives root + "flora/grass", and getPath(2) gives root +
         * "flora/grass_2".
         */
        public String getPath() { return root + "flora/" + name; }
        public String getPath(int i) { return getPath() + "_" + i; }
    }

    /**
     * Creates a flower blockstate with a given model template.<br>
     * Accepts 6 textures:<br>
     * - A floral sprout texture acting as layer 0. <br>
     * - A small rosette texture acting as layer 0. <br>
     * - A medium rosette texture acting as layer 0. <br>
     * - A large rosette texture acting as layer 0. <br>
     * - A flower texture acting as layer 1 (flowering stage). <br>
     * - A fruit texture acting as layer 1 (fruiting stage).<br>
     * @param generator Pass in the generator.
     * @param block The blockstate's block
     * @param modid The blockstate's modid target
     * @param model The block model template, accepts one of these:<br>
     *              - grass<br>
     *              - rowed_crop<br>
     *              - grass_cluster<br>
     *              - grass_outward<br>
     *              - flower<br>
     * @param tintedOverlay if the large stage model texture should use grayscale tint or not<br>
     * @param texture The texture directory in [block/flora/]
     */

    public static void flora(
            class_4910 generator,
            class_2248 block, String modid,
            FloraModels model,
            boolean tintedOverlay,
            String texture
    ) {
        // Only the flowering and fruits templates take this suffix. The sprout to large models
        // always use the plain template.
        String variant = tintedOverlay ? "_tinted" : "";
        String name = WRGApiDataGenerator.idFromBlock(block);

        //Apply the textures to the models.
        for (int i = 0; i < model.getVars(); i++) {
            // Each age and variant index gets its own model. The name pattern is <name>_<age>_<i>,
            // with age 1 to 4 standing for sprout, small, medium and large.
            applyTextureToModel(
                    generator, modid, modelPath + name + "_1_" + i,
                    "wrg_api", model.getPath(i),
                    of(0, modid, "block/flora/" + texture  + "_sprout")
            );
            applyTextureToModel(
                    generator, modid, modelPath + name + "_2_" + i,
                    "wrg_api", model.getPath(i),
                    of(0, modid, "block/flora/" + texture +  "_small")
            );
            applyTextureToModel(
                    generator, modid, modelPath + name + "_3_" + i,
                    "wrg_api", model.getPath(i),
                    of(0, modid, "block/flora/" + texture +  "_medium")
            );
            applyTextureToModel(
                    generator, modid, modelPath + name + "_4_" + i,
                    "wrg_api", model.getPath(i),
                    of(0, modid, "block/flora/" + texture +  "_large")
            );
            // Flowering and fruits use the flower_<i>_flowering template for every FloraModels
            // value. Layer 0 keeps the large texture and layer 1 adds the overlay.
            applyTextureToModel(
                    generator, modid, modelPath + name + "_4_flowering_" + i,
                    "wrg_api", "block/flora/flower_" + i + "_flowering" + variant,
                    of(0, modid, "block/flora/" + texture +  "_large"),
                    of(1, modid, "block/flora/" + texture +  "_flowering")
            );
            applyTextureToModel(
                    generator, modid, modelPath + name + "_4_fruits_" + i,
                    "wrg_api", "block/flora/flower_" + i + "_flowering" + variant,
                    of(0, modid, "block/flora/" + texture  + "_large"),
                    of(1, modid, "block/flora/" + texture  + "_fruits")
            );
        }

        //Assign item model
        generator.method_65402(block, class_2960.method_60655(modid, root + modelPath + name + "_3_0"), new class_10400());

        //Create the variant map
        class_4926.class_4928<class_807, FloraStage, Integer> map = class_4926.method_67865(FLORA_STAGE, FLORA_AGE);

        for (FloraStage stage : FloraStage.values()) {
            // Ages are expected to run from 0 to 4. Age 0 is empty, 4 is the grown stage with
            // flower and fruit overlays, and 1 to 3 use the models written in the loop above.
            for (int i : FLORA_AGE.method_11898()) {
                //Apply empty flora block model
                if (i == 0) {
                    // Age 0 renders nothing in every stage.
                    map.method_25798(stage, i, class_4910.method_67835(class_2960.method_60656("block/air")));
                    continue;
                }

                //Apply flowering flora model
                if (i == 4) {
                    // Any stage other than FLOWERING or FRUITS uses the plain large model.
                    String suffix = switch (stage) {
                        case FLOWERING -> "_flowering";
                        case FRUITS -> "_fruits";
                        default -> "";
                    };
                    // At age 4 the flowering and fruits stages pick the models built as
                    // <name>_4_flowering_<i> and <name>_4_fruits_<i>, so the suffix comes before
                    // the variant index here.
                    map.method_25798(stage, i, modelOf(modid, modelPath + name + "_" + i + suffix, model.getVars()));
                    continue;
                }

                //Apply nonflowering flora model
                map.method_25798(stage, i, modelOf(modid, modelPath + name + "_" + i + "_0"));
            }
        }

        //Create variants for the blockstate
        CreateVariants(generator, block, map);
    }

    /**
     * Creates a flower blockstate with a given model template.<br>
     * Stages below tallAge use a single texture acting as layer 0.<br>
     * Stages from tallAge on use a texture with _top and _bot variants acting as layer 0.<br>
     * The large stage also accepts a flowering and a fruits texture acting as layer 1. Variants: _bot, _top. <br>
     * @param generator Pass in the generator.
     * @param block The blockstate's block
     * @param modid The blockstate's modid target
     * @param model The block model template, accepts one of these:<br>
     *              - grass <br>
     *              - rowed_crop <br>
     *              - grass_cluster <br>
     *              - grass_outward <br>
     * @param tintedOverlay if the large stage model texture should use grayscale tint or not<br>
     * @param texture The texture directory in [block/flora/]
     * @param tallAge when flora becomes large, what should its age be?
     */

    public static void tallFlora(
            class_4910 generator,
            class_2248 block, String modid,
            FloraModels model,
            boolean tintedOverlay,
            String texture,
            int tallAge
    ) {
        // Only the _flowering templates at age 4 take this suffix.
        String variant = tintedOverlay ? "_tinted" : "";
        String name = WRGApiDataGenerator.idFromBlock(block);

        // Indexed by age, so index 0 ("air") is never read by the loop starting at 1. It only
        // keeps types[i] in step with the age value.
        String[] types = {"air", "sprout", "small", "medium", "large"};

        //Apply the textures to the models.
        for (int i = 1; i <= 4; i++) {
            // Ages below tallAge get one model named <name>_<age>. From tallAge on, each age gets
            // a _top_ and a _bot_ model, and the blockstate below asks for exactly these names.
            if (i < tallAge) {
                applyTextureToModel(
                        generator, modid, modelPath + name + "_" + i,
                        "wrg_api", model.getPath(0),
                        of(0, modid, "block/flora/" + texture + "_" + types[i])
                );
            } else {
                // The _top_ and _bot_ models share the single-block template and differ only by
                // the texture's _top or _bot ending.
                applyTextureToModel(
                        generator, modid, modelPath + name + "_top_" + i,
                        "wrg_api", model.getPath(0),
                        of(0, modid, "block/flora/" + texture + "_" + types[i] + "_top")
                );
                applyTextureToModel(
                        generator, modid, modelPath + name + "_bot_" + i,
                        "wrg_api", model.getPath(0),
                        of(0, modid, "block/flora/" + texture + "_"+ types[i] + "_bot")
                );
            }
        }
        // The four age 4 overlay models are written whatever tallAge is, because the blockstate
        // always asks for them at age 4.
        applyTextureToModel(
                generator, modid, modelPath + name + "_top_4_flowering",
                "wrg_api", model.getPath(0)  + "_flowering" + variant,
                of(0, modid, "block/flora/" + texture  + "_large_top"),
                of(1, modid, "block/flora/" + texture  + "_flowering_top")
        );
        applyTextureToModel(
                generator, modid, modelPath + name + "_top_4_fruits",
                "wrg_api", model.getPath(0)  + "_flowering" + variant,
                of(0, modid, "block/flora/" + texture  + "_large_top"),
                of(1, modid, "block/flora/" + texture  + "_fruits_top")
        );
        applyTextureToModel(
                generator, modid, modelPath + name + "_bot_4_flowering",
                "wrg_api", model.getPath(0)  + "_flowering" + variant,
                of(0, modid, "block/flora/" + texture  + "_large_bot"),
                of(1, modid, "block/flora/" + texture  + "_flowering_bot")
        );
        applyTextureToModel(
                generator, modid, modelPath + name + "_bot_4_fruits",
                "wrg_api", model.getPath(0)  + "_flowering" + variant,
                of(0, modid, "block/flora/" + texture  + "_large_bot"),
                of(1, modid, "block/flora/" + texture  + "_fruits_bot")
        );

        //Assign item model
        generator.method_65402(block, class_2960.method_60655(modid, root + modelPath + name + "_top_4_flowering"), new class_10400());

        //Create the variant map
        class_4926.class_4929<class_807, FloraStage, Integer, class_2756> map = class_4926.method_67866(FLORA_STAGE, FLORA_AGE, class_2741.field_12533);

        for (FloraStage stage : FloraStage.values()) {
            for (int i : FLORA_AGE.method_11898()) {
                //Apply empty flora block model
                if (i == 0) {
                    // Both halves are air at age 0.
                    map.method_25807(stage, i, class_2756.field_12607, class_4910.method_67835(class_2960.method_60656("block/air")));
                    map.method_25807(stage, i, class_2756.field_12609, class_4910.method_67835(class_2960.method_60656("block/air")));
                    continue;
                }

                //Apply flowering flora model
                if (i == 4) {
                    // Stages other than FLOWERING or FRUITS use the plain _top_4 and _bot_4
                    // models.
                    String suffix = switch (stage) {
                        case FLOWERING -> "_flowering";
                        case FRUITS -> "_fruits";
                        default -> "";
                    };
                    // Age 4 is always drawn as two blocks, whatever tallAge is. For the plain
                    // stage this needs the _top_4 and _bot_4 models, and the texture loop writes
                    // those only when tallAge is 4 or less.
                    map.method_25807(stage, i, class_2756.field_12609, modelOf(modid, modelPath + name + "_top_" + i + suffix));
                    map.method_25807(stage, i, class_2756.field_12607, modelOf(modid, modelPath + name + "_bot_" + i + suffix));
                    continue;
                }

                //Apply nonflowering flora model
                if (i < tallAge) {
                    // Below tallAge the one-block model goes into the field_12607 slot, the same
                    // slot as the _bot models, and field_12609 is air.
                    map.method_25807(stage, i, class_2756.field_12609, class_4910.method_67835(class_2960.method_60656("block/air")));
                    map.method_25807(stage, i, class_2756.field_12607, modelOf(modid, modelPath + name + "_" + i));
                    continue;
                }

                // Ages from tallAge up to 3 use the split models written for them in the texture
                // loop.
                map.method_25807(stage, i, class_2756.field_12609, modelOf(modid, modelPath + name + "_top_" + i));
                map.method_25807(stage, i, class_2756.field_12607, modelOf(modid, modelPath + name + "_bot_" + i));
            }
        }

        //Create variants for the blockstate
        CreateVariants(generator, block, map);
    }

    /**
     * Creates a flower blockstate with a given model template.<br>
     * Stages below tallAge use a single texture acting as layer 0.<br>
     * Stages from tallAge up to soaringAge use a texture with _top and _bot variants acting as layer 0.<br>
     * Stages from soaringAge on use a texture with _top, _mid and _bot variants acting as layer 0.<br>
     * The large stage also accepts a flowering and a fruits texture acting as layer 1. Variants: _bot, _mid, and _top. <br>
     * @param generator Pass in the generator.
     * @param block The blockstate's block
     * @param modid The blockstate's modid target
     * @param model The block model template, accepts one of these:<br>
     *              - grass <br>
     *              - rowed_crop <br>
     *              - grass_cluster <br>
     *              - grass_outward <br>
     * @param tintedOverlay if the large stage model texture should use grayscale tint or not<br>
     * @param texture The texture directory in [block/flora/]
     * @param tallAge when flora becomes large, what should its age be?
     * @param soaringAge when flora spans three blocks, what should its age be?
     */

    public static void soaringFlora(
            class_4910 generator,
            class_2248 block, String modid,
            FloraModels model,
            boolean tintedOverlay,
            String texture,
            int tallAge,
            int soaringAge
    ) {
        String variant = tintedOverlay ? "_tinted" : "";
        String name = WRGApiDataGenerator.idFromBlock(block);

        String[] types = {"air", "sprout", "small", "medium", "large"};

        //Apply the textures to the models.
        for (int i = 1; i <= 4; i++) {
            // Rules for each age: below tallAge it is one model, from tallAge up to soaringAge it
            // is top and bot, and from soaringAge on it is top, mid and bot. For example, with
            // tallAge 2 and soaringAge 3: age 1 is single, age 2 is split in two, and ages 3 and 4
            // are split in three.
            if (i < tallAge) {
                applyTextureToModel(
                        generator, modid, modelPath + name + "_" + i,
                        "wrg_api", model.getPath(0),
                        of(0, modid, "block/flora/" + texture + "_" + types[i])
                );
            } else if (i >= tallAge && i < soaringAge) {
                // The i >= tallAge test is already implied by failing the first branch.
                applyTextureToModel(
                        generator, modid, modelPath + name + "_top_" + i,
                        "wrg_api", model.getPath(0),
                        of(0, modid, "block/flora/" + texture + "_" + types[i] + "_top")
                );
                applyTextureToModel(
                        generator, modid, modelPath + name + "_bot_" + i,
                        "wrg_api", model.getPath(0),
                        of(0, modid, "block/flora/" + texture + "_"+ types[i] + "_bot")
                );
            } else {
                applyTextureToModel(
                        generator, modid, modelPath + name + "_top_" + i,
                        "wrg_api", model.getPath(0),
                        of(0, modid, "block/flora/" + texture + "_" + types[i] + "_top")
                );
                applyTextureToModel(
                        generator, modid, modelPath + name + "_mid_" + i,
                        "wrg_api", model.getPath(0),
                        of(0, modid, "block/flora/" + texture + "_" + types[i] + "_mid")
                );
                applyTextureToModel(
                        generator, modid, modelPath + name + "_bot_" + i,
                        "wrg_api", model.getPath(0),
                        of(0, modid, "block/flora/" + texture + "_"+ types[i] + "_bot")
                );
            }
        }
        // These six overlay models are written whatever tallAge and soaringAge are, since age 4
        // always maps to them.
        applyTextureToModel(
                generator, modid, modelPath + name + "_top_4_flowering",
                "wrg_api", model.getPath(0)  + "_flowering" + variant,
                of(0, modid, "block/flora/" + texture  + "_large_top"),
                of(1, modid, "block/flora/" + texture  + "_flowering_top")
        );
        applyTextureToModel(
                generator, modid, modelPath + name + "_top_4_fruits",
                "wrg_api", model.getPath(0)  + "_flowering" + variant,
                of(0, modid, "block/flora/" + texture  + "_large_top"),
                of(1, modid, "block/flora/" + texture  + "_fruits_top")
        );
        applyTextureToModel(
                generator, modid, modelPath + name + "_mid_4_flowering",
                "wrg_api", model.getPath(0)  + "_flowering" + variant,
                of(0, modid, "block/flora/" + texture  + "_large_mid"),
                of(1, modid, "block/flora/" + texture  + "_flowering_mid")
        );
        applyTextureToModel(
                generator, modid, modelPath + name + "_mid_4_fruits",
                "wrg_api", model.getPath(0)  + "_flowering" + variant,
                of(0, modid, "block/flora/" + texture  + "_large_mid"),
                of(1, modid, "block/flora/" + texture  + "_fruits_mid")
        );
        applyTextureToModel(
                generator, modid, modelPath + name + "_bot_4_flowering",
                "wrg_api", model.getPath(0)  + "_flowering" + variant,
                of(0, modid, "block/flora/" + texture  + "_large_bot"),
                of(1, modid, "block/flora/" + texture  + "_flowering_bot")
        );
        applyTextureToModel(
                generator, modid, modelPath + name + "_bot_4_fruits",
                "wrg_api", model.getPath(0)  + "_flowering" + variant,
                of(0, modid, "block/flora/" + texture  + "_large_bot"),
                of(1, modid, "block/flora/" + texture  + "_fruits_bot")
        );

        //Assign item model
        generator.method_65402(block, class_2960.method_60655(modid, root + modelPath + name + "_top_4_flowering"), new class_10400());

        //Create the variant map
        class_4926.class_4929<class_807, FloraStage, Integer, TripleBlockHalf> map = class_4926.method_67866(FLORA_STAGE, FLORA_AGE, WRGProperties.TRIPLE_BLOCK_HALF);

        for (FloraStage stage : FloraStage.values()) {
            for (int i : FLORA_AGE.method_11898()) {
                //Apply empty flora block model
                if (i == 0) {
                    // Age 0 is air in all three parts.
                    map.method_25807(stage, i, TripleBlockHalf.LOWER, class_4910.method_67835(class_2960.method_60656("block/air")));
                    map.method_25807(stage, i, TripleBlockHalf.MIDDLE, class_4910.method_67835(class_2960.method_60656("block/air")));
                    map.method_25807(stage, i, TripleBlockHalf.UPPER, class_4910.method_67835(class_2960.method_60656("block/air")));
                    continue;
                }

                //Apply flowering flora model
                if (i == 4) {
                    String suffix = switch (stage) {
                        case FLOWERING -> "_flowering";
                        case FRUITS -> "_fruits";
                        default -> "";
                    };
                    // Age 4 is always drawn as three blocks. The plain _mid_4 model exists only
                    // when soaringAge is 4 or less, because the texture loop writes _mid_ models
                    // only for ages at or above soaringAge.
                    map.method_25807(stage, i, TripleBlockHalf.UPPER, modelOf(modid, modelPath + name + "_top_" + i + suffix));
                    map.method_25807(stage, i, TripleBlockHalf.MIDDLE, modelOf(modid, modelPath + name + "_mid_" + i + suffix));
                    map.method_25807(stage, i, TripleBlockHalf.LOWER, modelOf(modid, modelPath + name + "_bot_" + i + suffix));
                    continue;
                }

                //Apply nonflowering flora model
                if (i >= tallAge && i < soaringAge) {
                    // A two-block stage fills LOWER and MIDDLE. The _top model goes into MIDDLE,
                    // and UPPER stays air.
                    map.method_25807(stage, i, TripleBlockHalf.UPPER, class_4910.method_67835(class_2960.method_60656("block/air")));
                    map.method_25807(stage, i, TripleBlockHalf.MIDDLE, modelOf(modid, modelPath + name + "_top_" + i));
                    map.method_25807(stage, i, TripleBlockHalf.LOWER, modelOf(modid, modelPath + name + "_bot_" + i));
                    continue;
                }
                // This check sits after the two-block check. Ages that reach neither branch are at
                // or above soaringAge and fall through to the three-part mapping below.
                if (i < tallAge) {
                    map.method_25807(stage, i, TripleBlockHalf.UPPER, class_4910.method_67835(class_2960.method_60656("block/air")));
                    map.method_25807(stage, i, TripleBlockHalf.MIDDLE, class_4910.method_67835(class_2960.method_60656("block/air")));
                    map.method_25807(stage, i, TripleBlockHalf.LOWER, modelOf(modid, modelPath + name + "_" + i));
                    continue;
                }

                // Ages at or above soaringAge use the three models written for them in the texture
                // loop.
                map.method_25807(stage, i, TripleBlockHalf.UPPER, modelOf(modid, modelPath + name + "_top_" + i));
                map.method_25807(stage, i, TripleBlockHalf.MIDDLE, modelOf(modid, modelPath + name + "_mid_" + i));
                map.method_25807(stage, i, TripleBlockHalf.LOWER, modelOf(modid, modelPath + name + "_bot_" + i));
            }
        }

        //Create variants for the blockstate
        CreateVariants(generator, block, map);
    }

    /**
     * Creates a flower blockstate with a given model template.
     * Accepts 3 textures:
     * - A base texture acting as layer 0.
     * - A flower texture acting as layer 1 (flowering stage).
     * - A fruit texture acting as layer 1 (fruiting stage).
     * @param generator Pass in the generator.
     * @param block The blockstate's block
     * @param modid The blockstate's modid target
     * @param texture The texture directory in [block/flora/]
     * @param tinted if the flowering and fruiting models should use the tinted template or not
     */

    public static void flower(
            class_4910 generator,
            class_2248 block, String modid,
            String texture,
            boolean tinted) {
        // The number of flower templates, flower_0 to flower_4, that the ages choose between.
        int vars = 5;
        String name = WRGApiDataGenerator.idFromBlock(block);
        String variant = tinted ? "_tinted" : "";

        //Apply the flower textures to the models.
        for (int i = 0; i < vars; i++) {
            // The four ages share one template and texture and differ only by model name, so each
            // age has a name for the blockstate to point at. These names carry no modelPath
            // prefix, unlike the other methods.
            applyTextureToModel(generator, modid, name + "_1_" + i, "wrg_api", "block/flora/flower_" + i, "block/flora/" + texture);
            applyTextureToModel(generator, modid, name + "_2_" + i, "wrg_api", "block/flora/flower_" + i, "block/flora/" + texture);
            applyTextureToModel(generator, modid, name + "_3_" + i, "wrg_api", "block/flora/flower_" + i, "block/flora/" + texture);
            applyTextureToModel(generator, modid, name + "_4_" + i, "wrg_api", "block/flora/flower_" + i, "block/flora/" + texture);
            // Layer 0 is the base texture and layer 1 is the flowering or fruits overlay. tinted
            // only changes which template is used.
            applyTextureToModel(generator, modid, name + "_4_flowering_" + i, "wrg_api", "block/flora/flower_" + i + "_flowering" + variant,
                    of(0, modid, "block/flora/" + texture), of(1, modid, "block/flora/" + texture + "_flowering"));
            applyTextureToModel(generator, modid, name + "_4_fruits_" + i, "wrg_api", "block/flora/flower_" + i + "_flowering" + variant,
                    of(0, modid, "block/flora/" + texture), of(1, modid, "block/flora/" + texture + "_fruits"));
        }

        //Assign item model
        generator.method_65402(block, class_2960.method_60655(modid, root + name + "_3_0"), new class_10400());

        //Create the variant map
        class_4926.class_4928<class_807, FloraStage, Integer> map = class_4926.method_67865(FLORA_STAGE, FLORA_AGE);

        for (FloraStage stage : FloraStage.values()) {
            for (int i : FLORA_AGE.method_11898()) {
                //Apply empty flora block model
                if (i == 0) {
                    // Age 0 renders nothing in every stage.
                    map.method_25798(stage, i, class_4910.method_67835(class_2960.method_60656("block/air")));
                    continue;
                }

                //Apply flower model
                String suffix = switch (stage) {
                    case FLOWERING -> "_flowering";
                    case FRUITS -> "_fruits";
                    default -> "";
                };
                // The name pattern is <name>_<age><suffix>, spread over vars variants, with no
                // modelPath prefix; only age 4 has flowering and fruits models.
                map.method_25798(stage, i, modelOf(modid, name + "_" + i + (i == 4 ? suffix : ""), vars));
            }
        }

        //Create variants for the blockstate
        CreateVariants(generator, block, map);
    }

    @Environment(EnvType.CLIENT)
    public enum ShrubModels {
        /**
         * Each shrub template has 3 variants, read as getPath(0) to getPath(2).
         */
        normal(     "normal",   3),
        inward(      "inward",    3),
        outward(        "outward",     3),

        ;

        private final String name;
        private final int vars;

        ShrubModels(String name, int vars) {
            this.name = name;
            this.vars = vars;
        }

        public String getName() { return name; }
        public int getVars() { return vars; }

        /**
         * For example inward gives root + "flora/shrub_inward", and getPath(1) gives root +
         * "flora/shrub_inward_1".
         */
        public String getPath() { return root + "flora/shrub_" + name; }
        public String getPath(int i) { return getPath() + "_" + i; }
    }

    /**
     * Standard shrub model<br>
     * Accepts 4 textures:<br>
     * - A stem texture acting as layer 0. <br>
     * - A foliage texture acting as layer 1. <br>
     * - A flower texture acting as layer 2. (Flowering stage)<br>
     * - A fruit texture acting as layer 2. (Fruiting stage)<br>
     * @param generator Pass in the generator.
     * @param block The blockstate's block
     * @param modid The blockstate's modid target
     * @param models examples:
     *             - normal: branches shooting outward and up from a center branch.
     *             - inward: branches curled inward and up.
     *             - outward: branches curled outward and down.
     * @param tintedOverlay if the large stage model texture should use grayscale tint or not
     * @param texture The texture directory in [block/flora/]
     */

    public static void shrub(
            class_4910 generator,
            class_2248 block, String modid,
            ShrubModels models,
            boolean tintedOverlay,
            String texture
    ) {

        String name = WRGApiDataGenerator.idFromBlock(block);
        // Indexed by age value, so index 0 ("air") only keeps the indices aligned with ages. The
        // last FLORA_AGE value must not exceed 4, or age[j] and age[age_val] go out of bounds.
        String[] age = {"air", "sprout", "small", "medium", "large"};
        // Only the flowering and fruits templates take this suffix.
        String variant = tintedOverlay ? "_tinted" : "";

        //Apply the textures to the models.
        for (int i = 0; i < models.getVars(); i++) {
            //apply textures to model
            for (int j = 1; j <= FLORA_AGE.method_11898().getLast(); j++) {
                //Shrub textures
                TextureRef stem = of(0, modid, root + modelPath + texture + "_" + age[j] + "_stem");
                // Foliage is layer 1 over the stem on layer 0. Every age has its own stem and
                // foliage texture.
                TextureRef foliage = of(1, modid, root + modelPath + texture + "_" + age[j]);
                // Flowers and fruits both take layer 2. Each model carries one of them, never
                // both.
                TextureRef flowers = of(2, modid, root + modelPath + texture + "_" + age[j] + "_flowering");
                TextureRef fruits = of(2, modid, root + modelPath + texture + "_" + age[j] + "_fruits");

                //apply shrub textures to models
                applyTextureToModel(generator, modid, modelPath + name + "_" + age[j] + "_" + i, "wrg_api", models.getPath(i), stem, foliage);
                // The flowering and fruits models use the _flowering template, which has a third
                // layer. The plain model has only stem and foliage.
                applyTextureToModel(generator, modid, modelPath + name + "_" + age[j] + "_flowering_" + i, "wrg_api", models.getPath(i) + "_flowering" + variant,
                        stem, foliage, flowers);
                applyTextureToModel(generator, modid, modelPath + name + "_" + age[j] + "_fruits_" + i, "wrg_api", models.getPath(i) + "_flowering" + variant,
                        stem, foliage, fruits);
            }
        }

        //Assign item model, tinted with the medium stage stem color
        generator.method_65402(block, class_2960.method_60655(modid, root + modelPath + name + "_" + age[3] + "_flowering_" + 0),
                new class_10396(((Flora) block).getColorProvider().stemLut()[3]));

        //Create the variant map
        class_4926.class_4928<class_807, FloraStage, Integer> map = class_4926.method_67865(FLORA_STAGE, FLORA_AGE);
        for (FloraStage stage : FloraStage.values()) {
            for (int age_val : FLORA_AGE.method_11898()) {
                /*Apply good-old air*/
                if (age_val == 0) {
                    // Age 0 renders nothing in every stage.
                    map.method_25798(stage, age_val, class_4910.method_67835(class_2960.method_60656("block/air")));
                    continue;
                }
                String suffix = switch (stage) {
                    case FLOWERING -> "_flowering";
                    case FRUITS -> "_fruits";
                    default -> "";
                };
                // The name must match the loop above: <name>_<age word><suffix>_<i> with i from 0
                // to vars-1, for example shrub_medium_fruits_2.
                map.method_25798(stage, age_val, modelOf(modid, modelPath + name + "_" + age[age_val] + suffix, models.vars));
            }
        }
        //Create variants for the blockstate
        CreateVariants(generator, block, map);
    }

    //endregion

    /**
     * Generation for flora that should be multipart: <br>
     * - Item <br>
     * - Root <br>
     * - A side for each of the six directions <br>
     * @param generator Pass in the generator.
     * @param block The blockstate's block
     * @param modid The blockstate's modid target
     * @param texture The texture applied to the branch models
     */

    //bush branch
    public static void bushBranch(
            class_4910 generator,
            class_2248 block, String modid,
            TextureRef texture
    ) {

        // The local modelPath below hides the static field, so every bush model in this method
        // lands under flora/bush/.
        String name = WRGApiDataGenerator.idFromBlock(block);
        // For example, with the default prefix this is "flora/bush/".
        String modelPath = FloraLibrary.modelPath + "bush/";

        // The item, root and side models all share the one texture passed in.
        String itemModel = modelPath + name + "_item";
        applyTextureToModel(generator, modid, itemModel, "wrg_api",
                root + "flora/bush/bush_branch_item",
                texture);

        String rootModel = modelPath + name + "_root";
        applyTextureToModel(generator, modid, rootModel, "wrg_api",
                root + "flora/bush/bush_branch_center",
                texture);

        String sideModel = modelPath + name + "_side";
        applyTextureToModel(generator, modid, sideModel, "wrg_api",
                root + "flora/bush/bush_branch_side",
                texture);

        //model state
        generator.method_25623(block, class_2960.method_60655(modid, root + itemModel));
        // The root model is not rotated, and the side model is the only one transformed per
        // direction.
        class_807 rootVariant = class_4910.method_67835(class_2960.method_60655(modid, root + rootModel));
        // Builds the same id as sideModel above, so both must stay in step.
        class_813 sideVariant = class_4910.method_67806(class_2960.method_60655(modid, root + modelPath + name + "_side"));
        // side already carries field_56781. Every other direction applies its own transform first
        // and then field_56781 again.
        class_813 side = sideVariant.method_67939(class_4910.field_56781);

        // The root model is added with no property test. Each side model is guarded by one boolean
        // property being true, giving one part per property.
        generator.field_22830.accept(class_4922.method_25758(block)
                .method_25764(rootVariant)
                .method_25762(
                        class_4910.method_67834().method_67847(class_2741.field_12489, true),
                        class_4910.method_67822(side)
                ).method_25762(
                        class_4910.method_67834().method_67847(class_2741.field_12487, true),
                        class_4910.method_67822(side.method_67939(class_4910.field_56785).method_67939(class_4910.field_56781))
                ).method_25762(
                        class_4910.method_67834().method_67847(class_2741.field_12540, true),
                        class_4910.method_67822(side.method_67939(class_4910.field_56786).method_67939(class_4910.field_56781))
                ).method_25762(
                        class_4910.method_67834().method_67847(class_2741.field_12527, true),
                        class_4910.method_67822(side.method_67939(class_4910.field_56787).method_67939(class_4910.field_56781))
                ).method_25762(
                        class_4910.method_67834().method_67847(class_2741.field_12519, true),
                        class_4910.method_67822(side.method_67939(class_4910.field_56784).method_67939(class_4910.field_56781))
                ).method_25762(
                        class_4910.method_67834().method_67847(class_2741.field_12546, true),
                        class_4910.method_67822(side.method_67939(class_4910.field_56782).method_67939(class_4910.field_56781))
                )
        );
    }
}
