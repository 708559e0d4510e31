package com.zennolor.api.features.caves;

import java.io.Serializable;

/**
 * A chamber of a cave layer, at global block coords, with the radius the cave reaches around it.
 * indices lists the nodes of the same layer it is joined to by tunnels; it is null for a lone
 * chamber. A sinkhole opens the whole layer near its centre.
 */
public class CaveNode implements Serializable {

    private final int x;
    private final int z;
    private final float radius;
    private final boolean sinkhole;
    private int[] indices;

    public CaveNode(int x, int z, float radius, boolean sinkhole, int[] indices) {
        this.x = x;
        this.z = z;
        this.radius = radius;
        this.sinkhole = sinkhole;
        this.indices = indices;
    }

    public CaveNode(int x, int z, float radius, boolean sinkhole) {
        this(x, z, radius, sinkhole, null);
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public float getRadius() {
        return radius;
    }

    public boolean isSinkhole() {
        return sinkhole;
    }

    /**
     * @return the indices of the joined nodes in the layer's node list, or null
     */
    public int[] getIndices() {
        return indices;
    }

    public void setIndices(int[] indices) {
        this.indices = indices;
    }
}
