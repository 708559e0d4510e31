package com.zennolor.builder.tile;

/**
 * The continent, landform and ecosystem layers sampled at one grid position. Fields a layer did not
 * reach stay 0 or null.
 */
public class Tile {

    public float continentHeight;
    public float temperature;
    public float rainfall;
    public float moisture;
    public float landformHeight;
    public float landformValue;
    public float landformElevation;
    public float landformEdge;
    public float ecosystemValue;
    public float ecosystemEdge;
    public String landform;
    public String ecosystem;

    public Tile() {
    }

    /**
     * Continent plus landform height, both already scaled by their factors.
     */
    public float getHeight() {
        return continentHeight + landformHeight;
    }
}
