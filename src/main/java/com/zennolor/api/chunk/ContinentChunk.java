package com.zennolor.api.chunk;

/**
 * 32 x 32 grid cells of the build-stage continent, indexed dx * 32 + dz. The getters return the
 * live arrays.
 */
public class ContinentChunk {

    public static final int SIZE = 32;

    private final float[] heightmap = new float[SIZE * SIZE];
    private final float[] temperature = new float[SIZE * SIZE];
    private final float[] rainfall = new float[SIZE * SIZE];
    private final float[] flow = new float[SIZE * SIZE];

    /**
     * Continent height, 0..1.
     */
    public float[] getHeightmap() {
        return heightmap;
    }

    public float[] getTemperature() {
        return temperature;
    }

    public float[] getRainfall() {
        return rainfall;
    }

    /**
     * Flow written by the erosion drops, 0 where no water ran.
     */
    public float[] getFlow() {
        return flow;
    }
}
