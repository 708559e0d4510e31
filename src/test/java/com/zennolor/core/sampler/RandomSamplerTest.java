/*
 * Checks that RandomSampler returns the same points for the same arguments and different ones when
 * the seed argument or the tile changes. For these arguments every point lies in the square x
 * 32..47, z -16..-1, spread evenly across columns.
 */
package com.zennolor.core.sampler;

import com.zennolor.core.pos.Pos2;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashSet;

import static org.junit.jupiter.api.Assertions.*;

class RandomSamplerTest {

    @Test
    void deterministicSpreadPointsInsideTheSquare() {
        ArrayList<Pos2> a = new RandomSampler().sample(40, -8, 16, 5, 500);
        assertEquals(a, new RandomSampler().sample(40, -8, 16, 5, 500));
        // Only the fourth argument changes, from 5 to 6.
        assertNotEquals(a, new RandomSampler().sample(40, -8, 16, 6, 500));
        assertNotEquals(a, new RandomSampler().sample(56, -8, 16, 5, 500), "tiles sharing a seed differ");
        int[] columns = new int[16];
        for (Pos2 p : a) {
            assertTrue(p.getX() >= 32 && p.getX() < 48 && p.getZ() >= -16 && p.getZ() < 0, p.toString());
            // Counts points per x column, offset so x 32 is column 0.
            columns[p.getX() - 32]++;
        }
        // 500 uniform points: every column is hit, none far above the mean of 31.
        for (int c : columns) assertTrue(c > 10 && c < 60, "column count " + c);
        // Over 200 distinct positions among 500 points, in a square of 256 positions.
        assertTrue(new HashSet<>(a).size() > 200);
    }
}
