// Stand-in for Minecraft's BlockRenderView (net.minecraft.class_1920), only the members this project calls.
package net.minecraft;

/** What the client draws blocks from: their states and the colours of the biomes they stand in. */
public interface class_1920 extends class_1922 {
    /** The colours of the biome at pos. */
    class_4763 getBiomeEffects(class_2338 pos);
}
