/*
 * Assembles class_1959.class_1960 values from climate numbers, colors, and generation and spawn
 * builders. The shorter createBiome overloads supply a default water color, modifier and, where
 * missing, fresh builders, then funnel into the nine-argument version. That version builds the
 * generation and spawn settings, gets the effects from BiomeEffectsBuilder and derives environment
 * attributes from the same temperature. temp and rainfall send a Climate's values through calcVal,
 * which passes them to MathUtil.range with the bounds 0, 1, -0.1 and 1.
 */
package torveno.api.world.biomes.builder;

import com.zennolor.api.categorization.Climate;
import com.zennolor.api.features.tinting.ColorUtil;
import com.zennolor.api.features.tinting.Colors;
import com.zennolor.math.MathUtil;

import net.minecraft.class_12194;
import net.minecraft.class_12199;
import net.minecraft.class_12206;
import net.minecraft.class_1959;
import net.minecraft.class_3417;
import net.minecraft.class_4763;
import net.minecraft.class_5478;
import net.minecraft.class_7891;

public class WRGBiomeBuilder
{
    public static float temp(Climate climate)
    {
        return calcVal(climate.getTemperature());
    }

    public static float rainfall(Climate climate)
    {
        return calcVal(climate.getRainfall());
    }

    public static float calcVal(float val)
    {
        return MathUtil.range(val, 0, 1, -0.1f, 1);
    }

    /**
     * The context is used only to create the generation settings, and spawns come from
     * MobSpawnBuilder.create() with no arguments.
     */
    public static class_1959.class_1960 createBiome(class_7891<class_1959> context, boolean precipitation, float temperature, float downfall)
    {
        return createBiome(precipitation, temperature, downfall, Colors.fernGreen, Colors.fern, ColorUtil.pack("#3F76E4"), GenerationSettingBuilder.create(context), MobSpawnBuilder.create(), class_4763.class_5486.field_26426);
    }

    public static class_1959.class_1960 createBiome(boolean precipitation, float temperature, float downfall, int grasscolor, int foilagecolor, GenerationSettingBuilder generation, MobSpawnBuilder spawnBuilder)
    {
        return createBiome(precipitation, temperature, downfall, grasscolor, foilagecolor, ColorUtil.pack("#3F76E4"), generation, spawnBuilder, class_4763.class_5486.field_26426);
    }

    public static class_1959.class_1960 createBiome(boolean precipitation, float temperature, float downfall, int grasscolor, int foilagecolor, int watercolor, GenerationSettingBuilder generation, MobSpawnBuilder spawnBuilder, class_4763.class_5486 modifier)
    {
        // build() is called on both builders here, so each must be fully configured before this
        // call. The single temperature feeds both method_8747 and createEnvironmentAttributes,
        // which keeps the two consistent.
        return new class_1959.class_1960().method_30973(generation.build()).method_30974(spawnBuilder.build()).method_48164(precipitation).method_8747(temperature).method_8727(downfall).method_24379(BiomeEffectsBuilder.createBiomeEffects(grasscolor, foilagecolor, watercolor, modifier)).method_75739(WRGBiomeBuilder.createEnvironmentAttributes(temperature));
    }

    public static class_12199 createEnvironmentAttributes(float temperature)
    {
        // Every createBiome overload goes through this method, so each biome they build uses
        // Colors.portraBlueDark as its water fog color.
        return createEnvironmentAttributes(temperature, Colors.portraBlueDark);
    }

    public static class_12199 createEnvironmentAttributes(float temperature, int waterFogColor)
    {
        // Temperature is the only input that is transformed, through class_5478.method_30932.
        // Apart from the water fog color, the remaining attribute values are the same for every
        // biome.
        return class_12199.method_75661().method_75674(class_12206.field_63746, class_5478.method_30932(temperature)).method_75674(class_12206.field_63742, 12_638_463).method_75674(class_12206.field_63744, waterFogColor).method_75674(class_12206.field_64124, 8f).method_75674(class_12206.field_64125, 32f).method_75674(class_12206.field_63751, new class_12194(class_3417.field_35348)).method_75672();
    }
}
