package com.zennolor.generator.heightmap.filters;

import com.zennolor.api.features.structures.BoundingBox;
import com.zennolor.api.features.structures.Structure;
import com.zennolor.api.features.structures.StructureSpawn;
import com.zennolor.api.grid.WorldGrid;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.HeightMapAccessor;
import com.zennolor.api.heightmap.IHeightMap;
import com.zennolor.math.MapType;
import com.zennolor.math.MathUtil;

import java.util.concurrent.CountDownLatch;

/**
 * Levels the ground under one structure and blends the terrain around it. The footprint (the
 * rotated bounding box) is set to the spawn height plus the structure's terrain offset. Around
 * it, within terrainRadius blocks of the footprint, the height is pulled towards that level with a
 * hermite falloff: fully at the footprint edge, not at all at the radius. Only heights are
 * changed; the strata are built later from them.
 */
public class StructureBlender implements Runnable, IHeightMap, HeightMapAccessor {

    private final WorldGrid grid;
    private final HeightMap map;
    private final CountDownLatch latch;
    private final StructureSpawn spawn;
    private final int startX;
    private final int startZ;

    public StructureBlender(WorldGrid grid, HeightMap map, CountDownLatch latch, StructureSpawn spawn, int startX, int startZ) {
        this.grid = grid;
        this.map = map;
        this.latch = latch;
        this.spawn = spawn;
        this.startX = startX;
        this.startZ = startZ;
    }

    @Override
    public void run() {
        try {
            blend();
        } finally {
            latch.countDown();
        }
    }

    private void blend() {
        final Structure structure = spawn.getStructure();
        if (structure == null) return;
        final int size = grid.getSize();
        final float scale = grid.getConfig().scaleMultiplier();
        // Map-local position of the structure, like SmoothArea.
        final int x = spawn.getTranslatedX(size, scale) - startX;
        final int z = spawn.getTranslatedZ(size, scale) - startZ;
        final BoundingBox box = structure.getBoundingBox().transform(x, z, BoundingBox.getRotation(spawn.getRotation()), false);
        final int x0 = MathUtil.min(box.getX0(), box.getX1());
        final int x1 = MathUtil.max(box.getX0(), box.getX1());
        final int z0 = MathUtil.min(box.getZ0(), box.getZ1());
        final int z1 = MathUtil.max(box.getZ0(), box.getZ1());
        final int radius = MathUtil.max(0, structure.terrainRadius);
        final float y = spawn.getFlooredY() + structure.terrainOffset;

        // Skips structures whose blended area does not reach this map at all.
        if (x1 + radius < 0 || x0 - radius >= heightMapSize || z1 + radius < 0 || z0 - radius >= heightMapSize) return;

        for (int dx = x0 - radius; dx <= x1 + radius; dx++) {
            for (int dz = z0 - radius; dz <= z1 + radius; dz++) {
                if (!inBounds(dx, dz)) continue;
                final float weight = getWeight(dx, dz, x0, z0, x1, z1, radius);
                if (weight <= 0) continue;
                final float height = getHeightPos(map, dx, dz);
                setHeightPos(map, dx, dz, MathUtil.lerp(height, y, weight));
            }
        }
    }

    /**
     * 1 inside the footprint, falling with a hermite curve to 0 at radius blocks from it. A radius
     * of 0 leaves only the footprint.
     */
    public static float getWeight(int x, int z, int x0, int z0, int x1, int z1, int radius) {
        final int ox = MathUtil.max(0, MathUtil.max(x0 - x, x - x1));
        final int oz = MathUtil.max(0, MathUtil.max(z0 - z, z - z1));
        if (ox == 0 && oz == 0) return 1f;
        if (radius <= 0) return 0f;
        final float dist = MathUtil.sqrt(ox * ox + oz * oz);
        return MapType.hermite.apply(1f - dist / radius, 0f, 1f);
    }
}
