package com.zennolor.builder;

/**
 * 32 x 32 grid cells of blended landform height (before the landform factor), indexed
 * dx * 32 + dz like ContinentChunk. Build stage only.
 */
public class LandformChunk {

    private final float[] landformHeight = new float[32 * 32];

    /**
     * The live array.
     */
    public float[] getLandformheight() {
        return landformHeight;
    }
}
