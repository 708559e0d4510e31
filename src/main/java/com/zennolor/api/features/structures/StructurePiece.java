package com.zennolor.api.features.structures;

import com.zennolor.registeries.WorldRegistries;

/**
 * A structure placed in one chunk: its registry key, the global block position of its origin and
 * its rotation (clockwise quarter turns, see BoundingBox.getRotation).
 */
public class StructurePiece {

    private final String key;
    private final int x;
    private final int y;
    private final int z;
    private final int rotation;

    public StructurePiece(String key, int x, int y, int z, int rotation) {
        this.key = key;
        this.x = x;
        this.y = y;
        this.z = z;
        this.rotation = rotation;
    }

    public static StructurePiece of(String key, int x, int y, int z, int rotation) {
        return new StructurePiece(key, x, y, z, rotation);
    }

    public String getKey() {
        return key;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public int getRotation() {
        return rotation;
    }

    /**
     * @return the registered structure, or the default structure if the key is unknown
     */
    public Structure getStructure() {
        return WorldRegistries.STRUCTURES.get(key);
    }

    /**
     * @return the structure's template path, path/name
     */
    public String getPath() {
        return getStructure().getTotalPath();
    }
}
