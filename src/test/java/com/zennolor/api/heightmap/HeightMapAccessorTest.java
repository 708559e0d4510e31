package com.zennolor.api.heightmap;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class HeightMapAccessorTest implements HeightMapAccessor {

    @Test
    void slopeIsTheGradientsLengthOverTheRun() {
        // A plane rising 0.3 a block along x and 0.4 along z: its gradient is 0.5 a block.
        HeightMap map = new HeightMap("test");
        for (int x = 90; x <= 110; x++)
            for (int z = 90; z <= 110; z++)
                setHeightPos(map, x, z, 0.3f * x + 0.4f * z);
        assertEquals(0.5f, slope(map, 100, 100, 1), 1e-4f);
        assertEquals(0.5f, slope(map, 100, 100, 5), 1e-4f);
    }
}
