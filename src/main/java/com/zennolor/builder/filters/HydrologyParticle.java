package com.zennolor.builder.filters;

import com.zennolor.core.pos.Pos2;
import com.zennolor.generator.heightmap.filters.ErosionParticle;

/**
 * An erosion particle for the build stage, where drops are sampled per chunk and then moved to
 * grid coordinates.
 */
public class HydrologyParticle extends ErosionParticle {

    public HydrologyParticle(final int x, final int z) {
        super(x, z);
    }

    /**
     * Starts at a chunk-local sample position shifted by the chunk's grid origin: (5, 7) in the
     * chunk starting at (64, 32) starts at (69, 39).
     */
    public HydrologyParticle(final Pos2 pos, final int originX, final int originZ) {
        super(pos.getX() + originX, pos.getZ() + originZ);
    }
}
