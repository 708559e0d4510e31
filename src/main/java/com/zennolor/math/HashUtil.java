package com.zennolor.math;

public class HashUtil {

    /**
     * 256 unit vectors as (x, z) pairs. Index with hash & 0x1fe for x and | 1 for z.
     */
    public static final float[] RandVecs2D = new float[512];

    /**
     * 256 unit vectors as (x, y, z, 0) quadruples. Index with hash & 0x3fc for x, | 1 for y and
     * | 2 for z.
     */
    public static final float[] RandVecs3D = new float[1024];

    static {
        // Evenly spread directions (a circle, and a Fibonacci spiral over the sphere), stored in
        // a hashed order so neighbouring table slots point in unrelated directions.
        int[] order = new int[256];
        for (int i = 0; i < 256; i++)
            order[i] = i;
        for (int i = 255; i > 0; i--) {
            int j = (hash(0x5eed, i, 0) >>> 1) % (i + 1);
            int t = order[i];
            order[i] = order[j];
            order[j] = t;
        }
        final double golden = Math.PI * (3 - Math.sqrt(5));
        for (int i = 0; i < 256; i++) {
            double a = 2 * Math.PI * (order[i] + 0.5) / 256;
            RandVecs2D[i * 2] = (float) Math.cos(a);
            RandVecs2D[i * 2 + 1] = (float) Math.sin(a);

            double y = 1 - (order[i] + 0.5) / 128;
            double r = Math.sqrt(1 - y * y);
            double b = golden * order[i];
            RandVecs3D[i * 4] = (float) (r * Math.cos(b));
            RandVecs3D[i * 4 + 1] = (float) y;
            RandVecs3D[i * 4 + 2] = (float) (r * Math.sin(b));
        }
    }

    /**
     * Well mixed for raw coordinates and for coordinates already multiplied by the primes
     * 501125321 (x), 1136930381 (second axis) and 1720413743 (z): swapping x and z, or moving one
     * step, changes the result completely.
     */
    public static int hash(int seed, int x, int z) {
        int h = seed * 0x27d4eb2d;
        h = Integer.rotateLeft(h ^ (x * 0x165667b1), 13) * 0x85ebca6b;
        h = Integer.rotateLeft(h ^ (z * 0xc2b2ae3d), 15) * 0x27d4eb2d;
        return finalizeHash(h);
    }

    public static int hash(int seed, int x, int y, int z) {
        int h = seed * 0x27d4eb2d;
        h = Integer.rotateLeft(h ^ (x * 0x165667b1), 13) * 0x85ebca6b;
        h = Integer.rotateLeft(h ^ (y * 0x9e3779b1), 17) * 0xc2b2ae35;
        h = Integer.rotateLeft(h ^ (z * 0xc2b2ae3d), 15) * 0x27d4eb2d;
        return finalizeHash(h);
    }

    /**
     * A value from 0 to 1 for the lattice point (x, z).
     */
    public static float valCoord(int seed, int x, int z) {
        return (hash(seed, x, z) >>> 8) * (1f / 16777215f);
    }

    private static int finalizeHash(int h) {
        h ^= h >>> 16;
        h *= 0x85ebca6b;
        h ^= h >>> 13;
        h *= 0xc2b2ae35;
        return h ^ (h >>> 16);
    }
}
