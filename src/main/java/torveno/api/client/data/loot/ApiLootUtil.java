/*
 * Builds block loot tables for data generation: one where flora drops an item only at its fruiting
 * stage, and one where layered blocks drop as many items as their LAYERS value. Each method
 * assembles a single pool and passes it with the block to the provider's method_45978. The result
 * is wrapped in a new table builder.
 */
package torveno.api.client.data.loot;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.datagen.v1.provider.FabricBlockLootTableProvider;
import net.minecraft.class_141;
import net.minecraft.class_1792;
import net.minecraft.class_212;
import net.minecraft.class_2248;
import net.minecraft.class_44;
import net.minecraft.class_4559;
import net.minecraft.class_52;
import net.minecraft.class_55;
import net.minecraft.class_5662;
import net.minecraft.class_77;

import torveno.api.block.loot.IsFloraLootable;
import torveno.api.block.properties.FloraStage;
import torveno.api.block.properties.WRGProperties;

@Environment(EnvType.CLIENT)
public class ApiLootUtil {
    /**
     * The pool rolls only when IsFloraLootable holds and FLORA_STAGE is FRUITS. The stage is
     * matched by the string FLORA_STAGE writes for FloraStage.FRUITS.
     */
    public static class_52.class_53 createFloraDrops(FabricBlockLootTableProvider provider, class_2248 block, class_1792 drops) {
        // The stack count comes from a number provider built on the range 0.0 to 5.0, so a
        // successful roll can still give a small or empty stack.
        class_55.class_56 pool =class_55.method_347().method_356(() -> {
            return IsFloraLootable.INSTANCE;
        }).method_356(class_212.method_900(block).method_22584(class_4559.class_4560.method_22523().method_22526(WRGProperties.FLORA_STAGE, FloraStage.FRUITS.method_15434()))).method_351(class_77.method_411(drops).method_438(class_141.method_621(class_5662.method_32462(0.0F, 5.0F))));

        return class_52.method_324().method_336(provider.method_45978(block, pool));
    }

    /**
     * Convenience form where the layered block drops itself.
     */
    public static class_52.class_53 layered(FabricBlockLootTableProvider provider, class_2248 block) {
        return layered(provider, block, block);
    }

    public static class_52.class_53 layered(FabricBlockLootTableProvider provider, class_2248 block, class_2248 drops) {
        // Eight entries, one per LAYERS value 1 to 8, each gated on its exact value and given that
        // count; e.g. LAYERS = 5 passes only the fifth entry and yields five drops. Because the
        // conditions exclude each other, at most one entry applies, and a LAYERS value outside 1
        // to 8 matches none.
        class_55.class_56 pool = class_55.method_347().method_351(class_77.method_411(drops).method_421(class_212.method_900(block).method_22584(class_4559.class_4560.method_22523().method_22524(WRGProperties.LAYERS, 1))).method_438(class_141.method_621(class_44.method_32448(1.0F)))).method_351(class_77.method_411(drops).method_421(class_212.method_900(block).method_22584(class_4559.class_4560.method_22523().method_22524(WRGProperties.LAYERS, 2))).method_438(class_141.method_621(class_44.method_32448(2.0F)))).method_351(class_77.method_411(drops).method_421(class_212.method_900(block).method_22584(class_4559.class_4560.method_22523().method_22524(WRGProperties.LAYERS, 3))).method_438(class_141.method_621(class_44.method_32448(3.0F)))).method_351(class_77.method_411(drops).method_421(class_212.method_900(block).method_22584(class_4559.class_4560.method_22523().method_22524(WRGProperties.LAYERS, 4))).method_438(class_141.method_621(class_44.method_32448(4.0F)))).method_351(class_77.method_411(drops).method_421(class_212.method_900(block).method_22584(class_4559.class_4560.method_22523().method_22524(WRGProperties.LAYERS, 5))).method_438(class_141.method_621(class_44.method_32448(5.0F)))).method_351(class_77.method_411(drops).method_421(class_212.method_900(block).method_22584(class_4559.class_4560.method_22523().method_22524(WRGProperties.LAYERS, 6))).method_438(class_141.method_621(class_44.method_32448(6.0F)))).method_351(class_77.method_411(drops).method_421(class_212.method_900(block).method_22584(class_4559.class_4560.method_22523().method_22524(WRGProperties.LAYERS, 7))).method_438(class_141.method_621(class_44.method_32448(7.0F)))).method_351(class_77.method_411(drops).method_421(class_212.method_900(block).method_22584(class_4559.class_4560.method_22523().method_22524(WRGProperties.LAYERS, 8))).method_438(class_141.method_621(class_44.method_32448(8.0F))));
        // Unlike createFloraDrops, this pool carries no pool-level condition; the per-entry
        // conditions alone decide what drops.
        return class_52.method_324().method_336(provider.method_45978(block, pool));
    }
}
