/*
 * Lays a sand slope with one rock column at its top and runs one erosion particle from that column
 * through HydrologyFilter.simulate. The global material registry is swapped for a three-material
 * test registry during the run and restored afterwards. The test passes when some sand column
 * downhill along the particle's row ends up lower than it started.
 */
package com.zennolor.generator.column.filters;

import com.zennolor.Seed;
import com.zennolor.api.geology.GeoMaterial;
import com.zennolor.api.geology.Stratum;
import com.zennolor.api.grid.WRGConfig;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.HeightMapAccessor;
import com.zennolor.generator.heightmap.filters.ErosionParticle;
import com.zennolor.registeries.MaterialRegistery;
import com.zennolor.registeries.WorldRegistries;
import org.junit.jupiter.api.Test;

import java.util.concurrent.CountDownLatch;

import static org.junit.jupiter.api.Assertions.assertTrue;

class HydrologyFilterTest implements HeightMapAccessor {

    @Test
    void aParticleWearsTheSurfaceItCrossesNotTheOneItStartedOn() {
        // The registry is a shared global, so the old one is kept and put back in finally for
        // later tests.
        MaterialRegistery saved = WorldRegistries.MATERIALS;
        MaterialRegistery registry = new MaterialRegistery();
        // It starts on rock, which does not wear (density 1, rate 0) and carries silt, and runs down
        // over sand (density 0, rate 1).
        registry.register(new GeoMaterial(0, "test", "sand", 0, 0f, .5f, 1f, 0, 0, 0));
        registry.register(new GeoMaterial(1, "test", "rock", 0, 1f, .5f, 1f, 1, 1, 2));
        registry.register(new GeoMaterial(2, "test", "silt", 0, .5f, .5f, 1f, 2, 2, 2));
        HeightMap map = new HeightMap("test");
        for (int x = 200; x < 330; x++)
            for (int z = 200; z < 330; z++) {
                // A slope falling along x: height 300 - 0.5x gives 175 at x = 250 and 174.5 one
                // step east.
                setHeightPos(map, x, z, 300f - 0.5f * x);
                // Only column (250, 256) gets material 1, the rock; every other column gets
                // material 0, the sand.
                map.chunks[idx(x, z)].strata[chunkIdx(x, z)].add(new Stratum(x == 250 && z == 256 ? 1 : 0, 300f - 0.5f * x, 0));
            }
        ErosionParticle particle = new ErosionParticle();
        // The particle starts on the rock column.
        particle.reset(250, 256);
        try {
            WorldRegistries.MATERIALS = registry;
            new HydrologyFilter(new WRGConfig.Builder().build(), new Seed(3), map, new CountDownLatch(1), .01f, 15, 16).simulate(map, particle);
        } finally {
            WorldRegistries.MATERIALS = saved;
        }
        boolean worn = false;
        // Scans the particle's row east of the start, downhill, for a column below its starting
        // height.
        for (int x = 251; x < 330; x++) worn |= getHeightPos(map, x, 256) < 300f - 0.5f * x;
        assertTrue(worn, "the sand it ran over is worn");
    }
}
