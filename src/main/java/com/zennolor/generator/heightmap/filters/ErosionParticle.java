/*
 * Particle that also carries an amount of sediment, which reset clears so a reused particle starts
 * empty.
 */
package com.zennolor.generator.heightmap.filters;

import com.zennolor.core.particles.Particle;
import com.zennolor.core.pos.Pos2;

public class ErosionParticle extends Particle {  

    /**
     * Material picked up and not yet deposited; FlowErosion adds to it and subtracts from it.
     */
    public float sediment = 0.0f;

    public ErosionParticle() {
        super(0.0f, 0.0f);
    }

    public ErosionParticle(final int x, final int z) {
        super(x, z);
    }

    public ErosionParticle(final Pos2 pos) {
        super(pos.getX(), pos.getZ());
    }

    @Override
    public void reset(final int x, final int z) {
        super.reset(x, z);
        sediment = 0.0f;
    }

}
