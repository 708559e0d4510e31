/*
 * Copies one cell's layer values out of a HeightMap into final fields, giving a snapshot that
 * later writes to the map do not change. Reads take no locks, and the getters only return the
 * copied values.
 */
package com.zennolor.api.heightmap;

import com.zennolor.api.chunk.Chunk;

public class HeightMapPos implements IHeightMap {
    private final float height;
    private final float temperature;
    private final float moisture;
    private final float flows;
    private final String landform;
    private final String ecosystem;
    private final String biome;
    private final int biomePlacement;
    private final float waterLevel;

    /**
     * Splits coordinates by division rather than by HeightMapUtil's shifts and masks. The two
     * agree for values from 0 to 511: (37, 20) gives chunk 2 * 32 + 1 = 65 and cell 5 * 16 + 4 =
     * 84. Negative or larger coordinates are not wrapped here, so both axes must stay within 0 to
     * 511.
     */
    public HeightMapPos(HeightMap map, int mapX, int mapZ) {
        final int chunkX = mapX / 16;
        final int chunkZ = mapZ / 16;
        final int dx = mapX - chunkX * 16;
        final int dz = mapZ - chunkZ * 16;
        final int chunkIndex = chunkX * rows + chunkZ;
        final int cellIndex = dx * 16 + dz;
        Chunk chunk = map.getChunk(chunkIndex);
        this.height = chunk.height[cellIndex];
        this.temperature = chunk.temperature[cellIndex];
        this.moisture = chunk.moisture[cellIndex];
        this.flows = chunk.flow[cellIndex];
        this.landform = chunk.landform[cellIndex];
        this.ecosystem = chunk.ecosystem[cellIndex];
        this.biome = chunk.biome[cellIndex];
        this.biomePlacement = chunk.biomePlacement[cellIndex];
        this.waterLevel = chunk.waterLevel[cellIndex];
    }

    public float getHeight() {
        return height;
    }

    public float getTemperature() {
        return temperature;
    }

    public float getMoisture() {
        return moisture;
    }

    public float getFlows() {
        return flows;
    }

    public String getLandform() {
        return landform;
    }

    public String getEcosystem() {
        return ecosystem;
    }

    public String getBiome() {
        return biome;
    }

    public int getBiomePlacement() {
        return biomePlacement;
    }

    public float getWaterLevel() {
        return waterLevel;
    }
}
