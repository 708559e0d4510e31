/*
 * Builds class_4763 values through one chain of setter calls on class_4763.class_4764. The two
 * shorter overloads fill in fixed colors, the number 4159204 and the modifier field_26426, then
 * hand off to the four-argument version, so all three end in the same chain.
 */
package torveno.api.world.biomes.builder;

import com.zennolor.api.features.tinting.ColorUtil;

import net.minecraft.class_4763;

public class BiomeEffectsBuilder
{
    public static class_4763 createBiomeEffects()
    {
        // Grass and foliage are packed from the same color string, so the default grass and
        // foliage colors match.
        return createBiomeEffects(ColorUtil.pack("#91BD59"), ColorUtil.pack("#91BD59"), 4159204, class_4763.class_5486.field_26426);
    }

    public static class_4763 createBiomeEffects(int grassColor, int foliageColor)
    {
        return createBiomeEffects(grassColor, foliageColor, 4159204, class_4763.class_5486.field_26426);
    }

    public static class_4763 createBiomeEffects(int grassColor, int foliageColor, int waterColor, class_4763.class_5486 grassColorModifier)
    {
        return new class_4763.class_4764().method_30822(grassColor).method_30821(foliageColor).method_24395(waterColor).method_30818(grassColorModifier).method_24391();
    }
}
