/*
 * Checks that HashUtil hashes are repeatable, depend on the order of their arguments, and spread
 * evenly over a 100 x 100 grid of neighbouring coordinates. It also checks that the stored random
 * vectors have unit length and that each MapType is a clamped, non-falling ramp between its two
 * bounds.
 */
package com.zennolor.math;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class HashUtilTest {

    @Test
    void hashIsDeterministicAndSpreads() {
        assertEquals(HashUtil.hash(7, 3, 4), HashUtil.hash(7, 3, 4));
        assertEquals(HashUtil.hash(7, 3, 4, 5), HashUtil.hash(7, 3, 4, 5));
        assertNotEquals(HashUtil.hash(7, 3, 4), HashUtil.hash(8, 3, 4));
        // Swapping x and z must change the hash.
        assertNotEquals(HashUtil.hash(7, 3, 4), HashUtil.hash(7, 4, 3));
        // Raw neighbouring coordinates must give well spread cell values, not a pattern.
        float sum = 0;
        int high = 0;
        for (int x = 0; x < 100; x++) {
            for (int z = 0; z < 100; z++) {
                float v = CellType.cellValue.apply(HashUtil.hash(1, x, z), 0);
                assertTrue(v >= 0 && v <= 1);
                sum += v;
                // About 5% of the 10000 values should lie above 0.95, hence 500 with a margin of
                // 100.
                if (HashUtil.valCoord(1, x, z) > .95f) high++;
            }
        }
        // A mean of 0.5 within 0.02 for uniform values on 0..1.
        assertEquals(0.5, sum / 10000, 0.02);
        assertEquals(500, high, 100);
    }

    @Test
    void randVecsAreUnitVectors() {
        for (int i = 0; i < 512; i += 2)
            assertEquals(1, Math.hypot(HashUtil.RandVecs2D[i], HashUtil.RandVecs2D[i | 1]), 1e-4);
        for (int i = 0; i < 1024; i += 4)
            assertEquals(1, Math.sqrt(HashUtil.RandVecs3D[i] * HashUtil.RandVecs3D[i] + HashUtil.RandVecs3D[i | 1] * HashUtil.RandVecs3D[i | 1]
                    + HashUtil.RandVecs3D[i | 2] * HashUtil.RandVecs3D[i | 2]), 1e-4);
    }

    @Test
    void mapTypesAreClampedMonotoneRamps() {
        for (MapType type : MapType.values()) {
            assertEquals(0, type.apply(-3f, 0.2f, 0.8f), 1e-6, type.name());
            assertEquals(0, type.apply(0.2f, 0.2f, 0.8f), 1e-6, type.name());
            assertEquals(1, type.apply(0.8f, 0.2f, 0.8f), 1e-6, type.name());
            assertEquals(1, type.apply(5f, 0.2f, 0.8f), 1e-6, type.name());
            float last = 0;
            // The float step drifts, so the last sample may fall just below 0.8.
            for (float v = 0.2f; v <= 0.8f; v += 0.01f) {
                float y = type.apply(v, 0.2f, 0.8f);
                assertTrue(y >= last - 1e-6f, type.name() + " falls at " + v);
                last = y;
            }
        }
        // 0.5 sits halfway between 0.48 and 0.52, so the linear ramp gives (0.5 - 0.48) / 0.04 =
        // 0.5.
        assertEquals(0.5f, MapType.linear.apply(0.5f, 0.48f, 0.52f), 1e-5);
        // Smoothstep 3t² - 2t³ at t = 0.25 is 0.1875 - 0.03125 = 0.15625.
        assertEquals(0.15625f, MapType.hermite.apply(0.25f, 0, 1), 1e-6);
        assertTrue(MapType.inverseHermite.apply(0.25f, 0, 1) > 0.25f);
    }
}
