package com.zennolor.api.features.structures;

import com.zennolor.api.PosTranslator;
import com.zennolor.math.MathUtil;
import com.zennolor.registeries.WorldRegistries;

import java.io.Serializable;

/**
 * Where a structure spawns: the structure's registry key, its rotation (clockwise quarter turns,
 * see BoundingBox.getRotation) and its position, with x and z in grid coords and y in blocks.
 * Kept in the world grid, so only the key is stored and the structure is looked up on use.
 */
public class StructureSpawn implements Serializable {

    private final String key;
    private final int rotation;
    private final float x;
    private final float y;
    private final float z;

    public StructureSpawn(String key, int rotation, float x, float y, float z) {
        this.key = key;
        this.rotation = rotation;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static StructureSpawn of(String key, int rotation, float x, float y, float z) {
        return new StructureSpawn(key, rotation, x, y, z);
    }

    public String getKey() {
        return key;
    }

    /**
     * @return the registered structure, or the default structure if the key is unknown
     */
    public Structure getStructure() {
        return WorldRegistries.STRUCTURES.get(key);
    }

    public int getRotation() {
        return rotation;
    }

    public float getX() {
        return x;
    }

    public float getZ() {
        return z;
    }

    public int getFlooredY() {
        return MathUtil.floor(y);
    }

    /**
     * @return the global block x of the spawn, for a grid of this size and scale
     */
    public int getTranslatedX(int size, float scale) {
        return PosTranslator.gridToGlobal(x, size, scale);
    }

    public int getTranslatedZ(int size, float scale) {
        return PosTranslator.gridToGlobal(z, size, scale);
    }

    @Override
    public String toString() {
        return "StructureSpawn[" + key + ", " + rotation + ", " + x + ", " + y + ", " + z + "]";
    }
}
