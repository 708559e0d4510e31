/*
 * Builds a slope across the middle of an empty height map, runs FlowErosion once, and passes if
 * the total flow written on the slope exceeds 0.1.
 */
package com.zennolor.generator.heightmap.filters;

import com.zennolor.Seed;
import com.zennolor.api.grid.WRGConfig;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.HeightMapAccessor;
import org.junit.jupiter.api.Test;

import java.util.concurrent.CountDownLatch;

import static org.junit.jupiter.api.Assertions.assertTrue;

class FlowErosionTest implements HeightMapAccessor {

    @Test
    void rainOnASlopeInTheMiddleOfTheMapCarvesAStream() {
        // A slope falling along x around the middle tile (16, 16); the edge mask is 1 there.
        HeightMap map = new HeightMap("test");
        // Height 200 - 0.5x falls from 100 at x = 200 to 35.5 at x = 329.
        for (int x = 200; x < 330; x++)
            for (int z = 200; z < 330; z++)
                setHeightPos(map, x, z, 200f - 0.5f * x);
        new FlowErosion(new WRGConfig.Builder().build(), map, new CountDownLatch(1), new Seed(3), .01f, 16, 16).run();
        float flow = 0;
        for (int x = 200; x < 330; x++)
            for (int z = 200; z < 330; z++)
                flow += getFlowPos(map, x, z);
        // The sum of flow over the whole slope, so one carved stream is enough to pass.
        assertTrue(flow > 0.1f, "flow " + flow);
    }
}
