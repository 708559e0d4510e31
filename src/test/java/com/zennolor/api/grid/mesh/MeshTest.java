/*
 * Checks Mesh against geometry recomputed in the test. Over seeded random cells inside a square
 * with its four corners, every triangle must keep all other cells off its circumcircle's inside
 * and the triangles must tile the square exactly. Point lookup must return a triangle whose
 * barycentric weights rebuild the point, and null outside the hull. Edge intersection counts
 * shared points as crossings, and edges are equal regardless of end order.
 */
package com.zennolor.api.grid.mesh;

import com.zennolor.api.grid.mesh.cell.LandFormCell;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.jupiter.api.Assertions.*;

class MeshTest {

    /**
     * A fixed seed makes the random cells, and so the mesh, the same on every run.
     */
    private static List<LandFormCell> cells(int count, double side, long seed) {
        Random random = new Random(seed);
        List<LandFormCell> cells = new ArrayList<>();
        // the corners make the convex hull the square itself
        cells.add(new LandFormCell(0, 0));
        cells.add(new LandFormCell(side, 0));
        cells.add(new LandFormCell(0, side));
        cells.add(new LandFormCell(side, side));
        for (int i = 0; i < count; i++) {
            cells.add(new LandFormCell(random.nextDouble() * side, random.nextDouble() * side));
        }
        return cells;
    }

    @Test
    void triangulationIsDelaunayAndCoversTheHull() {
        double side = 500;
        // 400 random cells plus 4 corners is 404 cells.
        List<LandFormCell> cells = cells(400, side, 7);
        Mesh mesh = new Mesh(cells);

        double area = 0;
        for (Triangle t : mesh.getTriangles()) {
            Vertex a = t.getA(), b = t.getB(), c = t.getC();
            // The 2D cross product is twice the signed area; its absolute value makes the sum
            // independent of vertex order.
            double cross = (b.getX() - a.getX()) * (c.getZ() - a.getZ()) - (b.getZ() - a.getZ()) * (c.getX() - a.getX());
            area += Math.abs(cross) / 2;
            // circumcentre from the perpendicular bisectors
            double d = 2 * (a.getX() * (b.getZ() - c.getZ()) + b.getX() * (c.getZ() - a.getZ()) + c.getX() * (a.getZ() - b.getZ()));
            double a2 = a.getX() * a.getX() + a.getZ() * a.getZ();
            double b2 = b.getX() * b.getX() + b.getZ() * b.getZ();
            double c2 = c.getX() * c.getX() + c.getZ() * c.getZ();
            double ux = (a2 * (b.getZ() - c.getZ()) + b2 * (c.getZ() - a.getZ()) + c2 * (a.getZ() - b.getZ())) / d;
            double uz = (a2 * (c.getX() - b.getX()) + b2 * (a.getX() - c.getX()) + c2 * (b.getX() - a.getX())) / d;
            // The radius is the distance from the centre to any one vertex, here A.
            double r = Math.hypot(a.getX() - ux, a.getZ() - uz);
            List<LandFormCell> own = t.collectCells(cells);
            for (LandFormCell cell : cells) {
                // The triangle's own three cells lie on the circle, so they are skipped; the 1e-7
                // slack lets other cells lie on it too.
                if (own.contains(cell)) continue;
                assertTrue(Math.hypot(cell.getX() - ux, cell.getZ() - uz) >= r - 1e-7, "point inside a circumcircle");
            }
            // collectCells returns the cell under vertex A first, the order the barycentric check
            // below relies on.
            assertEquals(a, new Vertex(own.get(0).getX(), own.get(0).getZ()));
        }
        // no gaps and no overlaps: the triangles tile the square exactly (2n - 2 - h triangles)
        assertEquals(side * side, area, 1e-6);
        // 2 * 404 - 2 - 4 = 802 triangles, with the 4 corners as the hull.
        assertEquals(2 * cells.size() - 2 - 4, mesh.getTriangles().size());
    }

    @Test
    void findsTheTriangleContainingAPoint() {
        List<LandFormCell> cells = cells(300, 200, 3);
        Mesh mesh = new Mesh(cells);
        Random random = new Random(11);
        for (int i = 0; i < 2000; i++) {
            double x = random.nextDouble() * 200, z = random.nextDouble() * 200;
            Triangle t = mesh.getTriangle(x, z);
            assertNotNull(t, "no triangle at " + x + ", " + z);
            // Weights all within 0..1, up to rounding, mean the point lies inside or on the
            // returned triangle.
            double[] w = t.barycentric(x, z);
            for (double v : w) assertTrue(v >= -1e-9 && v <= 1 + 1e-9);
            // the weights rebuild the point from the three cells
            List<LandFormCell> own = t.collectCells(cells);
            // Weight i pairs with collected cell i.
            assertEquals(x, w[0] * own.get(0).getX() + w[1] * own.get(1).getX() + w[2] * own.get(2).getX(), 1e-6);
            assertEquals(z, w[0] * own.get(0).getZ() + w[1] * own.get(1).getZ() + w[2] * own.get(2).getZ(), 1e-6);
        }
        // on a cell and outside the hull
        assertNotNull(mesh.getTriangle(cells.get(10).getX(), cells.get(10).getZ()));
        // x -1 lies left of the square.
        assertNull(mesh.getTriangle(-1, 100));
        // z 200.5 lies beyond the side of 200.
        assertNull(mesh.getTriangle(100, 200.5));
    }

    @Test
    void edgesIntersectWhenTheyShareAPoint() {
        // The diagonal from (0, 0) to (4, 4).
        Edge e = new Edge(new Vertex(0, 0), new Vertex(4, 4));
        assertTrue(e.intersects(new Edge(new Vertex(0, 4), new Vertex(4, 0))), "crossing");
        assertTrue(e.intersects(new Edge(new Vertex(4, 4), new Vertex(6, 1))), "touching ends");
        assertTrue(e.intersects(new Edge(new Vertex(2, 2), new Vertex(5, -1))), "T junction");
        assertTrue(e.intersects(new Edge(new Vertex(3, 3), new Vertex(8, 8))), "collinear overlap");
        // It lies on the same line but starts past the end (4, 4).
        assertFalse(e.intersects(new Edge(new Vertex(5, 5), new Vertex(8, 8))), "collinear gap");
        assertFalse(e.intersects(new Edge(new Vertex(0, 1), new Vertex(4, 5))), "parallel");
        // Its line z = 1.25 * (x - 3) meets z = x only at x = 15, beyond both segments.
        assertFalse(e.intersects(new Edge(new Vertex(3, 0), new Vertex(5, 2.5))), "would cross if longer");
        // Equality and hashCode ignore the order of the two ends.
        assertEquals(e, new Edge(new Vertex(4, 4), new Vertex(0, 0)));
        assertEquals(e.hashCode(), new Edge(new Vertex(4, 4), new Vertex(0, 0)).hashCode());
    }
}
