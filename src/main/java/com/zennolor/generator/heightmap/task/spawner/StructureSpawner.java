package com.zennolor.generator.heightmap.task.spawner;

import com.zennolor.api.chunk.Chunk;
import com.zennolor.api.features.structures.BoundingBox;
import com.zennolor.api.features.structures.Structure;
import com.zennolor.api.features.structures.StructurePiece;
import com.zennolor.api.features.structures.StructureSpawn;
import com.zennolor.api.grid.WorldGrid;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.HeightMapAccessor;
import com.zennolor.api.heightmap.IHeightMap;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Records one structure in the chunks of this map. The spawn reference goes to the chunk holding
 * the spawn position; the piece (template origin, height and rotation, placed later as one
 * template) goes to the chunk holding the centre of its rotated footprint, so the template
 * reaches as little as possible into neighbouring chunks. The footprint's erosion mask is set to
 * 1, so the column erosion passes leave the levelled ground alone. Positions outside this 512
 * map are skipped; neighbouring maps record them, and each chunk is only ever read from the map
 * whose inner area holds it.
 */
public class StructureSpawner implements Runnable, IHeightMap, HeightMapAccessor {

    private static final Comparator<StructureSpawn> spawnOrder = Comparator.comparingDouble(StructureSpawn::getX)
            .thenComparingDouble(StructureSpawn::getZ).thenComparing(StructureSpawn::getKey)
            .thenComparingInt(StructureSpawn::getRotation).thenComparingInt(StructureSpawn::getFlooredY);
    private static final Comparator<StructurePiece> pieceOrder = Comparator.comparingInt(StructurePiece::getX)
            .thenComparingInt(StructurePiece::getZ).thenComparing(StructurePiece::getKey)
            .thenComparingInt(StructurePiece::getRotation).thenComparingInt(StructurePiece::getY);

    private final WorldGrid grid;
    private final HeightMap map;
    private final StructureSpawn spawn;
    private final CountDownLatch latch;
    private final int startX;
    private final int startZ;

    public StructureSpawner(WorldGrid grid, HeightMap map, StructureSpawn spawn, CountDownLatch latch, int startX, int startZ) {
        this.grid = grid;
        this.map = map;
        this.spawn = spawn;
        this.latch = latch;
        this.startX = startX;
        this.startZ = startZ;
    }

    @Override
    public void run() {
        try {
            spawn();
        } finally {
            latch.countDown();
        }
    }

    private void spawn() {
        final Structure structure = spawn.getStructure();
        if (structure == null) return;
        final int globalX = spawn.getTranslatedX(grid.getSize(), grid.getConfig().scaleMultiplier());
        final int globalZ = spawn.getTranslatedZ(grid.getSize(), grid.getConfig().scaleMultiplier());
        final int x = globalX - startX;
        final int z = globalZ - startZ;
        final BoundingBox.Rotation rotation = BoundingBox.getRotation(spawn.getRotation());
        final BoundingBox local = structure.getBoundingBox();
        final BoundingBox box = structure.getBoundingBox().transform(x, z, rotation, false);

        if (isInMap(x, z)) {
            final Chunk chunk = map.chunks[idx(x, z)];
            synchronized (chunk.spawnRefs) {
                insert(chunk.spawnRefs, spawn, spawnOrder);
            }
        }

        // The template's origin is the box's first corner, turned with the box around the spawn
        // position. Its height is the base of the structure features: ground level plus offset,
        // moved by the bottom of the box.
        final int pieceX = globalX + rotation.rotateX(local.getX0(), local.getZ0());
        final int pieceZ = globalZ + rotation.rotateZ(local.getX0(), local.getZ0());
        final int y = spawn.getFlooredY() + structure.terrainOffset + local.getY0();
        final int cx = (box.getX0() + box.getX1()) >> 1;
        final int cz = (box.getZ0() + box.getZ1()) >> 1;
        if (isInMap(cx, cz)) {
            final Chunk chunk = map.chunks[idx(cx, cz)];
            synchronized (chunk.structures) {
                insert(chunk.structures, StructurePiece.of(spawn.getKey(), pieceX, y, pieceZ, spawn.getRotation()), pieceOrder);
            }
        }

        box.fill((dx, dz) -> {
            if (isInMap(dx, dz)) {
                setErosionPos(map, dx, dz, 1f);
            }
        });
    }

    /**
     * Adds in order, so a chunk lists its structures the same way whichever spawner ran first.
     */
    private static <T> void insert(List<T> list, T value, Comparator<T> order) {
        int i = 0;
        while (i < list.size() && order.compare(list.get(i), value) <= 0) i++;
        list.add(i, value);
    }

    private static boolean isInMap(int x, int z) {
        return x >= 0 && x < heightMapSize && z >= 0 && z < heightMapSize;
    }
}
