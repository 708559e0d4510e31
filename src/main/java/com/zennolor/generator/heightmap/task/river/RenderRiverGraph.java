package com.zennolor.generator.heightmap.task.river;

import com.zennolor.Seed;
import com.zennolor.api.chunk.Aquifer;
import com.zennolor.api.grid.WRGConfig;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.HeightMapAccessor;
import com.zennolor.api.heightmap.IHeightMap;
import com.zennolor.api.rivers.RiverConstants;
import com.zennolor.api.rivers.gen.RiverPoint;
import com.zennolor.generator.context.LocalAreaContext;
import com.zennolor.math.MapType;
import com.zennolor.math.MathUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Task that renders the river splines near one 16x16 tile. Every pair of consecutive spline
 * points is a segment; a column takes the water surface, volume, velocity and direction of the
 * lowest channel over it, with no more water than that channel's depth. Within the channel width
 * the ground is carved down to a parabolic bed below the surface, and over the valley around it
 * the ground is pulled down towards the surface with a hermite falloff. Ground below the surface
 * is never raised. Channel columns get an aquifer of flowing water from the bed to the surface
 * (direction and speed for the fluid), still water one block under the surface, and a strong flow,
 * which fades over one more channel width onto the banks. RiverNoise shapes the channel: its
 * style follows the river's velocity.
 */
public class RenderRiverGraph implements Runnable, IHeightMap, HeightMapAccessor {

    public static final String aquiferType = "river";

    private final WRGConfig config;
    private final int seed;
    private final CountDownLatch latch;
    private final LocalAreaContext ctx;
    private final HeightMap map;
    private final int chunkX, chunkZ, startX, startZ;

    public RenderRiverGraph(WRGConfig config, int seed, CountDownLatch latch, LocalAreaContext ctx, HeightMap map, int i, int j, int startX, int startZ) {
        this.config = config;
        this.seed = seed;
        this.latch = latch;
        this.ctx = ctx;
        this.map = map;
        this.chunkX = i * 16;
        this.chunkZ = j * 16;
        this.startX = startX;
        this.startZ = startZ;
    }

    @Override
    public void run() {
        try {
            final List<RiverPoint[]> segments = findSegments(ctx.getRiverGraph(), startX + chunkX, startZ + chunkZ, config.scaleMultiplier());
            if (!segments.isEmpty()) {
                render(segments, new RiverNoise(Seed.of(seed)));
            }
        } finally {
            latch.countDown();
        }
    }

    /**
     * Half-width of the channel in blocks: a cross-section growing with the square root of the
     * volume, as in RiverConstants, stretched with the world scale.
     */
    public static float channelWidth(float volume, float scale) {
        final float w = RiverConstants.growthRate * MathUtil.sqrt(MathUtil.max(0f, volume) / RiverConstants.volumeMod) * scale;
        return MathUtil.clamp(w, 1.5f, 64f);
    }

    /**
     * Depth of the bed at the channel centre, below the water surface.
     */
    public static float channelDepth(float width) {
        return 1.5f + 0.25f * width;
    }

    /**
     * Radius of the valley around the channel centre, at most RiverConstants.maxRiverSlopeRadius.
     */
    public static float valleyRadius(float width) {
        return MathUtil.min(RiverConstants.maxRiverSlopeRadius, 4f * width + 16f);
    }

    /**
     * Flow written in the channel, from 0.6 for still to 1 for fast water.
     */
    public static float channelFlow(float velocity) {
        return 0.6f + 0.4f * RiverConstants.convertVelocity(velocity);
    }

    /**
     * The ground height a river leaves at a distance from its centre line: a parabolic bed up to
     * the channel width, then a hermite slope from the surface back up to the untouched ground
     * at the valley radius. Never above the ground.
     */
    public static float carve(float ground, float surface, float depth, float dist, float width, float valley) {
        final float target;
        if (dist < width) {
            final float t = dist / width;
            target = surface - depth * (1f - t * t);
        } else if (dist < valley) {
            target = MathUtil.lerp(surface, ground, MapType.hermite.apply((dist - width) / (valley - width), 0f, 1f));
        } else {
            return ground;
        }
        return MathUtil.min(ground, target);
    }

    /**
     * The segments of the spline list (a null ends a river) whose valley can reach the tile at
     * global x0..x0+15, z0..z0+15.
     */
    static List<RiverPoint[]> findSegments(List<RiverPoint> points, int x0, int z0, float scale) {
        final List<RiverPoint[]> segments = new ArrayList<>();
        if (points == null) return segments;
        final int x1 = x0 + 15;
        final int z1 = z0 + 15;
        for (int k = 0; k + 1 < points.size(); k++) {
            final RiverPoint p = points.get(k);
            final RiverPoint q = points.get(k + 1);
            if (p == null || q == null) continue;
            // The noise widens a channel by at most noiseRivers / 2.
            final float width = channelWidth(MathUtil.max(p.volume, q.volume), scale) * (1f + RiverConstants.noiseRivers);
            final float reach = valleyRadius(width) + 1f;
            if (MathUtil.max(p.x, q.x) + reach < x0 || MathUtil.min(p.x, q.x) - reach > x1) continue;
            if (MathUtil.max(p.z, q.z) + reach < z0 || MathUtil.min(p.z, q.z) - reach > z1) continue;
            segments.add(new RiverPoint[]{p, q});
        }
        return segments;
    }

    private void render(List<RiverPoint[]> segments, RiverNoise noise) {
        final float scale = config.scaleMultiplier();
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 16; j++) {
                final int x = chunkX + i;
                final int z = chunkZ + j;
                final int gx = x + startX;
                final int gz = z + startZ;
                final float ground = getHeightPos(map, x, z);

                float height = ground;
                float flow = 0;
                // The channel holding the column: of the channels over it, the one with the lowest
                // surface, so a tributary meets a deeper valley at that valley's water.
                float channel = Float.MAX_VALUE;
                float surface = 0, velocity = 0, direction = 0, bed = 0;

                for (RiverPoint[] segment : segments) {
                    final RiverPoint p = segment[0];
                    final RiverPoint q = segment[1];
                    final float sx = q.x - p.x;
                    final float sz = q.z - p.z;
                    final float len2 = sx * sx + sz * sz;
                    final float t = len2 > 1e-6f ? MathUtil.float01(((gx - p.x) * sx + (gz - p.z) * sz) / len2) : 0f;
                    final float dx = gx - (p.x + t * sx);
                    final float dz = gz - (p.z + t * sz);
                    final float dist = MathUtil.sqrt(dx * dx + dz * dz);

                    final float volume = MathUtil.lerp(p.volume, q.volume, t);
                    final float vel = MathUtil.lerp(p.velocity, q.velocity, t);
                    float width = channelWidth(volume, scale);
                    if (dist >= valleyRadius(width * (1f + RiverConstants.noiseRivers))) continue;

                    // Noise about 0.5 keeps the plain channel; it widens or narrows it by up to
                    // noiseRivers / 2 and deepens or flattens the bed by up to noiseRivers.
                    final float n = noise.getNoise(vel, gx, gz) - 0.5f;
                    width *= 1f + RiverConstants.noiseRivers * n;
                    final float depth = channelDepth(width) * (1f + 2f * RiverConstants.noiseRivers * n);
                    final float y = MathUtil.lerp(p.y, q.y, t);

                    height = MathUtil.min(height, carve(ground, y, depth, dist, width, valleyRadius(width)));

                    final float f = channelFlow(vel);
                    if (dist < width) {
                        flow = MathUtil.max(flow, f);
                        if (channel == Float.MAX_VALUE || y < surface) {
                            channel = dist / width;
                            surface = y;
                            bed = depth;
                            velocity = vel;
                            direction = len2 > 1e-6f ? MathUtil.atan2(sz, sx) : (t < 0.5f ? p.direction : q.direction);
                        }
                    } else if (dist < 2f * width) {
                        flow = MathUtil.max(flow, f * (1f - MapType.hermite.apply((dist - width) / width, 0f, 1f)));
                    }
                }

                if (height < ground) {
                    setHeightPos(map, x, z, height);
                }
                if (flow > getFlowPos(map, x, z)) {
                    setFlowPos(map, x, z, flow);
                }
                // Where another valley cut the ground deeper, the channel keeps at most its own depth
                // of water, so no water stands above the banks.
                surface = MathUtil.min(surface, height + bed);
                if (channel != Float.MAX_VALUE && height < surface) {
                    final float level = getWaterLevel(map, x, z);
                    // Water already standing at the surface (a lake or the sea) stays still water.
                    if (surface > level) {
                        final List<Aquifer> aquifers = map.chunks[idx(x, z)].aquifers[chunkIdx(x, z)];
                        synchronized (aquifers) {
                            aquifers.add(new Aquifer(aquiferType, MathUtil.floor(height) - 1, surface, RiverConstants.calcVectorIndex(direction), RiverConstants.velocityToIndex(RiverConstants.convertVelocity(velocity))));
                        }
                        // Still water fills the channel up to one block under the flowing top.
                        setWaterLevel(map, x, z, MathUtil.max(level, surface - 1f));
                    }
                }
            }
        }
    }
}
