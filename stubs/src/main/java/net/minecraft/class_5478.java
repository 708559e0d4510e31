// Stand-in for Minecraft's OverworldBiomeCreator (net.minecraft.class_5478), only the members this project calls.
package net.minecraft;

import java.awt.Color;

/** Helpers for overworld biomes. */
public final class class_5478 {
    private class_5478() {}

    /** getSkyColor(temperature): a blue that shifts with temperature */
    public static int method_30932(float temperature) {
        float t = Math.max(-1.0F, Math.min(1.0F, temperature / 3.0F));
        return Color.HSBtoRGB(0.62F - t * 0.05F, 0.5F + t * 0.1F, 1.0F) & 0xFFFFFF;
    }
}
