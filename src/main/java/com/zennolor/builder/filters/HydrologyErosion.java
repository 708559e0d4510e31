/*
 * Simulates rain droplets eroding one 32x32 chunk of the shared grid, as a task that counts down
 * its latch when done. run draws start positions and releases several droplets at each. simulate
 * moves each droplet downhill, calls transferSediment to erode or deposit height through brush,
 * and marks water flow through streamBrush. After all droplets, evap decays the flow values of
 * this chunk. Heights and flow live in the chunks of ctx and are read and written through the
 * accessor interfaces.
 */
package com.zennolor.builder.filters;

import com.zennolor.Seed;
import com.zennolor.api.categorization.Elevation;
import com.zennolor.api.chunk.ContinentChunk;
import com.zennolor.builder.GridCtx;
import com.zennolor.builder.ICtxAccessor;
import com.zennolor.core.particles.IParticle;
import com.zennolor.core.particles.Particle;
import com.zennolor.core.pos.INeighbours;
import com.zennolor.core.pos.Pos2;
import com.zennolor.core.sampler.RandomSampler;
import com.zennolor.math.Distance;
import com.zennolor.math.MathUtil;

import java.util.concurrent.CountDownLatch;

public class HydrologyErosion implements Runnable, INeighbours, IParticle, ICtxAccessor {
    private final CountDownLatch latch;
    private final GridCtx ctx;
    private final Seed seed;
    private final int chunkX, chunkZ;
    private final float friction, sedimentCapacity, rate,mRate,inertia;
    private final int clamp;
    private final int range;
    private final int samples;

    public HydrologyErosion(GridCtx ctx, CountDownLatch latch, Seed seed, int run, int samples, int chunkX, int chunkZ) {
        this.ctx = ctx;
        this.latch = latch;
        this.seed = seed;
        // Chunk indices become the grid coordinate of the chunk's first cell, using the same
        // 32-cell side as setStreamPos and evap.
        this.chunkX = chunkX * 32;
        this.chunkZ = chunkZ * 32;
        this.inertia = ctx.config.getErosionInertia();
        this.friction = ctx.config.getErosionFriction();
        this.sedimentCapacity = ctx.config.getErosionCapacity();
        this.rate = ctx.config.getErosionRate();
        this.mRate= 0.02F;
        // With run = 3, clamp is 4 and outOfBounds keeps a border of 3 + 8 = 11 cells.
        this.clamp = run+1;
        this.range = run;
        this.samples = samples;
    }

    public void run() {
        try {

            // Takes a fresh value from seed for the sampler, then releases range droplets at each
            // sampled position.
            for (Pos2 pos : new RandomSampler().sample(16,16,32, seed.next(), samples)) {
                for (int i = 0; i < range; i++) {
                    simulate(new HydrologyParticle(pos, chunkX, chunkZ));
                }

            }
            evap();
        } finally {
            // Counting down in finally releases a waiting caller even if a simulation throws.
            latch.countDown();
        }
    }


    /** Simulates a rain drop starting at the particle's position, moving it downhill while it
     * erodes and deposits sediment, until it evaporates, stops or leaves the grid **/
    public void simulate(HydrologyParticle p) {

        // Droplets that start inside the border are skipped and leave no sediment.
        if (outOfBounds(p)) return;

        // Colder and wetter cells give more water: temperature 0.2 and rainfall 0.6 give 0.25 +
        // 0.2 + 0.3 = 0.75, and the loop runs until volume falls to mRate or below.
        float tempMod = .25f * (1 - getTemperature(ctx, p.getX(), p.getZ()));
        float rainMod = .5f * getRainfall(ctx, p.getX(), p.getZ());

        p.volume = 0.25f + tempMod + rainMod;

        for (; p.volume > mRate; ) {

            //coordinates gridCell coordinates
            int x = p.getX();
            int z = p.getZ();

            //Calculate droplets new position
            move(p, inertia, 2*range);

            // The step may leave the safe area, so heights are not read there.
            if (outOfBounds(p)) break;

            // Height drop from the old cell to the new one, positive when the droplet went
            // downhill.
            float delta = (getPos(ctx, x, z) - getPos(ctx, p.getX(), p.getZ()));
            float dist = p.velocity();

            // Capacity grows with volume, speed and drop; an uphill move makes it negative, so it
            // is clamped to 0.
            float capacity = p.volume * sedimentCapacity * dist * delta;
            if (capacity < 0) capacity = 0;


            //Below the coast line the droplet drops its sediment and stops
            if (getPos(ctx, p.getX(), p.getZ()) < Elevation.coast.elevation) {
                // Below the coast the droplet keeps moving and hands over half its remaining
                // sediment, or at most the climb on an uphill step, each step until 0.125 or less
                // is left.
                while (p.sediment > .125F) {
                    transferSediment(x, z, p, delta, p.sediment / 2F, rate);
                    move(p, inertia);
                    if (outOfBounds(p)) break;
                }
                break;
            }

            transferSediment(x, z, p, delta, capacity, rate);

            // Flow is marked around the old cell in proportion to the droplet's speed.
            streamBrush(x, z, mRate * dist);

            float stream = getFlowPos(ctx, x, z);

            // Where flow is already high, friction is reduced, so droplets in channels keep their
            // speed.
            friction(p, friction * (1 - .5F * stream));

            // Volume loses 2% per step plus up to 20% more in streams: stream 0.5 gives a factor
            // of 0.98 * 0.9 = 0.882.
            p.volume *= (1 - mRate) * (1 - .2F * stream);


            // The droplet stops when it stalls in a strong stream or reaches a dry cell.
            if ((getFlowPos(ctx, p.getX(), p.getZ()) > 0.5F && dist < .01F) || getRainfall(ctx, x, z) < .125F) {
                break;
            }

        }

        // Whatever sediment is left goes onto the single final cell, not spread by brush.
        if (!outOfBounds(p)) {
            int x = p.getX();
            int z = p.getZ();
            addPos(ctx, x, z, p.sediment);
        }

    }

    /**
     * Uphill moves deposit at most the climb; otherwise the droplet deposits a rate share of its
     * excess over capacity or erodes a rate share of the missing amount, limited by the drop.
     * Example: sediment 0.3, capacity 0.1, rate 0.5, downhill gives a deposit of 0.1.
     */
    private void transferSediment(int x, int z, HydrologyParticle p, float delta, float capacity, float rate) {
        //Transfer sediment between particle and terrain
        if (delta < 0) {
            //if delta is negative the droplet moved uphill, so it deposits sediment up to the height difference
            float transfer = MathUtil.min(MathUtil.abs(delta),p.sediment);
            brush(x, z,  transfer, range);
            p.sediment -= transfer;

        } else if (p.sediment > capacity) {
            //sediment in particle is higher than capacity we deposit

            float transfer =   rate * (p.sediment - capacity);
            brush(x, z, transfer, range);
            p.sediment -= transfer;

        } else {
            //erode
            float transfer =  rate * MathUtil.min(capacity - p.sediment, delta);
            brush(x, z,  -transfer, range);
            p.sediment = (p.sediment + transfer);
        }
    }

    private void brush(int x, int z,  float transfer, int run) {
        // Each cell gets weight times transfer/run, where weight is 1 minus the distance measure
        // divided by run squared; cells whose weight is 0 or less are skipped.
        float t = transfer / run;
        for (int i = -run; i <= run; i++) {
            for (int j = -run; j <= run; j++) {
                float weight = 1 - Distance.fast_euclidean.apply(i, j) / (run*run);
                if (weight > 0) {
                    addPos(ctx,x + i, z + j, weight * t);
                }
            }
        }
    }

    private void streamBrush(int x, int z,  float v) {

        // Same weighting as brush, but the amount is split by range squared and written to the
        // flow map instead of the height.
        float t = v / (range*range);

        for (int i = -range; i < range; i++) {
            for (int j = -range; j < range; j++) {
                float weight = 1 - Distance.fast_euclidean.apply(i, j) / (range*range);
                if (weight <= 0) continue;
                addFlowPos(ctx,x + i, z + j, weight * t);
            }
        }
    }





    public boolean outOfBounds(Particle particle) {
        return outOfBounds(particle.getX(), particle.getZ());
    }

    public boolean outOfBounds(int x, int z) {
        // The border is range + 2 * clamp = 3 * range + 2; with range 2 only coordinates 9 to size
        // - 9 count as inside.
        int c = range+(clamp+clamp);
        return ((x <= c  || x >= ctx.size-c ||  z <= c  || z >= ctx.size-c));
    }

    /** Calculates the gradient along x for a given position as a weighted mix of the
     * continent map and the landform height **/
    public float gradientX(int x, int z, int run) {
        // Central difference across 2 * run cells, positive when height falls toward +x; the
        // continent map weighs 0.785 and the landform 0.215.
        float continent = getPos(ctx, x - run, z) - getPos(ctx, x + run, z);
        float landform = getLandformHeight(ctx, x - run, z) - getLandformHeight(ctx, x + run, z);

        return (.785f * continent + .215F  * landform);
    }

    /** Calculates the gradient along z for a given position as a weighted mix of the
     * continent map and the landform height **/
    public float gradientZ(int x, int z, int run) {
        // Same as gradientX along z, positive when height falls toward +z.
        float continent = getPos(ctx, x, z - run) - getPos(ctx, x, z + run);
        float landform = getLandformHeight(ctx, x, z - run) - getLandformHeight(ctx, x, z + run);

        return (.785f * continent + .215F  * landform);
    }

    private void setStreamPos(int x, int z, float value) {
        int continentX = x/32;
        int continentZ = z/32;
        // Chunks are stored with chunkRows entries per chunk x, and cells inside a chunk as dx *
        // 32 + dz.
        ContinentChunk chunk = ctx.chunks[continentX *ctx.chunkRows + continentZ];

        int dx = x-(continentX*32);
        int dz = z-(continentZ*32);

        chunk.getFlow()[dx*32+dz] = value;
    }


    private void evap() {

        // Each flow value in this chunk is scaled by 0.98 once per run.
        float v = 1-mRate;

        for (int i =0; i< 32; i++) {
            for (int j = 0 ;j < 32; j++) {

                int x = i+chunkX;
                int z = j+chunkZ;

                setStreamPos(x,z,v  * getFlowPos(ctx,x,z));


            }
        }
    }

}
