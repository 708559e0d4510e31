package com.zennolor.generator.heightmap.task.river;

import com.zennolor.NoiseGenerator;
import com.zennolor.api.grid.WRGConfig;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.HeightMapAccessor;
import com.zennolor.api.heightmap.IHeightMap;
import com.zennolor.api.rivers.RiverConstants;
import com.zennolor.api.rivers.grid.RiverNode;
import com.zennolor.generator.context.LocalAreaContext;
import com.zennolor.math.MathUtil;
import com.zennolor.noise2d.Noise;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Task that renders the lakes near one 16x16 tile. A lake sits on a lake node of the river graph:
 * its surface is the node's height and its radius grows with the node's volume (three channel
 * widths, at most RiverConstants.maxLakeWithRadius). Noise moves the shore by up to
 * RiverConstants.noiseLake of the radius. Inside the shore the ground is carved to a parabolic
 * basin and the water level raised to the surface; a shore slope of half a radius pulls the ground
 * around it down towards the surface. Lakes hold still water, so they add no aquifers.
 */
public class RenderLakeGraph implements Runnable, IHeightMap, HeightMapAccessor {

    private final WRGConfig config;
    private final int size;
    private final int seed;
    private final CountDownLatch latch;
    private final LocalAreaContext ctx;
    private final HeightMap map;
    private final int chunkX, chunkZ, startX, startZ;

    public RenderLakeGraph(WRGConfig config, int size, int seed, CountDownLatch latch, LocalAreaContext ctx, HeightMap map, int i, int j, int startX, int startZ) {
        this.config = config;
        this.size = size;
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
            final List<float[]> lakes = findLakes();
            if (!lakes.isEmpty()) {
                render(lakes);
            }
        } finally {
            latch.countDown();
        }
    }

    /**
     * Lake radius in blocks for a node volume.
     */
    public static float lakeRadius(float volume, float scale) {
        return MathUtil.clamp(3f * RenderRiverGraph.channelWidth(volume, scale), 12f, RiverConstants.maxLakeWithRadius);
    }

    public static float lakeDepth(float radius) {
        return MathUtil.min(24f, 2f + 0.12f * radius);
    }

    public static float shoreWidth(float radius) {
        return 0.5f * radius + 8f;
    }

    /**
     * The lakes whose shore slope reaches this tile, each as {x, z, surface, radius} in global
     * blocks.
     */
    private List<float[]> findLakes() {
        final List<float[]> lakes = new ArrayList<>();
        final List<RiverNode> nodes = ctx.getLakeGraph();
        if (nodes == null) return lakes;
        final float scale = config.scaleMultiplier();
        final int x0 = startX + chunkX;
        final int z0 = startZ + chunkZ;
        for (RiverNode node : nodes) {
            if (node == null) continue;
            final float radius = lakeRadius(node.volume, scale);
            final float reach = radius * (1f + RiverConstants.noiseLake) + shoreWidth(radius) + 1f;
            final int x = node.getTranslatedX(size, scale);
            final int z = node.getTranslatedZ(size, scale);
            if (x + reach < x0 || x - reach > x0 + 15 || z + reach < z0 || z - reach > z0 + 15) continue;
            lakes.add(new float[]{x, z, node.y, radius});
        }
        return lakes;
    }

    private void render(List<float[]> lakes) {
        final Noise shore = NoiseGenerator.simplex(seed + 1720413743, MathUtil.max(8, MathUtil.round(32 * config.scaleMultiplier()))).fbm(2);
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 16; j++) {
                final int x = chunkX + i;
                final int z = chunkZ + j;
                final int gx = x + startX;
                final int gz = z + startZ;
                final float ground = getHeightPos(map, x, z);
                float height = ground;
                float level = -Float.MAX_VALUE;
                for (float[] lake : lakes) {
                    final float dist = MathUtil.sqrt((gx - lake[0]) * (gx - lake[0]) + (gz - lake[1]) * (gz - lake[1]));
                    final float radius = lake[3] * (1f + 2f * RiverConstants.noiseLake * (shore.getNoise(gx, gz) - 0.5f));
                    final float surface = lake[2];
                    height = MathUtil.min(height, RenderRiverGraph.carve(ground, surface, lakeDepth(radius), dist, radius, radius + shoreWidth(radius)));
                    if (dist < radius) {
                        level = MathUtil.max(level, surface);
                    }
                }
                if (height < ground) {
                    setHeightPos(map, x, z, height);
                }
                if (level > getWaterLevel(map, x, z) && level > height) {
                    setWaterLevel(map, x, z, level);
                }
            }
        }
    }
}
