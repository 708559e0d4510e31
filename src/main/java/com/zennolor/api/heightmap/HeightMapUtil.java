package com.zennolor.api.heightmap;

public class HeightMapUtil {
    /**
     * Height Map is arranged in 32x32 chunk grid
     * Each chunk is 16x16 cells
     * Everything between is managed within the getter and setter methods
     * - to keep thread safe
     * - to keep the arrangement consistent
     **/

    public static final int chunkShift = 4;  // 16x16 chunk = 2^4 => bit shift by 4
    public static final int chunkMask = (1 << chunkShift) - 1; // 0b1111 = 15
    public static final int regionShift = 5; // 32x32 grid = 2^5
    public static final int regionMask = (1 << regionShift) - 1; // 0b0001_1111 = 31

    /**
     * Example: x=37, z=5 gives chunk (2, 0), which maps to 64. Chunk bits are masked, so x=-1 or
     * x=512 wrap to chunk 31 or 0 instead of failing.
     */
    public static int idx(int x, int z) {
        int chunkX = x >> chunkShift;  // chunk X
        int chunkZ = z >> chunkShift;  // chunk Z
        int localChunkX = chunkX & regionMask; // wrap to 0–31
        int localChunkZ = chunkZ & regionMask;
        return (localChunkX << regionShift) | localChunkZ;
    }

    /**
     * The same (37, 5) gives local (5, 5), which maps to 85.
     */
    public static int chunkIdx(int x, int z) {
        int dx = x & chunkMask; // local X within chunk (0–15)
        int dz = z & chunkMask; // local Z within chunk (0–15)
        return (dx << chunkShift) | dz;
    }
}
