/*
 * Weathers the surface of 16 by 16 heightmap columns, starting at chunkx and chunkz, and sets how
 * overgrown each one is. run skips columns within 6 of either map edge and weathers those below a
 * height cutoff. On higher ground the cutoff is raised or lowered by fbm simplex noise sampled at
 * world coordinates. weather removes some height from a column and adds the same amount back as
 * another material: the biome's surface material, or else what the top layer weathers into. It
 * then sets an overgrowth level from slope, erosion mask and moisture. The latch is released in
 * finally.
 */
package com.zennolor.generator.column.filters;

import com.zennolor.NoiseGenerator;
import com.zennolor.World;
import com.zennolor.api.categorization.Elevation;
import com.zennolor.api.grid.WRGConfig;
import com.zennolor.api.grid.WorldGrid;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.HeightMapAccessor;
import com.zennolor.api.terrain.Biome;
import com.zennolor.core.pos.INeighbours;
import com.zennolor.math.MapType;
import com.zennolor.math.MathUtil;
import com.zennolor.noise2d.Noise;
import com.zennolor.registeries.WorldRegistries;

import java.util.concurrent.CountDownLatch;

public class SurfaceErosion implements Runnable, HeightMapAccessor, IColumnFilter, INeighbours {

    /**
     * Columns closer than this to either map edge are skipped.
     */
    private final int clamp = 6;
    private final HeightMap map;
    private final CountDownLatch latch;
    private final int chunkx, chunkz;
    private final int globalX, globalZ;
    private final float continentFactor, landformFactor;
    private final float heightScale;
    private final Noise mountainOffset;

    public SurfaceErosion(WorldGrid grid, HeightMap map, CountDownLatch latch, int chunkX, int chunkZ, int globalX, int globalZ) {
        this.map = map;
        this.latch = latch;
        this.chunkx = chunkX;
        this.chunkz = chunkZ;
        this.globalX = globalX;
        this.globalZ = globalZ;
        WRGConfig config = grid.getConfig();
        this.continentFactor = config.continentFactor();
        this.landformFactor = config.landformFactor();
        // Upper end of the height range that heights are normalised against, above landformFactor.
        this.heightScale = config.continentFactor() + config.landformFactor();
        // Three-octave fbm noise from the grid seed, sampled at world coordinates so that
        // neighbouring maps agree.
        this.mountainOffset = NoiseGenerator.simplex(grid.getSeed(), 16).fbm(3, 2.25f, .5f, .5f);
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < 16; i++) {
                for (int j = 0; j < 16; j++) {
                    int x = (chunkx + i);
                    int z = (chunkz + j);
                    // The test is inclusive at both ends: with heightMapSize S, x and z run from 6
                    // to S minus 6.
                    if ((x >= clamp) && x <= (heightMapSize - clamp) && (z >= clamp) && (z <= (heightMapSize - clamp))) {
                        float y = getHeightPos(map, x, z);
                        // This local shadows the clamp field and is the height cutoff:
                        // continentFactor 64 and landformFactor 32 give 80.
                        float clamp = continentFactor + (landformFactor / 2);
                        if (y < clamp) {
                            weather(x, z);
                        } else {
                            // Ground above the cutoff is still weathered while below cutoff plus
                            // 32 times the noise, so negative noise lowers the bar.
                            if (y < clamp + (32 * mountainOffset.getNoise(x + globalX, z + globalZ))) {
                                weather(x, z);
                            } else {
                                float flow = 1.0f - MapType.hermite.apply(getFlowPos(map, x, z), 0.57f, 0.785f);
                                float t = flow * (1.0f - MathUtil.float01(MathUtil.range(y, landformFactor, heightScale, 0, 1)));
                            }
                        }
                    }
                }
            }
        } finally {
            latch.countDown();
        }
    }

    private void weather(int x, int z) {
        Biome biome = WorldRegistries.BIOMES.get(getBiomePos(map, x, z));
        // Biomes with a solid surface get their surface material, and the others weather their
        // exposed top layer.
        if (!biome.isSurfaceAir()) {
            float transfer = biome.surfaceDepth();
            // The factor runs from 0.25 to 1 as the hermite term of inverted flow goes from 0 to
            // 1, so high-flow columns keep less of the surface depth.
            transfer *= 0.25f + (0.75f * MapType.hermite.apply(MathUtil.float01(1.0f - getFlowPos(map, x, z)), 0.5f, 0.8f));
            removeHeight(map, x, z, transfer);
            // This only logs. The lookup on the next line still uses the same key.
            if (!WorldRegistries.MATERIALS.getEntries().containsKey(biome.surfaceKey())) {
                World.LOGGER.info("NOT A VALID SURFACE KEY: " + biome.surfaceKey() + " / " + biome.getKey());
            }
            addHeight(map, x, z, transfer, WorldRegistries.MATERIALS.get(biome.surfaceKey()).index);
        } else {
            // Placement codes 4 and 5 count as river.
            boolean isRiver = getBiomePlacement(map, x, z) == 4 || getBiomePlacement(map, x, z) == 5;
            boolean isMountain = WorldRegistries.LANDFORMS.get(getLandformPos(map, x, z)).elevation() == Elevation.mountain;
            boolean smoothRiver = isRiver && !isMountain;
            // Only ground that is gentle at both radius 2 and radius 5, or a river outside
            // mountains, is weathered.
            if ((slope(map, x, z, 2) < 0.5f && slope(map, x, z, 5) < 0.5f) || smoothRiver) {
                // Slope 0.3 gives 0.6 plus min(0.4, 0.2), which is 0.8, and times 5 that is 4
                // before the flow factor. Slope 1.2 gives minus 0.1, which fails the 0.125 test
                // below.
                float transfer = 0.6f + MathUtil.min(0.4f, 0.5f - slope(map, x, z, 3));
                transfer *= 5;
                transfer *= 0.75f + (0.25f * MapType.hermite.apply(MathUtil.float01(1.0f - getFlowPos(map, x, z)), 0.5f, 0.8f));
                if (transfer > 0.125f) {
                    // Reads the weathered material before the top layer is replaced.
                    int id = WorldRegistries.MATERIALS.get(getTopLayer(map, x, z).index).weathers;
                    removeHeight(map, x, z, transfer);
                    addHeight(map, x, z, transfer, id);
                }
            }
        }
        float y = getHeightPos(map, x, z);
        // Overgrowth is only set more than one block above the ceiled water level.
        if (WorldRegistries.BIOMES.get(getBiomePos(map, x, z)).overgrown() && y > MathUtil.ceil(getWaterLevel(map, x, z)) + 1) {
            float slope = slope(map, x, z, 3);
            float t0 = MathUtil.clamp(slope, 0f, 0.44f);
            float t1 = MathUtil.range(t0, 0f, 0.44f, 0, 1);
            // Slope is clamped to 0 to 0.44 and mapped to 0 to 1, then the hermite is inverted, so
            // steeper ground gives a smaller factor.
            float t2 = 1.0f - MapType.hermite.apply(MathUtil.float01(t1), 0.65f, 0.9f);
            float erosion = 1.0f - getErosionMaskPos(map, x, z);
            float moisture = 0.5f + 0.5f * getMoisturePos(map, x, z);
            // Overgrowth rises with low erosion mask, flat ground and moisture, and moisture maps
            // minus 1 to 1 onto 0 to 1.
            float value = erosion * t2 * moisture;
            map.chunks[idx(x, z)].overgrown[chunkIdx(x, z)] = MathUtil.round(MathUtil.range(value, 0, 5));
        }
    }
}
