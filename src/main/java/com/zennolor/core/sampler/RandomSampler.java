package com.zennolor.core.sampler;

import com.zennolor.core.pos.Pos2;

import java.util.ArrayList;

/**
 * Scatters uniformly random grid points over a square. The same arguments always give the same
 * points, and the centre takes part in the hash, so tiles that share a seed still get different
 * patterns.
 */
public class RandomSampler {

    /**
     * Returns count points with x in [cx - size/2, cx - size/2 + size) and z likewise; e.g. centre
     * (8, 8) and size 16 cover 0..15. Points may repeat.
     */
    public ArrayList<Pos2> sample(int cx, int cz, int size, int seed, int count) {
        ArrayList<Pos2> points = new ArrayList<>(Math.max(0, count));
        if (size <= 0) return points;
        final int x0 = cx - size / 2;
        final int z0 = cz - size / 2;
        long state = mix(seed * 0x9E3779B97F4A7C15L ^ cx * 501125321L ^ cz * 1720413743L);
        for (int i = 0; i < count; i++) {
            state += 0x9E3779B97F4A7C15L;
            final long r = mix(state);
            // The high and low 32 bits give the two axes; multiply-shift maps each to [0, size).
            final int dx = (int) (((r >>> 32) * size) >>> 32);
            final int dz = (int) (((r & 0xFFFFFFFFL) * size) >>> 32);
            points.add(new Pos2(x0 + dx, z0 + dz));
        }
        return points;
    }

    /**
     * A 64-bit finaliser: every input bit affects every output bit.
     */
    private static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }
}
