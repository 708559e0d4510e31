/*
 * Simulates rainfall erosion on one 16x16 block of a shared height map. The constructor samples
 * drop positions around the block. run starts power particles at each drop on dry land, with a
 * water volume taken from temperature and moisture. simulate moves each particle with the gradient
 * step inherited from IParticleFilter, eroding or depositing height through brush and recording
 * flow through streamBrush. A particle stops when its volume falls to mRate or it leaves the map.
 * A shared edge mask, built once for the class, fades changes near the map border, and the latch
 * is counted down when the block is done.
 */
package com.zennolor.generator.heightmap.filters;

import com.zennolor.Seed;
import com.zennolor.api.grid.WRGConfig;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.core.particles.Particle;
import com.zennolor.core.pos.Pos2;
import com.zennolor.core.sampler.RandomSampler;
import com.zennolor.math.Distance;
import com.zennolor.math.MathUtil;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class FlowErosion implements IParticleFilter, Runnable {  

    private final CountDownLatch        latch;
    private final HeightMap         map;
    private final int               chunkX;
    private final int               chunkZ;
    /**
     * Drop positions sampled once in the constructor, using a value drawn from seed.next().
     */
    private final ArrayList<Pos2>   drops;
    private final float             friction;
    private final float             mRate;
    private final float             inertia;
    /**
     * Radius for the gradient, the height brush and the bounds margin; the flow brush uses half of
     * it.
     */
    private final int               run;
    private final float             rate;
    private final int               power;

    private final float             sedimentCapacity;
    private final float             landFormFactor;

    /**
     * Built once at class load for the full map size; the rounded square's edge lies 72 cells in
     * from the border, with a blend band 16 cells wide.
     */
    private static final float[] mask = generateRoundedSquareMask(heightMapSize, 72, 16f);

    public FlowErosion(WRGConfig config, HeightMap heightMap, CountDownLatch latch, Seed seed, float mRate, int rowx, int rowz) {
        this.latch = latch;
        this.map = heightMap;
        chunkX = rowx * 16;
        chunkZ = rowz * 16;
        drops = new RandomSampler().sample(chunkX + 8, chunkZ + 8, 16, seed.next(), 3);
        this.mRate = mRate;
        this.inertia = config.flowInertia();
        this.friction = config.flowFriction();
        this.rate = config.flowRate();
        this.sedimentCapacity = config.flowCapacity();
        this.run = config.flowBrushSize();
        this.landFormFactor = config.landformFactor();
        this.power = config.flowPower();
    }
 
    @Override
    public void run() {
        try {
            // One particle object is reused for every drop and repetition; reset puts it back at
            // the drop and clears its sediment.
            ErosionParticle particle = new ErosionParticle();
            for(Pos2 pos : drops) {
                int x = pos.getX();
                int z = pos.getZ();
                // This is the interface check with the fixed margin clamp, not the larger
                // run-dependent margin used for moving particles.
                if(outOfBounds(x, z)) {
                    continue;
                }
                if(getHeightPos(map, x, z) < getWaterLevel(map, x, z)) {
                    continue;
                }
                // Rain intensity based on Temperature and Moisture
                float temperature = 0.5f * (1f - getTemperaturePos(map, x, z));
                float moisture = 0.5f * (1f - getMoisturePos(map, x, z));
                for(int i = 0; i < power; i++) {
                    particle.reset(x, z);
                    particle.volume = temperature + moisture;
                    simulate(particle);
                }
            }
        } finally {
            latch.countDown();
        }
    }

    public void simulate(ErosionParticle p) {
        while(p.volume > mRate) {
            // x and z keep the position before the move, so erosion and deposition below apply to
            // the cell the particle is leaving.
            int x = p.getX();
            int z = p.getZ();
            if(outOfBounds(p)) {
                break;
            }
            // Particle movement: accelerate based on current heightMap slope (steeper means faster)
            move(map, p, inertia, run, landFormFactor);
            if(outOfBounds(p)) {
                break;
            }
    
            // Compute sediment transport capacity (faster flow can transport more volume)
            final float dist = p.velocity();
            // delta is positive downhill; a negative delta or zero speed leaves zero capacity
            // after the clamp.
            final float delta = getHeightPos(map, x, z) - getHeightPos(map, p.getX(), p.getZ());
            float capacity = p.volume * sedimentCapacity * dist * delta;
            if(capacity < 0)        { capacity = 0; }
            if(delta < 0) { // if uphill
                // deposit carried sediment at the current position, at most the height difference
                float transfer = MathUtil.min(MathUtil.abs(delta), p.sediment);
                brush(map, x, z, run, transfer);
                p.sediment -= transfer;
            } else if(p.sediment > capacity) { // too much sediment, deposit
                // deposit sediment to current position
                float transfer = rate * (p.sediment - capacity);
                // Deposition and erosion are both capped at 32 height units per step, before brush
                // scales them further.
                transfer = MathUtil.min(transfer, 32.0f);
                brush(map, x, z, run, transfer);
                p.sediment -= transfer;
            } else { // sediment transport, keep carrying sediment
                // remove sediment from current position
                float transfer = rate * MathUtil.min(capacity - p.sediment, delta);
                transfer = MathUtil.min(transfer, 32.0f);
                brush(map, x, z, run, -transfer);
                p.sediment += transfer;
            }
            // Update flow positions
            streamBrush(map, x, z, run / 2, (mask[x * heightMapSize + z] * mRate * dist));
            // Evaporate water
            final float stream = getFlowPos(map, x, z);
            friction(p, friction * (1f - .5f * stream));
            p.volume *= (0.95f - mRate) * (1f - .2f * stream);
            // Stop particles that barely move in strongly flowing water
            boolean outFlow = getFlowPos(map, p.getX(), p.getZ()) > 0.5f;
            if(outFlow && dist < 0.01f) {
                p.moving = false;
            }
        }
    }

    /**
     * Scales transfer by one minus the erosion mask and by the edge mask, then spreads it over a
     * disc of radius range, with weights falling from the centre. A positive transfer raises
     * terrain and a negative one lowers it. range divides transfer, so it must be at least 1.
     */
    private void brush(HeightMap map, final int x, final int z, final int range, float transfer) {
        transfer *= (1f - getErosionMaskPos(map, x, z));
        // The mask is symmetric in x and y, so indexing it as x * size + z gives the same value as
        // the y * size + x layout it was built with.
        transfer *= mask[x * heightMapSize + z]; // slow down on edges
        final float t = transfer / range;
        for(int i = -range; i <= range; i++) {
            for(int j = -range; j <= range; j++) {
                float dist = 1.0f - MathUtil.float01(Distance.fast_euclidean.apply(i, j) / (range * range));
                if(dist > 0) {
                    updateHeightPos(map, x + i, z + j, dist * t);
                }
            }
        }
    }

    /**
     * With run 1 the caller passes range 0, and the loops write nothing.
     */
    private void streamBrush(HeightMap map, final int x, final int z, final int range, final float v) {
        final float t = v / (range * range);
        for(int i = -range; i < range; i++) {
            for(int j = -range; j < range; j++) {
                final float dist = (1.0f - Distance.fast_euclidean.apply(i, j) / (range * range));
                if(dist <= 0) {
                    continue;
                }
                updateFlowPos(map, x + i, z + j, dist * t);
            }
        }
    }

    @Override
    public boolean outOfBounds(Particle p) {
        int x = p.getX();
        int z = p.getZ();
        // The margin grows with run so that gradients and the brush, which reach run cells out,
        // stay inside the map: with run 3 the margin is 10 cells.
        final int c = IParticleFilter.clamp + run + 1;
        return (x <= c || x >= heightMapSize - c || z <= c || z >= heightMapSize - c);
    }

    /**
     * On the square's edge the signed distance is 0 and the mask is 0.5; with a fallOffWidth of
     * 16, it reaches 1 eight cells inside and 0 eight cells outside.
     */
    public static float[] generateRoundedSquareMask(int size, int offset, float fallOffWidth) {
        float[] mask = new float[size * size];
        float center = (size - 1) / 2f;
        float halfExtent = center - offset;
        for (int y = 0; y < size; y++) {
            float py = y - center;
            for (int x = 0; x < size; x++) {
                float px = x - center;
                // signed distance to rounded square
                float dx = MathUtil.abs(px) - halfExtent;
                float dy = MathUtil.abs(py) - halfExtent;
                float externalDist = MathUtil.sqrt(MathUtil.max(dx, 0.0f) * MathUtil.max(dx, 0.0f) + MathUtil.max(dy, 0.0f) * MathUtil.max(dy, 0.0f));
                float internalDist = MathUtil.min(MathUtil.max(dx, dy), 0.0f);
                float sdfDistance = externalDist + internalDist;
                // map to mask: outside = 0, inside = 1, smooth band of ~fallOffWidth
                float factor = 0.5f - sdfDistance / fallOffWidth;
                mask[y * size + x] = MathUtil.float01(factor);
            }
        }
        return mask;
    }

}
