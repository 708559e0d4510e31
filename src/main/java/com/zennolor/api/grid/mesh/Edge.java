package com.zennolor.api.grid.mesh;

import java.io.Serializable;

/**
 * A line segment between two vertices. Edges are undirected: a-b equals b-a.
 */
public class Edge implements Serializable {

    private final Vertex v0;
    private final Vertex v1;

    public Edge(Vertex v0, Vertex v1) {
        this.v0 = v0;
        this.v1 = v1;
    }

    public Vertex getV0() {
        return v0;
    }

    public Vertex getV1() {
        return v1;
    }

    /**
     * True when the two segments share at least one point. Touching ends and collinear overlaps
     * count as intersections; collinear segments with a gap between them do not.
     */
    public boolean intersects(Edge other) {
        Vertex p = v0, q = v1, r = other.v0, s = other.v1;
        int o1 = orientation(p, q, r);
        int o2 = orientation(p, q, s);
        int o3 = orientation(r, s, p);
        int o4 = orientation(r, s, q);

        // The ends of each segment lie on opposite sides of the other one.
        if (o1 != o2 && o3 != o4) {
            return true;
        }
        // Collinear cases: an end of one segment lies on the other segment.
        return (o1 == 0 && onSegment(p, r, q))
            || (o2 == 0 && onSegment(p, s, q))
            || (o3 == 0 && onSegment(r, p, s))
            || (o4 == 0 && onSegment(r, q, s));
    }

    /**
     * 1 for a counter-clockwise turn a-b-c, -1 for clockwise and 0 for collinear points.
     */
    private static int orientation(Vertex a, Vertex b, Vertex c) {
        double cross = (b.getX() - a.getX()) * (c.getZ() - a.getZ()) - (b.getZ() - a.getZ()) * (c.getX() - a.getX());
        return cross > 0 ? 1 : (cross < 0 ? -1 : 0);
    }

    /**
     * Whether b, already known to be collinear with a and c, lies within their bounding box.
     */
    private static boolean onSegment(Vertex a, Vertex b, Vertex c) {
        return b.getX() >= Math.min(a.getX(), c.getX()) && b.getX() <= Math.max(a.getX(), c.getX())
            && b.getZ() >= Math.min(a.getZ(), c.getZ()) && b.getZ() <= Math.max(a.getZ(), c.getZ());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Edge e)) return false;
        return (v0.equals(e.v0) && v1.equals(e.v1)) || (v0.equals(e.v1) && v1.equals(e.v0));
    }

    @Override
    public int hashCode() {
        // Symmetric, so reversed edges hash alike.
        return v0.hashCode() + v1.hashCode();
    }
}
