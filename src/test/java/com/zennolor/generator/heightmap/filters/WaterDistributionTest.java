/*
 * Floods river banks from a single water column on flat ground at height 10 and checks how far
 * WaterDistribution spreads the water in two and in four passes. Banks only 2 below the surface
 * flood, one column further out every pass. Columns 4 deep or above the surface stay dry.
 */
package com.zennolor.generator.heightmap.filters;

import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.HeightMapAccessor;
import org.junit.jupiter.api.Test;

import java.util.concurrent.CountDownLatch;

import static org.junit.jupiter.api.Assertions.assertEquals;

class WaterDistributionTest implements HeightMapAccessor {

    @Test
    void floodsShallowBanksOnly() {
        HeightMap map = new HeightMap("test");
        // Flat ground at 10, so the river surface at 12 stands 2 above each bank.
        for (int x = 32; x < 48; x++)
            for (int z = 32; z < 48; z++)
                setHeightPos(map, x, z, 10f);
        setHeightPos(map, 40, 40, 5f);
        setWaterLevel(map, 40, 40, 12f);   // a river surface at 12
        setHeightPos(map, 40, 41, 8f);     // 4 deep: too deep to flood
        setHeightPos(map, 39, 40, 13f);    // above the surface
        // Two passes spread the water one column from the river, not two.
        for (int pass = 0; pass < 2; pass++)
            new WaterDistribution(map, new CountDownLatch(1), 2, 2).run();
        assertEquals(12f, getWaterLevel(map, 41, 40));  // 2 deep bank
        assertEquals(0f, getWaterLevel(map, 42, 40));   // one column a pass
        for (int pass = 2; pass < 4; pass++)
            new WaterDistribution(map, new CountDownLatch(1), 2, 2).run();
        // After four passes the water has reached three columns east of the river.
        assertEquals(12f, getWaterLevel(map, 43, 40));  // and on from bank to bank
        assertEquals(0f, getWaterLevel(map, 40, 41));
        assertEquals(0f, getWaterLevel(map, 39, 40));
    }
}
