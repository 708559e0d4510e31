package com.zennolor.api.rivers.grid;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A river path, source first, with the centre and radius of the area it covers in grid coords.
 */
public class River implements Serializable {

    public final ArrayList<RiverNode> path;
    private final float x;
    private final float z;
    private final float radius;

    public River(ArrayList<RiverNode> path, int cx, int cz, float radius) {
        this.path = path;
        this.x = cx;
        this.z = cz;
        this.radius = radius;
    }

    public float getX() {
        return x;
    }

    public float getZ() {
        return z;
    }

    public float getRadius() {
        return radius;
    }
}
