/*
 * Runs hydraulic erosion with particles over one 16 by 16 block of the map. Start points are
 * sampled around the block centre, and a particle is released only where the column is inside the
 * map margin, above water level, no more than 0.5 above its lowest neighbour and mostly unmasked.
 * Each particle then moves step by step. Every step it erodes or deposits strata through
 * IColumnFilter, raises the shared flow value, loses volume and slows by friction. It stops when
 * it runs dry, settles in a channel or nears the map edge.
 */
package com.zennolor.generator.column.filters;

import com.zennolor.Seed;
import com.zennolor.api.geology.GeoMaterial;
import com.zennolor.api.grid.WRGConfig;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.core.particles.Particle;
import com.zennolor.core.pos.INeighbours;
import com.zennolor.core.pos.Pos2;
import com.zennolor.core.sampler.RandomSampler;
import com.zennolor.generator.heightmap.filters.ErosionParticle;
import com.zennolor.generator.heightmap.filters.IParticleFilter;
import com.zennolor.math.MathUtil;
import com.zennolor.registeries.WorldRegistries;

import java.util.concurrent.CountDownLatch;

public class HydrologyFilter implements Runnable, IParticleFilter, IColumnFilter, INeighbours {
    private final Seed seed;
    private final HeightMap map;
    private final CountDownLatch latch;
    private final float mRate;
    /**
     * Configured sediment scale, which multiplies volume, speed and drop to give the amount a
     * particle can carry.
     */
    private final float sedimentCapacity;
    private final float inertiaOffset;
    private final float frictionOffset;
    private final int chunkX;
    private final int chunkZ;
    private final float factor;

    public HydrologyFilter(WRGConfig config, Seed seed, HeightMap map, CountDownLatch latch, float mRate, int i, int j) {
        this.seed = seed;
        this.map = map;
        this.sedimentCapacity = config.hydroCapacity();
        this.inertiaOffset = config.hydroInertia();
        this.frictionOffset = config.hydroFriction();
        this.mRate = mRate;
        this.latch = latch;
        this.chunkX = i * 16;
        this.chunkZ = j * 16;
        this.factor = config.landformFactor();
    }

    @Override
    public void run() {
        try {
            // The seed is reset before sampling, so the sample draws start from the same point
            // every time.
            seed.reset();
            ErosionParticle particle = new ErosionParticle();
            for (Pos2 pos : new RandomSampler().sample(chunkX + 8, chunkZ + 8, 16, seed.next(), 34)) {
                if (!invalid(pos.getX(), pos.getZ())) {
                    if (canMove(pos.getX(), pos.getZ())) {
                        // Columns with a mask of 0.95 or more are skipped. Transport also scales
                        // every change by 1 minus the mask.
                        if (getErosionMaskPos(map, pos.getX(), pos.getZ()) < 0.95f) {
                            particle.reset(pos.getX(), pos.getZ());
                            simulate(map, particle);
                        }
                    }
                }
            }
        } finally {
            latch.countDown();
        }
    }

    public void simulate(HeightMap map, ErosionParticle particle) {
        int sx = particle.getX();
        int sz = particle.getZ();
        if (invalid(sx, sz)) return;
        // For example, temperature 0.2 and moisture 0.3 give 0.5 + 0.5 × 0.8 + 0.3 = 1.2 of
        // starting volume, so colder and wetter columns give larger particles.
        float temperature = .5f * (1 - getTemperaturePos(map, sx, sz));
        particle.volume = 0.5f + temperature + getMoisturePos(map, sx, sz);
        // The deposit material is fixed from the starting column's top stratum and used for the
        // whole journey. A denser material gives lower inertia.
        int id = WorldRegistries.MATERIALS.get(getTopLayer(map, particle.getX(), particle.getZ()).getIndex()).transports;
        float inertia = MathUtil.float01(1f - WorldRegistries.MATERIALS.get(id).density + inertiaOffset);
        float rate = WorldRegistries.MATERIALS.get(id).getRate();
        move(map, particle, inertia, 5, factor);
        while (particle.moving) {
            // The position is captured before moving, so transport changes the cell the particle
            // is leaving and compares it with the cell it reaches.
            int x = particle.getX();
            int z = particle.getZ();
            if (outOfBounds(particle)) {
                break;
            }
            move(map, particle, inertia, 3, factor);
            float dist = particle.velocity();
            int surfaceKey = getTopLayer(map, x, z).getIndex();
            GeoMaterial surface = WorldRegistries.MATERIALS.get(surfaceKey);
            transport(id, x, z, particle, rate, 1.57f * surface.getRate(), dist);
            updateFlowPos(map, x, z, mRate * dist);
            float stream = getFlowPos(map, x, z);
            // With mRate 0.01 and no flow, volume shrinks by a factor of 0.96 per step, and with
            // flow 1 by 0.768. A volume of 1.2 with no flow drops below mRate after about 118
            // steps.
            particle.volume *= (0.97f - mRate) * (1f - 0.2f * stream);
            friction(particle, 1f - MathUtil.float01(surface.friction + frictionOffset) * (1f - 0.5f * stream));
            // Inside an established channel (flow above 0.5), a particle that has almost stopped
            // ends there.
            if (getFlowPos(map, particle.getX(), particle.getZ()) > 0.5f) {
                if (dist < .01f) {
                    particle.moving = false;
                }
            }
            if (mRate > particle.volume) {
                particle.moving = false;
            }
        }
    }

    private boolean invalid(int x, int z) {
        if (!inBounds(x, z, 6)) {
            return true;
        }
        if (getHeightPos(map, x, z) < getWaterLevel(map, x, z)) {
            return true;
        }
        return false;
    }


    private void transport(int key, int x, int z, ErosionParticle p, float rate, float surfaceRate, float dist) {
        // A positive delta means the particle moved downhill. Capacity is volume ×
        // sedimentCapacity × speed × delta, and it is floored at 0 for uphill moves.
        final float delta = getHeightPos(map, x, z) - getHeightPos(map, p.getX(), p.getZ());
        float capacity = p.volume * sedimentCapacity * dist * delta;
        float transfer;
        if (capacity < 0) capacity = 0;

        float mask = 1f - getErosionMaskPos(map, x, z);
        // Moving uphill drops sediment, at most enough to fill the rise. Over capacity, the excess
        // is deposited at the material rate. Under capacity, the column is eroded by at most the
        // drop. Single deposits and erosions are capped at 64. Each change updates both the strata
        // and the stored height so the two stay in step.
        if (delta < 0) {
            transfer = mask * MathUtil.min(MathUtil.abs(delta), p.sediment);
            addHeight(map, x, z, transfer, key);
            updateHeightPos(map, x, z, transfer);
            p.sediment -= transfer;
        } else if (p.sediment > capacity) {
            transfer = mask * rate * (p.sediment - capacity);
            transfer = MathUtil.min(transfer, 64f);
            addHeight(map, x, z, transfer, key);
            updateHeightPos(map, x, z, transfer);
            p.sediment -= transfer;

        } else {
            transfer = mask * surfaceRate * MathUtil.min(capacity - p.sediment, delta);
            transfer = MathUtil.min(transfer, 64f);
            removeHeight(map, x, z, transfer);
            updateHeightPos(map, x, z, -transfer);
            p.sediment += transfer;
        }

    }

    @Override
    public boolean outOfBounds(Particle p) {
        int x = p.getX();
        int z = p.getZ();
        int c = 30;
        // This 30-column margin is wider than the 6-column margin used when releasing a particle,
        // so particles stop well before the neighbour reads at the edge.
        return x <= c || x >= heightMapSize - c || z <= c || z >= heightMapSize - c;
    }

    /**
     * Returns true only when the column is less than 0.5 above the lowest of its four neighbours.
     * For example, height 10 with a lowest neighbour of 9.7 passes, and 9 fails.
     */
    private boolean canMove(int x, int z) {
        float y = getHeightPos(map, x, z);
        for (int i = 0; i < 4; i++) {
            float ny = getHeightPos(map, x + snx[i], z + snz[i]);
            if (y > ny) y = ny;
        }
        float height = getHeightPos(map, x, z);
        float delta = height - y;
        return 0.5f > delta;
    }


}
