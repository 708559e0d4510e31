/*
 * Walks every entry of class_7923.field_41175 and, for each block that is a Leaves, Flora,
 * BushSapling or TreeSapling, puts it in the class_11515.field_60925 render layer and registers a
 * Fabric block color provider for it. Each provider is a lambda run per color request. It reads
 * the shared WRGApiClient.calendar.currentSeason at call time, so each result uses whatever season
 * the calendar holds at that moment. Flora colors also depend on the block's FLORA_STAGE and the
 * MOISTURE of the soil state at pos.method_10074(). Leaf colors come from the leaf state's own
 * MOISTURE.
 */
package torveno.api.client.render;

import com.zennolor.World;
import com.zennolor.api.features.botanic.flora.config.FloraColorProvider;
import com.zennolor.api.features.botanic.trees.config.LeafColorProvider;
import com.zennolor.api.features.tinting.ColorUtil;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.minecraft.class_11515;
import net.minecraft.class_1163;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_7923;

import torveno.api.block.flora.Flora;
import torveno.api.block.flora.bush.BushSapling;
import torveno.api.block.properties.FloraStage;
import torveno.api.block.properties.WRGProperties;
import torveno.api.block.tree.blocks.Leaves;
import torveno.api.block.tree.blocks.TreeSapling;
import torveno.api.client.WRGApiClient;

@Environment(EnvType.CLIENT)
public class ColorRegistry {

    public static void initialize() {
        // The switch takes the first case whose pattern matches, so a block that fits more than
        // one pattern gets only that case's layer and provider. Blocks that fit none are left
        // without a layer or provider from this class.
        class_7923.field_41175.forEach(block -> {
            switch (block) {
                case Leaves leaves -> {
                    BlockRenderLayerMap.putBlock(leaves, class_11515.field_60925);
                    World.LOGGER.info("registered leaf: " + leaves.method_63499());
                    registerLeafColorProvider(leaves);
                }
                case Flora flora -> {
                    BlockRenderLayerMap.putBlock(flora, class_11515.field_60925);
                    registerFloraColorProvider(flora);
                }
                case BushSapling bushSapling -> {
                    BlockRenderLayerMap.putBlock(bushSapling, class_11515.field_60925);
                    registerSeasonalBiomeTinted(bushSapling);
                }
                case TreeSapling treeSapling -> {
                    BlockRenderLayerMap.putBlock(treeSapling, class_11515.field_60925);
                    registerSeasonalBiomeTinted(treeSapling);
                }
                default -> {}
            }
        });
    }

    /**
     * Tints only tint index 0, starting from the biome color at pos and the current season's
     * colorTone. Early and late winter blend at 0.618, mid winter blends at 0.785, and every other
     * season goes through glassFilter at 0.618. A null world and any other tint index both return
     * -1, the color value with all bits set.
     */
    public static void registerSeasonalBiomeTinted(class_2248 block) {
        ColorProviderRegistry.BLOCK.register((state, world, pos, tintIndex) -> {
            if (world == null)
                return -1;
            float amount = 0.618f;
            if (tintIndex == 0) {
                int biomeColor = class_1163.method_4966(world, pos);
                return switch (WRGApiClient.calendar.currentSeason) {
                    case EARLY_WINTER, LATE_WINTER -> ColorUtil.blend(biomeColor, WRGApiClient.calendar.currentSeason.colorTone, amount);
                    case MID_WINTER -> ColorUtil.blend(biomeColor, WRGApiClient.calendar.currentSeason.colorTone, 0.785f);
                    default -> ColorUtil.glassFilter(biomeColor, WRGApiClient.calendar.currentSeason.colorTone, amount);
                };
            }
            return -1;
        }, block);
    }

    /**
     * Gives the same color as registerSeasonalBiomeTinted, case for case, for whatever block is
     * passed in.
     */
    public static void registerSeasonalGrassTinted(class_2248 block) {
        ColorProviderRegistry.BLOCK.register((state, world, pos, tintIndex) -> {
            if (world == null)
                return -1;
            float amount = 0.618f;
            if (tintIndex == 0) {
                int biomeColor = class_1163.method_4966(world, pos);
                return switch (WRGApiClient.calendar.currentSeason) {
                    case EARLY_WINTER, LATE_WINTER -> ColorUtil.blend(biomeColor, WRGApiClient.calendar.currentSeason.colorTone, amount);
                    case MID_WINTER -> ColorUtil.blend(biomeColor, WRGApiClient.calendar.currentSeason.colorTone, 0.785f);
                    default -> ColorUtil.glassFilter(biomeColor, WRGApiClient.calendar.currentSeason.colorTone, amount);
                };
            }
            return -1;
        }, block);
    }

    /**
     * Tint index 0 colors the stem: a LUT color chosen by stage and moisture is blended with the
     * biome color at 0.385, and the result is then filtered toward the season's colorTone at
     * 0.618. Tint index 1 colors the flower by filtering flowerLut()[moisture] with the season
     * tone at 0.385. A null world and any other index return -1.
     */
    public static void registerFloraColorProvider(Flora flora) {
        ColorProviderRegistry.BLOCK.register((state, world, pos, tintIndex) -> {
            if (world == null)
                return -1;
            FloraColorProvider colorProvider = flora.getColorProvider();
            // States without FLORA_STAGE count as HEALTHY, which falls to the default stemLut
            // branch along with every stage other than DEATH and SICK.
            FloraStage floraStage = state.method_28498(WRGProperties.FLORA_STAGE) ? state.method_11654(WRGProperties.FLORA_STAGE) : FloraStage.HEALTHY;
            // 4 is used when the soil state has no MOISTURE property. Moisture indexes each LUT
            // directly, so every LUT must be long enough for any moisture value the soil can
            // carry. For example, a SICK plant on soil with moisture 2 takes its stem base from
            // sickLut()[2].
            int moisture = 4;
            class_2680 soilState = world.method_8320(pos.method_10074());
            if (soilState.method_28498(WRGProperties.MOISTURE))
                moisture = soilState.method_11654(WRGProperties.MOISTURE);
            if (tintIndex == 0) {
                int stemBaseColor = switch (floraStage) {
                    case DEATH -> colorProvider.deathLut()[moisture];
                    case SICK -> colorProvider.sickLut()[moisture];
                    default -> colorProvider.stemLut()[moisture];
                };
                int biomeColor = class_1163.method_4966(world, pos);
                int biomeTinted = ColorUtil.blend(biomeColor, stemBaseColor, 0.385f);
                return ColorUtil.glassFilter(biomeTinted, WRGApiClient.calendar.currentSeason.colorTone, 0.618f);
            }
            if (tintIndex == 1) {
                return ColorUtil.glassFilter(colorProvider.flowerLut()[moisture], WRGApiClient.calendar.currentSeason.colorTone, 0.385f);
            }

            return -1;
        }, flora);
    }

    /**
     * Reads MOISTURE from the leaf's own state with no method_28498 check, unlike the flora
     * provider, so every state of a Leaves block registered here needs that property. Tint index 0
     * blends the biome color with the provider's color for the current season and moisture, at
     * 0.785. Other indices and a null world return -1.
     */
    public static void registerLeafColorProvider(Leaves leaves) {
        ColorProviderRegistry.BLOCK.register((state, world, pos, tintIndex) -> {
            if (world == null)
                return -1;
            LeafColorProvider colorProvider = leaves.getColorProvider();
            if (tintIndex == 0) {
                int biomeColor = class_1163.method_4966(world, pos);
                int lutBaseColor = colorProvider.getColor(WRGApiClient.calendar.currentSeason, state.method_11654(WRGProperties.MOISTURE));
                return ColorUtil.blend(biomeColor, lutBaseColor, 0.785f);
            }
            return -1;
        }, leaves);
    }

}
