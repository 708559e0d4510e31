/*
 * Holds an immutable x/z point whose equals and hashCode agree, so it can serve as a hash-map or
 * hash-set key.
 */
package com.zennolor.api.grid.mesh;

import java.io.Serializable;

/**
 * A point in grid coordinates. Two vertices are equal when both coordinates are equal.
 */
public class Vertex implements Serializable {

    private final double x;
    private final double z;

    public Vertex(double x, double z) {
        this.x = x;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getZ() {
        return z;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Vertex v)) return false;
        // Double.compare, unlike ==, treats NaN as equal to itself and tells 0.0 apart from -0.0,
        // which matches the bit-based Double.hashCode below.
        return Double.compare(x, v.x) == 0 && Double.compare(z, v.z) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(x) + Double.hashCode(z);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + z + ")";
    }
}
