package com.zennolor.generator.heightmap.task;

import com.zennolor.api.categorization.Placement;
import com.zennolor.api.chunk.Chunk;
import com.zennolor.api.grid.WorldGrid;
import com.zennolor.api.grid.mesh.cell.BiomeCell;
import com.zennolor.api.grid.mesh.cell.EcoSystemCell;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.IHeightMap;
import com.zennolor.api.terrain.Ecosystem;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Task that stores the placement group of every column of one chunk and re-picks the column's
 * biome from that group of its ecosystem. Columns with an aquifer are rivers; other columns
 * submerged above the sea level are rivers when their flow is strong and lakes otherwise.
 * Everything else is graded by moisture with the same thresholds the builder used for the biome
 * cells.
 */
public class BiomeTransformer implements Runnable, IHeightMap {

    /**
     * Flow at or above this marks inland water as a river rather than a lake.
     */
    public static final float riverFlow = 0.6f;

    private final WorldGrid grid;
    private final HeightMap map;
    private final CountDownLatch latch;
    private final int chunkI, chunkJ;
    private final float sea;

    public BiomeTransformer(WorldGrid grid, HeightMap map, CountDownLatch latch, int chunkI, int chunkJ) {
        this.grid = grid;
        this.map = map;
        this.latch = latch;
        this.chunkI = chunkI;
        this.chunkJ = chunkJ;
        this.sea = grid.getConfig().waterLevel();
    }

    @Override
    public void run() {
        try {
            final Chunk chunk = map.getChunk(chunkI * rows + chunkJ);
            final ArrayList<EcoSystemCell> ecosystems = grid.getEcosystems();
            for (int idx = 0; idx < 256; idx++) {
                final int placement = getPlacement(chunk.height[idx], chunk.waterLevel[idx], chunk.flow[idx], chunk.moisture[idx], !chunk.aquifers[idx].isEmpty(), sea);
                chunk.biomePlacement[idx] = placement;

                final int ecoIdx = chunk.ecosystemCell[idx];
                if (ecoIdx < 0 || ecoIdx >= ecosystems.size()) continue;
                final EcoSystemCell ecoCell = ecosystems.get(ecoIdx);
                final Ecosystem ecosystem = ecoCell.getEcosystem();
                // An empty group would fall back to the ecosystem's first biome, so the column
                // keeps the biome of its cell instead.
                if (ecosystem == null || ecosystem.biomes()[placement].isEmpty()) continue;
                final int biomeIdx = chunk.biomeCell[idx];
                if (biomeIdx < 0 || biomeIdx >= ecoCell.getBiomes().size()) continue;
                final BiomeCell biomeCell = ecoCell.getBiomes().get(biomeIdx);
                chunk.biome[idx] = ecosystem.getBiomeKey(placement, biomeCell.getValue());
            }
        } finally {
            latch.countDown();
        }
    }

    /**
     * Moisture of 0.95 or more gives swamp, above 0.7 wet, above 0.3 normal and the rest dry.
     */
    public static int getPlacement(float height, float waterLevel, float flow, float moisture, boolean aquifer, float sea) {
        // Only river channels carry aquifers, even where their still water is too shallow to show.
        if (aquifer) {
            return Placement.Biome.river;
        }
        if (waterLevel > height && waterLevel > sea) {
            return flow >= riverFlow ? Placement.Biome.river : Placement.Biome.lake;
        }
        if (moisture >= 0.95f) {
            return Placement.Biome.swamp;
        }
        if (moisture > 0.7f) {
            return Placement.Biome.wet;
        }
        if (moisture > 0.3f) {
            return Placement.Biome.normal;
        }
        return Placement.Biome.dry;
    }
}
