// Stand-in for Minecraft's BiomeColors (net.minecraft.class_1163), only the members this project calls.
package net.minecraft;

/** The colours of the biome at a position. */
public final class class_1163 {
    private class_1163() {}

    /** getWaterColor */
    public static int method_4961(class_1920 view, class_2338 pos) {
        return view.getBiomeEffects(pos).waterColor();
    }

    /** getFoliageColor */
    public static int method_4966(class_1920 view, class_2338 pos) {
        return view.getBiomeEffects(pos).foliageColor();
    }
}
