/*
 * Turns the candidate points of one tile into bush placements. A point is kept if it is low, dry,
 * outside every aquifer and not steep, and if it lies beyond the radius of its nearest accepted
 * bush; it then gets a bush type chosen from its biome by hashed chance. Accepted bushes are
 * collected first and only then added to the chunks that hold them. The hashX and hashZ counters
 * advance on every draw, so the result depends on the order of the points as well as on their
 * positions.
 */
package com.zennolor.generator.heightmap.task.spawner;

import com.zennolor.api.chunk.Aquifer;
import com.zennolor.api.features.botanic.bush.config.BushConfig;
import com.zennolor.api.features.botanic.bush.spawn.BushPos;
import com.zennolor.api.features.botanic.bush.spawn.BushSpawn;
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
import com.zennolor.math.MathUtil;
import com.zennolor.registeries.WorldRegistries;

import java.util.ArrayList;
import java.util.List;

public class BushSpawner implements HeightMapAccessor, INeighbours {
    private final WRGConfig config;
    private final int seed;
    private int globalX;
    private int globalZ;
    private int hashX;
    private int hashZ;

    public BushSpawner(WRGConfig config, int seed) {
        this.config = config;
        this.seed = seed;
        // Starting hash offsets; apply() resets them to the tile origin when it starts, so no
        // call depends on the maps made before it.
        hashX = 501125321;
        hashZ = 1136930381;
    }

    public void apply(HeightMap map, List<Vec2f> points, int globalX, int globalZ) {
        this.globalX = globalX;
        this.globalZ = globalZ;
        resetHash();
        List<BushPos> bushPositions = new ArrayList<>();
        for (Vec2f pos : points) {
            int x = MathUtil.round(pos.getX());
            int z = MathUtil.round(pos.getY());
            if (isValidPos(map, x, z)) {
                Pair<BushPos, Float> closest = calcDist(pos, bushPositions);
                // A point is taken when no bush exists yet or when it lies farther than the
                // nearest bush's radius. That distance is passed on so that bush types needing
                // more room can be ruled out.
                if (closest.v1 == null || closest.v2 > closest.v1.radius) {
                    BushPos newPos = generateSpawnPos(map, x, z, closest.v2);
                    if (newPos != null) {
                        bushPositions.add(newPos);
                    }
                }
            }
        }
        for (BushPos pos : bushPositions) {
            int chunkIdx = HeightMapUtil.idx(pos.getX(), pos.getZ());
            map.getChunk(chunkIdx).getBushes().add(pos);
        }
        resetHash();
    }

    private BushPos generateSpawnPos(HeightMap map, int x, int z, float dist) {
        // The first hash picks the age index. updateHash() then moves the counters, so the
        // spawn-chance draws below use different hashes at the same x and z.
        int localHash = HashUtil.hash(seed, x + hashX + globalX, z + hashZ + globalZ);
        updateHash();
        float index = CellType.cellValue.apply(localHash, 0);
        Biome biome = WorldRegistries.BIOMES.get(getBiomePos(map, x, z));
        BushSpawn layer = null;
        BushConfig bushConfig = null;
        for (BushSpawn potentialPlacement : biome.bushes()) {
            // A type is eligible only when the gap is more than half its spawn radius. With dist
            // 5, a radius of 8 passes (4 < 5) and a radius of 12 fails (6 ≥ 5). The first eligible
            // type whose chance beats a fresh hash wins, so the order of the biome's list sets
            // priority.
            if (dist > potentialPlacement.getSpawnRadius() / 2f) {
                updateHash();
                if (potentialPlacement.getSpawnChange() > CellType.cellValue.apply(HashUtil.hash(seed, x + hashX + globalX, z + hashZ + globalZ), 0)) {
                    layer = potentialPlacement;
                    bushConfig = potentialPlacement.getConfig();
                    break;
                }
            }
        }

        if (layer == null) {
            return null;
        }
        return new BushPos(layer.getKey(), x, z, layer.getAge(index), bushConfig.traits().width() / 2f);
    }

    private boolean isValidPos(HeightMap map, int x, int z) {
        float y = getHeightPos(map, x, z);
        // Columns above continentFactor plus 0.785 of landformFactor, under water, inside an
        // aquifer, or with a slope of 0.382 or more over radius 3 get no bush.
        if (y > config.continentFactor() + (config.landformFactor() * 0.785f)) {
            return false;
        }
        if (getWaterLevel(map, x, z) > y) {
            return false;
        }
        for (Aquifer aquifer : map.chunks[idx(x, z)].aquifers[chunkIdx(x, z)]) {
            if (aquifer.isInside(y)) {
                return false;
            }
        }
        return slope(map, x, z, 3) < 0.382f;
    }

    private Pair<BushPos, Float> calcDist(Vec2f sample, List<BushPos> sampleList) {
        // With an empty list, dist stays at Float.MAX_VALUE and pos stays null, so apply() takes
        // the point and every bush type passes the radius test.
        float dist = Float.MAX_VALUE;
        BushPos pos = null;
        for (BushPos newPos : sampleList) {
            float dx = sample.getX() - newPos.getX();
            float dz = sample.getY() - newPos.getZ();
            float newDist = Distance.fast_euclidean.apply(dx, dz);
            if (dist > newDist) {
                dist = newDist;
                pos = newPos;
            }
        }
        // The values compared above are squared distances from fast_euclidean, so the root is
        // taken only once, for the nearest bush.
        return new Pair<>(pos, MathUtil.sqrt(dist));
    }

    private void resetHash() {
        hashX = globalX;
        hashZ = globalZ;
    }

    private void updateHash() {
        hashX += 501125321;
        hashZ += 1720413743;
    }
}
