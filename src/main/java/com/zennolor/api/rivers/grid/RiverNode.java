package com.zennolor.api.rivers.grid;

import com.zennolor.api.PosTranslator;

import java.io.Serializable;

/**
 * One point of a river path in grid coords, with the water surface height y in blocks. Equality is
 * identity, because paths look nodes up with contains and indexOf.
 */
public class RiverNode implements Serializable {

    public float x;
    public float y;
    public float z;
    public float volume;
    public float velocity;
    public boolean lake;
    // Set on the mouth of a tributary: the node of the river it flows into.
    public RiverKey fork;

    public RiverNode(float x, float y, float z, float volume, float velocity) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.volume = volume;
        this.velocity = velocity;
    }

    public static RiverNode of(float x, float y, float z, float volume, float velocity) {
        return new RiverNode(x, y, z, volume, velocity);
    }

    /**
     * Links this node to the joined node, stored by its basin, river and node index so the link
     * stays valid after the grid is saved and loaded. A node cannot flow into itself.
     */
    public void setFork(RiverNode joined, int basin, int river, int node) {
        if (joined == this)
            throw new IllegalArgumentException("a river node cannot fork into itself");
        this.fork = new RiverKey(basin, river, node);
    }

    public boolean isRiverFork() {
        return fork != null;
    }

    public int getTranslatedX(int size, float scale) {
        return PosTranslator.gridToGlobal(x, size, scale);
    }

    public int getTranslatedZ(int size, float scale) {
        return PosTranslator.gridToGlobal(z, size, scale);
    }
}
