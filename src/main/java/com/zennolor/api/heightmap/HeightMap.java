/*
 * Holds a named map of 32 by 32 chunks in one row-major array of 1024, filling every slot at
 * construction so index lookups find a chunk. One overload reaches a chunk by global coordinates
 * and the other by its raw array index.
 */
package com.zennolor.api.heightmap;

import com.zennolor.api.PosTranslator;
import com.zennolor.api.chunk.Chunk;
import com.zennolor.math.MathUtil;

public class HeightMap implements IHeightMap {
    private final String key;
    public final Chunk[] chunks;

    public HeightMap(String key) {
        this.key = key;
        this.chunks = new Chunk[1024];
        init();
    }

    private void init() {
        for (int x = 0; x < rows; x++)
            for (int z = 0; z < rows; z++)
                chunks[x * rows + z] = new Chunk();
    }

    /**
     * Takes the cell distance from cX and cZ (coordToChunkIdx times areaSize) and divides it by 16
     * to get chunks. It then shifts both axes by 3 chunks, 48 cells, matching offset. For example,
     * distances 40 and 0 give (2 + 3) * 32 + 3 = 163.
     */
    public Chunk getChunk(int globalX, int globalZ) {
        final int cX = PosTranslator.coordToChunkIdx(globalX, areaSize) * areaSize;
        final int cZ = PosTranslator.coordToChunkIdx(globalZ, areaSize)* areaSize;
        final int dX = MathUtil.abs(cX - globalX);
        final int dZ = MathUtil.abs(cZ - globalZ);
        final int posX = dX / 16;
        final int posZ = dZ / 16;
        final int idxOffset = 3;
        return this.chunks[(posX + idxOffset) * rows + posZ + idxOffset];
    }

    public Chunk getChunk(int idx) {
        return chunks[idx];
    }

    public String getKey() {
        return key;
    }

}
