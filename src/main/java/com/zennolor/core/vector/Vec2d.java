package com.zennolor.core.vector;

/**
 * A 2D direction in double precision; y holds the world z component. The flow table in
 * RiverConstants shares its instances, so they are immutable.
 */
public class Vec2d {

    public final double x;
    public final double y;

    public Vec2d(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "Vec2d: " + x + " / " + y;
    }
}
