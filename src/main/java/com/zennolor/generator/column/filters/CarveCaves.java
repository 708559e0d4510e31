/*
 * Carves caves into the strata of one 16 by 16 block of columns. For each column whose landform
 * cell has a cavern, the world position is domain-warped and each stratum k is matched with cavern
 * layer k. A stratum within a node's radius of that layer's node network is split into floor, air
 * gap and ceiling, or turned fully to air near a sinkhole's core. The rebuilt stack replaces the
 * column's strata, trailing air is trimmed, and the column height is set to the top of the last
 * stratum. The latch is counted down in a finally block, so the waiting generator is released even
 * if carving throws.
 */
package com.zennolor.generator.column.filters;

import com.zennolor.NoiseGenerator;
import com.zennolor.api.features.caves.CaveLayer;
import com.zennolor.api.features.caves.CaveNode;
import com.zennolor.api.geology.Stratum;
import com.zennolor.api.grid.WorldGrid;
import com.zennolor.api.grid.mesh.cell.LandFormCell;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.HeightMapAccessor;
import com.zennolor.math.Distance;
import com.zennolor.math.MapType;
import com.zennolor.math.MathUtil;
import com.zennolor.noise2d.warp.DomainWarp;
import com.zennolor.noise2d.warp.GradientWarp;
import com.zennolor.registeries.WorldRegistries;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class CarveCaves implements Runnable, HeightMapAccessor {

    /**
     * The list of landform cells shared by the grid. It is indexed by the cell id that
     * getLandformCell reads from the map for a column.
     */
    private final ArrayList<LandFormCell> cells;
    private final int seed;
    private final HeightMap map;
    private final CountDownLatch latch;
    private final int chunkX;
    private final int chunkZ;
    private final int startX;
    private final int startZ;
    private final DomainWarp warp0;
    private final DomainWarp warp1;

    public CarveCaves(WorldGrid grid, HeightMap map, CountDownLatch latch, int i, int j, int startX, int startZ) {
        this.cells = grid.getLandforms();
        this.seed = grid.getSeed();
        this.map = map;
        this.latch = latch;
        // This task covers local columns chunkX to chunkX + 15 and chunkZ to chunkZ + 15, so tasks
        // with different indices never touch the same column.
        this.chunkX = i * 16;
        this.chunkZ = j * 16;
        this.startX = startX;
        this.startZ = startZ;
        this.warp0 = new GradientWarp(grid.getSeed(), 32);
        this.warp1 = new GradientWarp(grid.getSeed() + 1, 16);
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < 16; i ++) {
                for (int j = 0; j < 16; j++) {
                    int x = i + chunkX;
                    int z = j + chunkZ;
                    var cell = cells.get(getLandformCell(map, x, z));
                    if (cell.hasCavern()) {
                        // Node positions are compared against world coordinates, so the start
                        // offset is added here before the two warp offsets, weighted 32 and 5,
                        // shift the sample point.
                        float dx = x + startX;
                        float dz = z + startZ;
                        warp0.apply(dx, dz);
                        warp1.apply(dx, dz);
                        dx += warp0.getWarpX(32f) + warp1.getWarpX(5f);
                        dz += warp0.getWarpZ(32f) + warp1.getWarpZ(5f);
                        List<Stratum> strata = map.chunks[idx(x, z)].strata[chunkIdx(x, z)];
                        // Only paired strata and cavern layers are carved. Extra strata are copied
                        // unchanged further down, and extra cavern layers are ignored.
                        int layers = MathUtil.min(strata.size(), cell.getCavern().getLayers().size());
                        var buffer = new LinkedList<Stratum>();
                        for (int k = 0; k < layers; k ++) {
                            var layer = cell.getCavern().getLayers().get(k);
                            if (layer.nodes().isEmpty()) {
                                buffer.add(strata.get(k));
                            } else {
                                // tangent holds the best closeness found so far. It stays 0 unless
                                // some node lies within its own radius, and when it does the node
                                // with the largest closeness is chosen.
                                float tangent = 0;
                                // The first node is only a placeholder. closestNode is read only
                                // when tangent > 0, and by then the loop has assigned it.
                                CaveNode closestNode = layer.nodes().getFirst();
                                for (var node : layer.nodes()) {
                                    float newDist = distanceToNetwork(node, layer, dx, dz);
                                    if (newDist < node.getRadius()) {
                                        float t = 1.0f - MathUtil.range(newDist, 0f, node.getRadius(), 0f, 1f);
                                        if (t > tangent)  {
                                            tangent = t;
                                            closestNode = node;
                                        }
                                    }
                                }
                                Stratum currentLayer = strata.get(k);
                                if (tangent > 0) {
                                    // Near the core of a sinkhole the whole stratum becomes air.
                                    // The existing Stratum object's index is changed in place and
                                    // its depth and floor are kept.
                                    if (closestNode.isSinkhole() && tangent > 0.785f) {
                                        currentLayer.index = WorldRegistries.MATERIALS.getDefaultAir().getIndex();
                                        buffer.add(currentLayer);
                                    }
                                    else {
                                        drawCaveStack(k, layers, buffer, currentLayer, tangent, closestNode.isSinkhole(), x, z);
                                    }
                                } else {
                                    buffer.add(currentLayer);
                                }
                            }
                        }
                        if (layers < strata.size()) {
                            for (int k = layers; k < strata.size(); k ++) {
                                buffer.add(strata.get(k));
                            }
                        }
                        // Air strata are trimmed from the top so the column ends on solid
                        // material, but at least one stratum is left, so getLast stays valid for
                        // setting the height.
                        while (buffer.getLast().index == WorldRegistries.MATERIALS.getDefaultAir().getIndex() && buffer.size() != 1)
                            buffer.removeLast();
                        // The existing list is cleared and refilled instead of being replaced, so
                        // the list object stays the same one that IColumnFilter locks on.
                        map.chunks[idx(x, z)].strata[chunkIdx(x, z)].clear();
                        map.chunks[idx(x, z)].strata[chunkIdx(x, z)].addAll(buffer);
                        setHeightPos(map, x, z, buffer.getLast().ceil());
                    }
                }
            }
        } finally {
            latch.countDown();
        }
    }

    /**
     * Replaces one stratum with floor, air and ceiling pieces whose depths add up to the original
     * depth. Without room for a gap, it keeps a single stratum of the chosen material. Where the
     * flow value at the column is above 0.8, the material becomes the fixed index 5 instead of the
     * stratum's own.
     */
    private void drawCaveStack(int layer, int maxLayers, LinkedList<Stratum> buffer, Stratum currentLayer, float tangent, boolean sinkhole, int x, int z) {
        float flow = getFlowPos(map, x, z);
        int air = WorldRegistries.MATERIALS.getDefaultAir().getIndex();
        int key = flow > 0.8f ? 5 : currentLayer.index;
        float t = MapType.hermite.apply(tangent, 0, 1f);
        float ceil = MathUtil.lerp(0.6f * currentLayer.depth, 0, t);
        float floor = MathUtil.lerp(0.4f * currentLayer.depth, 0, t);
        float delta = currentLayer.depth - (floor + ceil);
        // Noise is added only when the shaped floor and ceiling leave room for a gap. Sinkholes
        // take half the noise amplitude. The gap is measured again afterwards because the noise
        // can close it.
        if (delta > 0) {
            ceil += (sinkhole ? 0.5f : 1f) * getCeilingNoise(layer, maxLayers, tangent, currentLayer.depth, currentLayer, x,z);
            floor += (sinkhole ? 0.5f : 1f) * getFloorNoise(layer, maxLayers, tangent, currentLayer.depth, currentLayer, x,z);
        }
        delta = currentLayer.depth - (floor + ceil);
        if (delta > 0) {
            // A sinkhole's floor uses the transports index of the stratum's material, while the
            // ceiling keeps the key.
            int floorKey = sinkhole ? WorldRegistries.MATERIALS.get(currentLayer.index).transports : key;
            // The pieces are stacked upward from the stratum's floor: the floor piece, the air gap
            // starting at floor + floor, and the ceiling starting at floor + floor + delta.
            buffer.add(new Stratum(floorKey, floor, currentLayer.floor));
            buffer.add(new Stratum(air, delta, currentLayer.floor + floor));
            buffer.add(new Stratum(key, ceil, currentLayer.floor + floor + delta));
        } else {
            buffer.add(new Stratum(key, currentLayer.depth, currentLayer.floor));
        }
    }

    /**
     * Returns the distance from the point to the node itself. If the node lists linked indices, it
     * returns the smaller of that and the shortest distance to any segment from this node to a
     * linked node.
     */
    private float distanceToNetwork(CaveNode node, CaveLayer layer, float dx, float dz) {
        float d = Distance.euclidean.apply(node.getX() - dx, node.getZ() - dz);
        if (node.getIndices() != null) {
            float dist = Float.MAX_VALUE;
            for (int indice : node.getIndices()) {
                var newNode = layer.nodes().get(indice);
                float newDist = pDistance(dx, dz, node.getX(), node.getZ(), newNode.getX(), newNode.getZ());
                if (dist > newDist)
                    dist = newDist;
            }
            return MathUtil.min(dist, d);
        }
        return d;
    }

    /**
     * Distance from a point to a segment. It projects the point onto the line and clamps the
     * projection to the segment's ends. For example, point (5,5) and segment (0,0)–(10,0) give dot
     * 50, squared length 100 and param 0.5, so the nearest point is (5,0) and the result is 5. A
     * zero-length segment leaves param at -1 and measures to the first end.
     */
    private float pDistance(float x, float z, int x1, int z1, int x2, int z2) {
        float A = x - x1;
        float B = z - z1;
        float C = x2 - x1;
        float D = z2 - z1;
        float dot = A * C + B * D;
        float distanceSquared = C * C + D * D;

        float param = -1;
        if (distanceSquared != 0)
            param = dot / distanceSquared;

        float dx, dz;
        if (param < 0) {
            dx = x1;
            dz = z1;
        } else if (param > 1) {
            dx = x2;
            dz = z2;
        } else {
            dx = x1 + param * C;
            dz = z1 + param * D;
        }

        return Distance.euclidean.apply(x - dx, z - dz);
    }

    private float getCeilingNoise(int layer, int maxLayers, float tangent, float depth, Stratum currentLayer, int x, int z) {
        float l = maxLayers / (float) layer;
        // Soluble materials use a scale of 16 instead of 32. The result is scaled to 0.65 of the
        // stratum depth.
        int scale = WorldRegistries.MATERIALS.isSoluable(currentLayer.getKey()) ? 16 : 32;
        float n = NoiseGenerator.perlin(seed + layer, scale).fbm(5).map(MapType.quintic).getNoise(x + startX, z + startZ);
        return n * (0.65f * depth);
    }

    private float getFloorNoise(int layer, int maxLayers, float tangent, float depth, Stratum currentLayer, int x, int z) {
        float l = maxLayers / (float) layer;
        // Soluble materials use a scale of 96 instead of 64. The result is scaled to 0.3 of the
        // stratum depth.
        int scale = WorldRegistries.MATERIALS.isSoluable(currentLayer.getKey()) ? 96 : 64;
        float n = NoiseGenerator.simplex(seed + layer, scale)
                .pingpong(3)
                .warp(seed + layer, 64, 32)
                .getNoise(x + startX, z + startZ);
        return n * (depth * 0.3f);
    }

}
