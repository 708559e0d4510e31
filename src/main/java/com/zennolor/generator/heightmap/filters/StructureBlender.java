package com.zennolor.generator.heightmap.filters;

import com.zennolor.api.chunk.Aquifer;
import com.zennolor.api.features.structures.BoundingBox;
import com.zennolor.api.features.structures.Structure;
import com.zennolor.api.features.structures.StructureSpawn;
import com.zennolor.api.grid.WorldGrid;
import com.zennolor.api.grid.mesh.cell.BiomeCell;
import com.zennolor.api.grid.mesh.cell.EcoSystemCell;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.HeightMapAccessor;
import com.zennolor.api.heightmap.IHeightMap;
import com.zennolor.math.MapType;
import com.zennolor.math.MathUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Levels the ground under one structure and blends the terrain around it. The footprint (the
 * rotated bounding box) is set to the spawn height plus the structure's terrain offset. Around
 * it, within terrainRadius blocks of the footprint, the height is pulled towards that level with a
 * hermite falloff: fully at the footprint edge, not at all at the radius. Only heights (and the
 * river aquifers they bury) are changed; the strata are built later from them.
 * <p>
 * The blenders of one map run at the same time, so where the areas of several structures overlap,
 * each column is written once, by the first of them in a fixed order, from all of them: a
 * footprint keeps its own level, and elsewhere the pulls add up, averaged once their weights pass
 * 1. The result is the same whichever blender runs first.
 */
public class StructureBlender implements Runnable, IHeightMap, HeightMapAccessor {

    private static final Comparator<Area> order = Comparator.comparingInt((Area a) -> a.x0).thenComparingInt(a -> a.z0)
            .thenComparingInt(a -> a.x1).thenComparingInt(a -> a.z1).thenComparingDouble(a -> a.y)
            .thenComparingInt(a -> a.radius).thenComparing(a -> a.key);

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

    /**
     * The map-local footprint, blend radius and level of one spawn.
     */
    private record Area(String key, int x0, int z0, int x1, int z1, int radius, float y) {

        boolean reaches(Area o) {
            return x0 - radius <= o.x1 + o.radius && o.x0 - o.radius <= x1 + radius
                    && z0 - radius <= o.z1 + o.radius && o.z0 - o.radius <= z1 + radius;
        }

        float weight(int x, int z) {
            return getWeight(x, z, x0, z0, x1, z1, radius);
        }
    }

    private Area area(StructureSpawn spawn, Structure structure) {
        final int size = grid.getSize();
        final float scale = grid.getConfig().scaleMultiplier();
        // Map-local position of the structure, like SmoothArea.
        final int x = spawn.getTranslatedX(size, scale) - startX;
        final int z = spawn.getTranslatedZ(size, scale) - startZ;
        final BoundingBox box = structure.getBoundingBox().transform(x, z, BoundingBox.getRotation(spawn.getRotation()), false);
        return new Area(spawn.getKey(),
                MathUtil.min(box.getX0(), box.getX1()), MathUtil.min(box.getZ0(), box.getZ1()),
                MathUtil.max(box.getX0(), box.getX1()), MathUtil.max(box.getZ0(), box.getZ1()),
                MathUtil.max(0, structure.terrainRadius), spawn.getFlooredY() + structure.terrainOffset);
    }

    /**
     * Every registered spawn of the grid whose blended area touches the given one, itself
     * included, in the fixed order.
     */
    private List<Area> findOverlapping(Area own) {
        final List<Area> areas = new ArrayList<>();
        boolean found = false;
        // In grid order before the stable sort, so equal areas keep one order in every blender.
        for (EcoSystemCell cell : grid.getEcosystems()) {
            for (BiomeCell biome : cell.getBiomes()) {
                for (StructureSpawn other : biome.getStructures()) {
                    final Structure structure = other.getStructure();
                    if (structure == null) continue;
                    found |= other == spawn;
                    final Area area = other == spawn ? own : area(other, structure);
                    if (area.reaches(own)) {
                        areas.add(area);
                    }
                }
            }
        }
        if (!found) {
            areas.add(own);
        }
        areas.sort(order);
        return areas;
    }

    private void blend() {
        final Structure structure = spawn.getStructure();
        if (structure == null) return;
        final Area own = area(spawn, structure);
        final int radius = own.radius;

        // Skips structures whose blended area does not reach this map at all.
        if (own.x1 + radius < 0 || own.x0 - radius >= heightMapSize || own.z1 + radius < 0 || own.z0 - radius >= heightMapSize) return;

        final List<Area> areas = findOverlapping(own);
        final float[] weights = new float[areas.size()];
        for (int dx = own.x0 - radius; dx <= own.x1 + radius; dx++) {
            for (int dz = own.z0 - radius; dz <= own.z1 + radius; dz++) {
                if (!inBounds(dx, dz) || own.weight(dx, dz) <= 0) continue;
                int first = -1;
                for (int k = 0; k < areas.size(); k++) {
                    weights[k] = areas.get(k).weight(dx, dz);
                    if (first < 0 && weights[k] > 0) first = k;
                }
                // The first area over the column writes it; the others leave it alone.
                if (areas.get(first) != own) continue;
                final float height = combine(getHeightPos(map, dx, dz), areas, weights);
                setHeightPos(map, dx, dz, height);
                // A river channel the raised ground buried flows no more.
                final List<Aquifer> aquifers = map.chunks[idx(dx, dz)].aquifers[chunkIdx(dx, dz)];
                synchronized (aquifers) {
                    aquifers.removeIf(aquifer -> aquifer.too() <= height);
                }
            }
        }
    }

    /**
     * The blended height of a column from its ground height and the areas over it: the level of
     * the first footprint holding it, else the ground pulled by every area by its weight, or the
     * weighted mean of their levels where the weights add up to more than 1.
     */
    private static float combine(float height, List<Area> areas, float[] weights) {
        float sum = 0;
        float pull = 0;
        float mean = 0;
        for (int k = 0; k < areas.size(); k++) {
            final float w = weights[k];
            if (w <= 0) continue;
            final float y = areas.get(k).y;
            if (w >= 1) return y;
            sum += w;
            pull += w * (y - height);
            mean += w * y;
        }
        return sum <= 1 ? height + pull : mean / sum;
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
