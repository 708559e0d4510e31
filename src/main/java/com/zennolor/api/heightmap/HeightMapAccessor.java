/*
 * Reads and writes per-cell layers of a HeightMap by global cell coordinates, splitting each (x,
 * z) into a chunk slot via idx and a cell slot inside that chunk via chunkIdx. Every layer
 * accessor except getFlora first locks the layer's array, or for strata the cell's own list, so
 * readers and writers of one layer in one chunk take turns while other layers and chunks stay
 * independent. Update methods add a transfer amount under the lock and set methods overwrite.
 * slope and getTopRegistry build on the height and strata accessors.
 */
package com.zennolor.api.heightmap;

import com.zennolor.api.features.botanic.flora.spawn.FloraPos;
import com.zennolor.api.geology.GeoMaterial;
import com.zennolor.api.geology.Stratum;
import com.zennolor.math.MathUtil;
import com.zennolor.registeries.WorldRegistries;

public interface HeightMapAccessor extends IHeightMap {
    /**
     * Delegates to HeightMapUtil.idx, which shifts x and z right by 4 and masks them to 0–31,
     * giving chunkX * 32 + chunkZ. For example, (37, 530) gives 2 * 32 + 1 = 65, because 530 >> 4
     * = 33 wraps to 1. Negative coordinates wrap the same way: -1 >> 4 is -1, which masks to 31.
     */
    @Deprecated
    default int idx(int x, int z) {
        return HeightMapUtil.idx(x, z);
    }

    /**
     * Delegates to HeightMapUtil.chunkIdx, which finds the cell within a 16 by 16 chunk as (x &
     * 15) * 16 + (z & 15). For example, (37, 530) gives 5 * 16 + 2 = 82.
     */
    @Deprecated
    default int chunkIdx(int x, int z) {
        return HeightMapUtil.chunkIdx(x, z);
    }

    /**
     * Samples heights run cells before and after on each axis, takes their absolute differences
     * and combines them into one magnitude, which then goes through MathUtil.float01. run must be
     * non-zero, because a zero run makes the float division yield infinity or NaN. Samples past
     * the map edge wrap through idx instead of failing.
     */
    default float slope(HeightMap map, int x, int z, int run) {
        final float gradX = MathUtil.abs(getHeightPos(map, x - run, z) - getHeightPos(map, x + run, z));
        final float gradZ = MathUtil.abs(getHeightPos(map, x, z - run) - getHeightPos(map, x, z + run));
        // The gradient's length over the 2 * run between the samples. For example, gradX 3, gradZ 4
        // and run 5 give 5 / 10 = 0.5.
        final float per = MathUtil.sqrt(gradX * gradX + gradZ * gradZ) / (run * 2.0F);
        return MathUtil.float01(per);
    }

    /**
     * Tests each axis against 0 and heightMapSize (512). The accessors here never call it, so
     * out-of-range coordinates wrap instead of failing.
     */
    default boolean inBounds(int x, int z) {
        return MathUtil.inBounds(x, 0, heightMapSize) && MathUtil.inBounds(z, 0, heightMapSize);
    }

    /**
     * Narrows the range by clamp at both ends, so clamp 2 tests each axis against 2 and 510.
     */
    default boolean inBounds(int x, int z, int clamp) {
        return MathUtil.inBounds(x, clamp, heightMapSize - clamp) && MathUtil.inBounds(z, clamp, heightMapSize - clamp);
    }

    /**
     * Computes the chunk slot once and holds that chunk's height-array lock for the read, so it
     * cannot interleave with updateHeightPos or setHeightPos on the same chunk.
     */
    default float getHeightPos(HeightMap map, int x, int z) {
        final int idx = idx(x, z);
        synchronized (map.chunks[idx].height) {
            return map.chunks[idx].height[chunkIdx(x, z)];
        }
    }

    /**
     * The += runs inside the lock, so concurrent transfers to one cell through this method add up
     * instead of overwriting each other; a negative transfer lowers the height.
     */
    default void updateHeightPos(HeightMap map, int x, int z, float transfer) {
        final int idx = idx(x, z);
        synchronized (map.chunks[idx].height) {
            map.chunks[idx].height[chunkIdx(x, z)] += transfer;
        }
    }

    default void setHeightPos(HeightMap map, int x, int z, float height) {
        final int idx = idx(x, z);
        synchronized (map.chunks[idx].height) {
            map.chunks[idx].height[chunkIdx(x, z)] = height;
        }
    }

    /**
     * The temperature, moisture, water, erosion and flow accessors repeat the height pattern, each
     * locking only its own layer array, so holding one layer's lock does not block work on another
     * layer.
     */
    default float getTemperaturePos(HeightMap map, int x, int z) {
        synchronized (map.chunks[idx(x, z)].temperature) {
            return map.chunks[idx(x, z)].temperature[chunkIdx(x, z)];
        }
    }

    default void updateTemperaturePos(HeightMap map, int x, int z, float transfer) {
        synchronized (map.chunks[idx(x, z)].temperature) {
            map.chunks[idx(x, z)].temperature[chunkIdx(x, z)] += transfer;
        }
    }

    default void setTemperaturePos(HeightMap map, int x, int z, float value) {
        synchronized (map.chunks[idx(x, z)].temperature) {
            map.chunks[idx(x, z)].temperature[chunkIdx(x, z)] = value;
        }
    }

    default float getMoisturePos(HeightMap map, int x, int z) {
        synchronized (map.chunks[idx(x, z)].moisture) {
            return map.chunks[idx(x, z)].moisture[chunkIdx(x, z)];
        }
    }

    default void updateMoisturePos(HeightMap map, int x, int z, float transfer) {
        synchronized (map.chunks[idx(x, z)].moisture) {
            map.chunks[idx(x, z)].moisture[chunkIdx(x, z)] += transfer;
        }
    }

    default void setMoisturePos(HeightMap map, int x, int z, float value) {
        synchronized (map.chunks[idx(x, z)].moisture) {
            map.chunks[idx(x, z)].moisture[chunkIdx(x, z)] = value;
        }
    }

    default float getWaterLevel(HeightMap map, int x, int z) {
        synchronized (map.chunks[idx(x, z)].waterLevel) {
            return map.chunks[idx(x, z)].waterLevel[chunkIdx(x, z)];
        }
    }

    default void updateWaterLevel(HeightMap map, int x, int z, float transfer) {
        synchronized (map.chunks[idx(x, z)].waterLevel) {
            map.chunks[idx(x, z)].waterLevel[chunkIdx(x, z)] += transfer;
        }
    }

    default void setWaterLevel(HeightMap map, int x, int z, float value) {
        synchronized (map.chunks[idx(x, z)].waterLevel) {
            map.chunks[idx(x, z)].waterLevel[chunkIdx(x, z)] = value;
        }
    }

    default float getErosionMaskPos(HeightMap map, int x, int z) {
        synchronized (map.chunks[idx(x, z)].erosionMask) {
            return map.chunks[idx(x, z)].erosionMask[chunkIdx(x, z)];
        }
    }

    /**
     * Adds to the erosionMask array, the same array that getErosionMaskPos reads and setErosionPos
     * overwrites.
     */
    default void updateErosionPos(HeightMap map, int x, int z, float transfer) {
        synchronized (map.chunks[idx(x, z)].erosionMask) {
            map.chunks[idx(x, z)].erosionMask[chunkIdx(x, z)] += transfer;
        }
    }

    default void setErosionPos(HeightMap map, int x, int z, float value) {
        synchronized (map.chunks[idx(x, z)].erosionMask) {
            map.chunks[idx(x, z)].erosionMask[chunkIdx(x, z)] = value;
        }
    }

    default float getFlowPos(HeightMap map, int x, int z) {
        synchronized (map.chunks[idx(x, z)].flow) {
            return map.chunks[idx(x, z)].flow[chunkIdx(x, z)];
        }
    }

    default void updateFlowPos(HeightMap map, int x, int z, float transfer) {
        synchronized (map.chunks[idx(x, z)].flow) {
            map.chunks[idx(x, z)].flow[chunkIdx(x, z)] += transfer;
        }
    }

    default void setFlowPos(HeightMap map, int x, int z, float value) {
        synchronized (map.chunks[idx(x, z)].flow) {
            map.chunks[idx(x, z)].flow[chunkIdx(x, z)] = value;
        }
    }

    /**
     * The string layers lock the array, not the stored String, and return whatever key was last
     * set for that cell.
     */
    default String getLandformPos(HeightMap map, int x, int z) {
        synchronized (map.chunks[idx(x, z)].landform) {
            return map.chunks[idx(x, z)].landform[chunkIdx(x, z)];
        }
    }

    default void setLandformPos(HeightMap map, int x, int z, String key) {
        synchronized (map.chunks[idx(x, z)].landform) {
            map.chunks[idx(x, z)].landform[chunkIdx(x, z)] = key;
        }
    }

    default String getEcosystemPos(HeightMap map, int x, int z) {
        synchronized (map.chunks[idx(x, z)].ecosystem) {
            return map.chunks[idx(x, z)].ecosystem[chunkIdx(x, z)];
        }
    }

    default void setEcosystemPos(HeightMap map, int x, int z, String key) {
        synchronized (map.chunks[idx(x, z)].ecosystem) {
            map.chunks[idx(x, z)].ecosystem[chunkIdx(x, z)] = key;
        }
    }

    default String getBiomePos(HeightMap map, int x, int z) {
        synchronized (map.chunks[idx(x, z)].biome) {
            return map.chunks[idx(x, z)].biome[chunkIdx(x, z)];
        }
    }

    default void setBiomePos(HeightMap map, int x, int z, String key) {
        synchronized (map.chunks[idx(x, z)].biome) {
            map.chunks[idx(x, z)].biome[chunkIdx(x, z)] = key;
        }
    }

    default int getBiomePlacement(HeightMap map, int x, int z) {
        synchronized (map.chunks[idx(x, z)].biomePlacement) {
            return map.chunks[idx(x, z)].biomePlacement[chunkIdx(x, z)];
        }
    }

    default void setBiomePlacement(HeightMap map, int x, int z, int id) {
        synchronized (map.chunks[idx(x, z)].biomePlacement) {
            map.chunks[idx(x, z)].biomePlacement[chunkIdx(x, z)] = id;
        }
    }

    /**
     * The cell and edge layers can only be read through this interface, which offers no setters
     * for them.
     */
    default int getLandformCell(HeightMap map, int x, int z) {
        synchronized (map.chunks[idx(x, z)].landformCell) {
            return map.chunks[idx(x, z)].landformCell[chunkIdx(x, z)];
        }
    }

    default int getEcosystemCell(HeightMap map, int x, int z) {
        synchronized (map.chunks[idx(x, z)].ecosystemCell) {
            return map.chunks[idx(x, z)].ecosystemCell[chunkIdx(x, z)];
        }
    }

    default int getBiomeCell(HeightMap map, int x, int z) {
        synchronized (map.chunks[idx(x, z)].biomeCell) {
            return map.chunks[idx(x, z)].biomeCell[chunkIdx(x, z)];
        }
    }

    default float getLandformEdge(HeightMap map, int x, int z) {
        synchronized (map.chunks[idx(x, z)].landformEdge) {
            return map.chunks[idx(x, z)].landformEdge[chunkIdx(x, z)];
        }
    }

    default float getEcosystemEdge(HeightMap map, int x, int z) {
        synchronized (map.chunks[idx(x, z)].ecosystemEdge) {
            return map.chunks[idx(x, z)].ecosystemEdge[chunkIdx(x, z)];
        }
    }

    default float getBiomeEdge(HeightMap map, int x, int z) {
        synchronized (map.chunks[idx(x, z)].biomeEdge) {
            return map.chunks[idx(x, z)].biomeEdge[chunkIdx(x, z)];
        }
    }

    /**
     * Looks up the top stratum's material index in the material registry; an empty column resolves
     * to the registry's default material through getTopLayer.
     */
    default GeoMaterial getTopRegistry(HeightMap map, int x, int z) {
        return WorldRegistries.MATERIALS.get(getTopLayer(map, x, z).getIndex());
    }

    /**
     * Locks only this cell's strata list rather than a whole layer array, so strata of different
     * cells in one chunk can be read at the same time.
     */
    default Stratum getTopLayer(HeightMap map, int x, int z) {
        final int idx = idx(x, z);
        final int cIdx = chunkIdx(x, z);
        synchronized(map.chunks[idx].strata[cIdx]) {
            // An empty column yields a new Stratum built from the default material index with 0f
            // for the other two arguments; it is not stored, so changing it leaves the map
            // untouched.
            if (map.chunks[idx].strata[cIdx].isEmpty()) {
                return new Stratum(WorldRegistries.MATERIALS.getDefaultValue().index, 0f, 0f);
            }
            // The last element of the list counts as the top layer.
            return map.chunks[idx].strata[cIdx].getLast();
        }
    }

    /**
     * Returns the cell's flora entry directly, without taking any lock.
     */
    default FloraPos getFlora(HeightMap map, int x, int z) {
        return map.chunks[idx(x, z)].flora[chunkIdx(x, z)];
    }
}
