package com.zennolor.api.rivers.grid;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A main river and its tributaries. The basin takes the centre and radius of the main river, which
 * is always the first entry of the river list.
 */
public class RiverBasin implements Serializable {

    private final ArrayList<River> rivers;
    private final float x;
    private final float z;
    private final float radius;

    public RiverBasin(River main) {
        this.rivers = new ArrayList<>();
        this.rivers.add(main);
        this.x = main.getX();
        this.z = main.getZ();
        this.radius = main.getRadius();
    }

    public ArrayList<River> getRivers() {
        return rivers;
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
