/*
 * Places trees on a height map from a list of candidate points, in three stages. Each point is
 * rounded to a cell and kept only if the cell passes height, water, aquifer and slope tests and
 * lies outside the radius of the nearest tree accepted so far. Each kept cell gets a tree type
 * chosen from its biome and an age taken from a per-candidate hash. Once all points are checked,
 * each tree is added to its chunk and stamps a circular erosion mask. The hash offsets are shared
 * state that apply resets and generateSpawnPos advances, so the order of the points changes the
 * result.
 */
package com.zennolor.generator.heightmap.task.spawner;

import com.zennolor.api.chunk.Aquifer;
import com.zennolor.api.features.botanic.trees.config.TreeConfig;
import com.zennolor.api.features.botanic.trees.spawn.TreePos;
import com.zennolor.api.features.botanic.trees.spawn.TreeSpawn;
import com.zennolor.api.grid.WRGConfig;
import com.zennolor.api.heightmap.HeightMap;
import com.zennolor.api.heightmap.HeightMapAccessor;
import com.zennolor.api.heightmap.HeightMapUtil;
import com.zennolor.api.terrain.Biome;
import com.zennolor.core.list.Pair;
import com.zennolor.core.pos.INeighbours;
import com.zennolor.core.vector.Vec2f;
import com.zennolor.math.CellType;
import com.zennolor.math.Distance;
import com.zennolor.math.HashUtil;
import com.zennolor.math.MapType;
import com.zennolor.math.MathUtil;
import com.zennolor.registeries.WorldRegistries;

import java.util.ArrayList;
import java.util.List;

public class TreeSpawner implements HeightMapAccessor, INeighbours {

    private final WRGConfig config;
    private final int seed;
    private int globalX, globalZ;

    /**
     * Running offsets added to the cell coordinates before hashing. Because each generated
     * candidate advances them, two candidates on the same cell in one pass get different hashes.
     */
    private int hashX, hashZ;

    public TreeSpawner(WRGConfig config, int seed) {
        this.config = config;
        this.seed = seed;
        
        this.hashX = 501125321;
        this.hashZ = 1136930381;
    }

    public void apply(HeightMap map, List<Vec2f> points, int globalX, int globalZ) {
        this.globalX = globalX;
        this.globalZ = globalZ;
        resetHash();
        List<TreePos> treePositions = new ArrayList<>();
        for(Vec2f pos : points) {
            // Candidates are rounded half away from zero, so (2.5, -2.5) becomes cell (3, -3).
            int x = MathUtil.round(pos.getX()), z = MathUtil.round(pos.getY());
            if (isValidPos(map, x, z)) {
                Pair<TreePos, Float> closest = calcDist(pos, treePositions);
                // Only the nearest accepted tree's radius is checked. With no trees yet, v1 is
                // null and v2 is the square root of Float.MAX_VALUE, so the first valid point
                // passes. Example: nearest tree at offset (3, 4) gives 5, which is accepted when
                // that tree's radius is below 5.
                if(closest.v1 == null || closest.v2 > closest.v1.radius) {
                    TreePos newPos = generateSpawnPos(map, x, z, closest.v2);
                    if(newPos == null) continue;
                    treePositions.add(newPos);
                }
            }
        }
        // Trees are written to chunks only after every candidate is examined, so the spacing test
        // sees just this pass's list.
        for(TreePos pos : treePositions) {
            int chunkIdx = HeightMapUtil.idx(pos.getX(), pos.getZ());
            map.getChunk(chunkIdx).getTrees().add(pos);
            drawErosionMask(map, pos);
        }
        // The next call resets them again when it starts, from its own global origin, so no
        // call depends on the maps made before it.
        resetHash();
    }

    private TreePos generateSpawnPos(HeightMap map, int x, int z, float dist) {
        int localHash = HashUtil.hash(seed, x + hashX + globalX, z + hashZ + globalZ);
        // The offsets advance even when no type fits and null is returned, so rejected candidates
        // still shift the hashes of later ones.
        updateHash();
        float index = CellType.cellValue.apply(localHash, 0f);
        Biome biome = WorldRegistries.BIOMES.get(getBiomePos(map, x, z));

        TreeConfig treeConfig = null;
        TreeSpawn layer = null;
        float densityMod = biome.getTreeDensity(seed, x + globalX, z + globalZ);

        // The first type in biome order whose density-scaled radius is below the gap wins.
        // Example: gap 6, modifier 1.5, radii 5 then 3 gives 6 > 7.5 false, then 6 > 4.5 true, so
        // the second type is chosen.
        for(TreeSpawn potentialPlacement : biome.trees()) {
            if(dist > densityMod * potentialPlacement.getConfig().traits().radius()) {
                layer = potentialPlacement;
                treeConfig = potentialPlacement.getConfig();
                break;
            }
        }
        if(layer == null)
            return null;

        // The stored radius is the config radius, not scaled by the density modifier.
        return new TreePos(layer.getKey(), x, z, layer.getAge(index), treeConfig.traits().radius());
    }

    private void drawErosionMask(HeightMap map, TreePos pos) {
        int radius = WorldRegistries.TREES.get(pos.getKey()).traits().radius();
        int x = pos.getX(), z = pos.getZ();
        // Offsets run from -radius to radius - 1, so a radius of 0 draws nothing and never divides
        // by zero.
        for(int i = -radius; i < radius; i++)
            for(int j = -radius; j < radius; j++) {
                int dx = x + i, dz = z + j;
                if(inBounds(dx, dz)) {
                    // Falls from 1 at the centre to 0 at the radius. Example: radius 4, offset (2,
                    // 0) gives 1 - 2/4 = 0.5; cells beyond the radius go negative and are skipped.
                    float dist =  1.0f - Distance.euclidean.apply(i, j) / radius;
                    if(dist > 0f) {
                        float v = MathUtil.float01(MapType.hermite.apply(dist, 0f, 1f));
                        // Taking the max means overlapping trees keep the stronger mask value, and
                        // a tree never lowers one already drawn.
                        setErosionPos(map, dx, dz, MathUtil.max(v, getErosionMaskPos(map, dx, dz)));
                    }
                }
            }
    }

    /**
     * All four tests must pass: the height is under the cap, the cell is not underwater, no
     * aquifer at this cell contains the height, and the slope sampled over 5 cells is below 0.382.
     */
    private boolean isValidPos(HeightMap map, int x, int z) {
        float y = getHeightPos(map, x, z);
        if(y > config.continentFactor() + config.landformFactor() * 0.618f)
            return false;
        if(getWaterLevel(map, x, z) > y)
            return false;
        for(Aquifer aquifer : map.chunks[idx(x, z)].aquifers[chunkIdx(x, z)])
            if(aquifer.isInside(y))
                return false;
        return slope(map, x, z, 5) < 0.382f;
    }

    //returns the distance to the nearest tree as well as the tree.
    private Pair<TreePos, Float> calcDist(Vec2f sample, List<TreePos> sampleList) {
        // Squared lengths are compared in the loop and the square root is taken once at the end.
        // Example: offset (3, 4) compares as 25 and returns 5.
        float dist = Float.MAX_VALUE;
        TreePos pos = null;
        for(TreePos newPos : sampleList) {
            float dx = sample.getX() - newPos.getX();
            float dz = sample.getY() - newPos.getZ();
            float newDist = Distance.fast_euclidean.apply(dx, dz);
            if(dist > newDist) {
                dist = newDist;
                pos = newPos;
            }
        }
        return new Pair<>(pos, MathUtil.sqrt(dist));
    }

    private void resetHash() {
        this.hashX = globalX;
        this.hashZ = globalZ;
    }

    private void updateHash() {
        hashX += 501125321;
        hashZ += 1720413743;
    }

}
