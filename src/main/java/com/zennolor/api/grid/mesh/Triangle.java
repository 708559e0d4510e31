package com.zennolor.api.grid.mesh;

import com.zennolor.api.grid.mesh.cell.LandFormCell;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One triangle of the mesh. It keeps the indices of its three cells in the list the mesh was built
 * from, and their positions in counter-clockwise order (a, b, c).
 */
public class Triangle implements Serializable {

    private final int a, b, c;
    private final Vertex va, vb, vc;

    Triangle(int a, int b, int c, Vertex va, Vertex vb, Vertex vc) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.va = va;
        this.vb = vb;
        this.vc = vc;
    }

    /**
     * The three cells of this triangle, in the order a, b, c. The list must be the one the mesh was
     * built from (the landform list), because the triangle stores indices into it.
     */
    public ArrayList<LandFormCell> collectCells(List<LandFormCell> cells) {
        ArrayList<LandFormCell> buffer = new ArrayList<>(3);
        buffer.add(cells.get(a));
        buffer.add(cells.get(b));
        buffer.add(cells.get(c));
        return buffer;
    }

    public Vertex getA() {
        return va;
    }

    public Vertex getB() {
        return vb;
    }

    public Vertex getC() {
        return vc;
    }

    /**
     * Points on an edge or a corner count as inside, with a small tolerance so a point on an edge
     * shared by two triangles is found in both.
     */
    public boolean contains(double x, double z) {
        double[] w = barycentric(x, z);
        double eps = -1e-9;
        return w[0] >= eps && w[1] >= eps && w[2] >= eps;
    }

    /**
     * Barycentric weights of the point for a, b and c (the order of collectCells). They sum to 1
     * and are all in [0, 1] inside the triangle; outside, at least one is negative.
     */
    public double[] barycentric(double x, double z) {
        double det = (vb.getZ() - vc.getZ()) * (va.getX() - vc.getX()) + (vc.getX() - vb.getX()) * (va.getZ() - vc.getZ());
        double wa = ((vb.getZ() - vc.getZ()) * (x - vc.getX()) + (vc.getX() - vb.getX()) * (z - vc.getZ())) / det;
        double wb = ((vc.getZ() - va.getZ()) * (x - vc.getX()) + (va.getX() - vc.getX()) * (z - vc.getZ())) / det;
        return new double[]{wa, wb, 1 - wa - wb};
    }
}
