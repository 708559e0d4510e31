/*
 * Tests the library's 2D noise: that each source stays within 0..1 with real spread and repeats
 * for a seed, and that fractals, warps, remaps, blends, terraces and gradients give the values
 * traced below. The helper sample reads a fixed grid, and assertSpreadIn01 checks range and spread
 * on it.
 */
package com.zennolor;

import com.zennolor.math.Distance;
import com.zennolor.math.MapType;
import com.zennolor.noise2d.Noise;
import com.zennolor.noise2d.generator.SinWave;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class NoiseGeneratorTest {

    /**
     * A 50 by 50 grid read row by row: the column i % 50 gives x from -40 to 141.3, and the row i
     * / 50 gives z from 11 to 192.3, in steps of 3.7.
     */
    private static float[] sample(Noise noise) {
        float[] out = new float[2500];
        for (int i = 0; i < out.length; i++)
            out[i] = noise.getNoise((i % 50) * 3.7f - 40, (i / 50) * 3.7f + 11);
        return out;
    }

    /**
     * min starts at 1 and max at 0, so any value inside the range moves them; the spread test
     * fails when max - min is at most minSpread.
     */
    private static void assertSpreadIn01(String name, float[] values, float minSpread) {
        float min = 1, max = 0;
        for (float v : values) {
            assertTrue(v >= 0 && v <= 1, name + " out of range: " + v);
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        assertTrue(max - min > minSpread, name + " is nearly flat: " + min + ".." + max);
    }

    @Test
    void sourcesStayIn01AreDeterministicAndDependOnSeed() {
        List<String> names = List.of("perlin", "simplex", "cubic", "value");
        for (String name : names) {
            float[] a = sample(create(name, 5));
            assertSpreadIn01(name, a, 0.5f);
            assertArrayEquals(a, sample(create(name, 5)), name);
            // The same seed must give the same grid, while seed 6 must give a different grid than
            // seed 5.
            assertFalse(java.util.Arrays.equals(a, sample(create(name, 6))), name + " ignores the seed");
        }
    }

    /**
     * Any name other than the first three, "value" included, gives value noise.
     */
    private static Noise create(String name, int seed) {
        return switch (name) {
            case "perlin" -> NoiseGenerator.perlin(seed, 16);
            case "simplex" -> NoiseGenerator.simplex(seed, 16);
            case "cubic" -> NoiseGenerator.cubic(seed, 16);
            default -> NoiseGenerator.value(seed, 16);
        };
    }

    @Test
    void fractalsAndWarpsStayIn01() {
        Noise base = NoiseGenerator.perlin(3, 24);
        assertSpreadIn01("fbm", sample(base.fbm(6, 2f, 0.6f, 0.5f)), 0.2f);
        assertSpreadIn01("ridged", sample(base.ridged(5)), 0.2f);
        assertSpreadIn01("pingpong", sample(base.pingpong(3)), 0.2f);
        assertSpreadIn01("warp", sample(base.warp(4, 32, 16)), 0.4f);
        assertArrayEquals(sample(base.warp(4, 32, 16)), sample(base.warp(4, 32, 16)));
        // A single octave is the source itself.
        assertArrayEquals(sample(base), sample(base.fbm(1)));
    }

    @Test
    void remapsAndCombinators() {
        Noise half = Constant.of(0.5f);
        // 0.5 mapped into 0.5..1 lands halfway, at 0.75.
        assertEquals(0.75f, half.range(0.5f, 1f).getNoise(0, 0), 1e-6);
        // 0.5 lies below the band 0.6..0.9, so it maps to 0.
        assertEquals(0f, half.map(0.6f, 0.9f).getNoise(0, 0));
        assertEquals(0.5f, Constant.of(0.4f).map(MapType.linear, 0.3f, 0.5f).getNoise(0, 0), 1e-6);
        // Screen of 0.5 with 0.5 is 1 - 0.5 * 0.5 = 0.75.
        assertEquals(0.75f, half.screen(half).getNoise(0, 0), 1e-6);
        assertEquals(0.25f, Constant.of(0.25f).overlay(half).getNoise(0, 0), 1e-6);
        // Three of four steps: 0.6 snaps to 0.5.
        assertEquals(0.5f, Constant.of(0.6f).steps(4, Constant.of(1)).getNoise(0, 0), 1e-6);
        // Terraces are flat inside a step and keep the band edges in place.
        Noise terraced = ((Noise) (x, z) -> x).terrace(4, Constant.of(1), Constant.of(0.2f), Constant.of(0.6f), 0.25f);
        // 0.22 and 0.27 fall in the same step, so they must give equal values.
        assertEquals(terraced.getNoise(0.22f, 0), terraced.getNoise(0.27f, 0), 1e-6);
        assertEquals(0.6f, terraced.getNoise(0.6f, 0), 1e-6);
        assertEquals(0.1f, terraced.getNoise(0.1f, 0), 1e-6);
    }

    @Test
    void gradients() {
        // A mask of radius 100 around (50, 50): 1 at the centre, 0 at distance 100, and falling in
        // between.
        Noise mask = NoiseGenerator.mask(100, 50, 50, Distance.fast_euclidean);
        assertEquals(1f, mask.getNoise(50, 50), 1e-6);
        assertEquals(0f, mask.getNoise(150, 50), 1e-6);
        assertTrue(mask.getNoise(60, 50) > mask.getNoise(90, 50));
        // With a period of 1000 the wave is 0 at z = 0, even for x = 300, and 1 at half the
        // period, z = 500.
        Noise wave = NoiseGenerator.sinWave(1000, SinWave.Type.z);
        assertEquals(0f, wave.getNoise(300, 0), 1e-6);
        assertEquals(1f, wave.getNoise(0, 500), 1e-6);
    }
}
