package com.zennolor.api.grid.mesh;

import com.zennolor.api.grid.mesh.cell.Cell;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Delaunay triangulation of cell centres (Bowyer-Watson), with a bucket index to find the
 * triangle that contains a point. Triangles refer to the cells by their index in the list given
 * to the constructor, so that list must not be reordered afterwards.
 */
public class Mesh implements Serializable {

    /**
     * Directions of the super corners, counter-clockwise.
     */
    private static final double[][] SUPER_DIR = {{-1, -1}, {1, -1}, {0, 1}};

    private final ArrayList<Triangle> triangles = new ArrayList<>();

    // Bucket index over the bounding box of the cells: each bucket lists the triangles whose
    // bounding box overlaps it.
    private double minX, minZ, maxX, maxZ, bucketW, bucketH;
    private int bucketsX, bucketsZ;
    private int[][] buckets;

    public Mesh(List<? extends Cell> cells) {
        triangulate(cells);
        buildIndex();
    }

    public List<Triangle> getTriangles() {
        return triangles;
    }

    /**
     * The triangle containing the grid position, or null outside the mesh (beyond the convex hull
     * of the cells).
     */
    public Triangle getTriangle(double x, double z) {
        if (triangles.isEmpty() || x < minX || x > maxX || z < minZ || z > maxZ) return null;
        int bx = Math.min(bucketsX - 1, (int) ((x - minX) / bucketW));
        int bz = Math.min(bucketsZ - 1, (int) ((z - minZ) / bucketH));
        for (int i : buckets[bx * bucketsZ + bz]) {
            Triangle t = triangles.get(i);
            if (t.contains(x, z)) return t;
        }
        return null;
    }

    private void triangulate(List<? extends Cell> cells) {
        int n = cells.size();
        if (n < 3) return;
        // Cell positions first, then the three corners of the super triangle at n, n+1, n+2.
        double[] px = new double[n + 3];
        double[] pz = new double[n + 3];
        minX = minZ = Double.MAX_VALUE;
        maxX = maxZ = -Double.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            px[i] = cells.get(i).getX();
            pz[i] = cells.get(i).getZ();
            minX = Math.min(minX, px[i]);
            maxX = Math.max(maxX, px[i]);
            minZ = Math.min(minZ, pz[i]);
            maxZ = Math.max(maxZ, pz[i]);
        }
        // The super corners lie far out along SUPER_DIR from the centre. The circle tests treat them
        // as infinitely far (see inCircle), so they never cut off triangles of the convex hull.
        double far = 1000 * Math.max(Math.max(maxX - minX, maxZ - minZ), 1);
        for (int k = 0; k < 3; k++) {
            px[n + k] = (minX + maxX) / 2 + far * SUPER_DIR[k][0];
            pz[n + k] = (minZ + maxZ) / 2 + far * SUPER_DIR[k][1];
        }

        List<int[]> tris = new ArrayList<>();
        tris.add(new int[]{n, n + 1, n + 2});

        for (int p = 0; p < n; p++) {
            if (isDuplicate(px, pz, p)) continue;
            // Triangles whose circumcircle holds the new point form the cavity to re-triangulate.
            List<int[]> kept = new ArrayList<>(tris.size() + 8);
            HashMap<Long, int[]> boundary = new HashMap<>();
            for (int[] t : tris) {
                if (inCircle(px, pz, n, t, p)) {
                    toggleEdge(boundary, t[0], t[1]);
                    toggleEdge(boundary, t[1], t[2]);
                    toggleEdge(boundary, t[2], t[0]);
                } else {
                    kept.add(t);
                }
            }
            // Edges used by exactly one cavity triangle outline the cavity, counter-clockwise as
            // they were in their triangle, so each edge and the new point form a counter-clockwise
            // triangle.
            for (int[] e : boundary.values()) {
                kept.add(new int[]{e[0], e[1], p});
            }
            tris = kept;
        }

        for (int[] t : tris) {
            if (t[0] >= n || t[1] >= n || t[2] >= n) continue;
            triangles.add(new Triangle(t[0], t[1], t[2]
                , new Vertex(px[t[0]], pz[t[0]])
                , new Vertex(px[t[1]], pz[t[1]])
                , new Vertex(px[t[2]], pz[t[2]])));
        }
    }

    /**
     * A point equal to an earlier one would only add degenerate triangles, so it is skipped.
     */
    private static boolean isDuplicate(double[] px, double[] pz, int p) {
        for (int i = 0; i < p; i++) {
            if (px[i] == px[p] && pz[i] == pz[p]) return true;
        }
        return false;
    }

    private static void toggleEdge(HashMap<Long, int[]> boundary, int a, int b) {
        long key = a < b ? ((long) a << 32) | b : ((long) b << 32) | a;
        // An edge seen twice is shared by two cavity triangles and lies inside the cavity.
        if (boundary.remove(key) == null) {
            boundary.put(key, new int[]{a, b});
        }
    }

    /**
     * Whether point p lies inside the circumcircle of the counter-clockwise triangle t, with the
     * super corners (index n and up) taken as infinitely far away. Then the circle of a triangle
     * with one super corner becomes the half-plane left of its real edge, and with two super
     * corners the half-plane through its real corner facing the centre of the circle through the
     * origin and the two corner directions.
     */
    private static boolean inCircle(double[] px, double[] pz, int n, int[] t, int p) {
        int supers = (t[0] >= n ? 1 : 0) + (t[1] >= n ? 1 : 0) + (t[2] >= n ? 1 : 0);
        if (supers == 0) {
            return inCircle(px, pz, t[0], t[1], t[2], p) > 0;
        }
        if (supers == 3) {
            return true;
        }
        // rotate so that (a, b, c) keeps the winding and a is real (and b too with one super)
        int r = 0;
        while (t[r] >= n || (supers == 1 && t[(r + 1) % 3] >= n)) r++;
        int a = t[r], b = t[(r + 1) % 3], c = t[(r + 2) % 3];
        if (supers == 1) {
            double o = (px[b] - px[a]) * (pz[p] - pz[a]) - (pz[b] - pz[a]) * (px[p] - px[a]);
            if (o != 0) return o > 0;
            // on the line through a and b: inside only strictly between them
            double dot = (px[p] - px[a]) * (px[b] - px[a]) + (pz[p] - pz[a]) * (pz[b] - pz[a]);
            double len = (px[b] - px[a]) * (px[b] - px[a]) + (pz[b] - pz[a]) * (pz[b] - pz[a]);
            return dot > 0 && dot < len;
        }
        double[] u = SUPER_DIR[b - n], v = SUPER_DIR[c - n];
        // centre of the circle through the origin, u and v
        double d = 2 * (u[0] * v[1] - u[1] * v[0]);
        double uu = u[0] * u[0] + u[1] * u[1], vv = v[0] * v[0] + v[1] * v[1];
        double qx = (uu * v[1] - vv * u[1]) / d;
        double qz = (vv * u[0] - uu * v[0]) / d;
        double dot = (px[p] - px[a]) * qx + (pz[p] - pz[a]) * qz;
        if (dot != 0) return dot > 0;
        // on the boundary line: the finite corners decide
        return inCircle(px, pz, a, b, c, p) > 0;
    }

    /**
     * Positive when point p lies inside the circumcircle of the counter-clockwise triangle a, b, c.
     */
    private static double inCircle(double[] px, double[] pz, int a, int b, int c, int p) {
        double adx = px[a] - px[p], adz = pz[a] - pz[p];
        double bdx = px[b] - px[p], bdz = pz[b] - pz[p];
        double cdx = px[c] - px[p], cdz = pz[c] - pz[p];
        double ad = adx * adx + adz * adz;
        double bd = bdx * bdx + bdz * bdz;
        double cd = cdx * cdx + cdz * cdz;
        return adx * (bdz * cd - bd * cdz) - adz * (bdx * cd - bd * cdx) + ad * (bdx * cdz - bdz * cdx);
    }

    private void buildIndex() {
        if (triangles.isEmpty()) return;
        // About two triangles per bucket.
        int side = Math.max(1, (int) Math.sqrt(triangles.size() / 2.0));
        bucketsX = side;
        bucketsZ = side;
        bucketW = Math.max((maxX - minX) / side, 1e-9);
        bucketH = Math.max((maxZ - minZ) / side, 1e-9);
        List<List<Integer>> lists = new ArrayList<>(side * side);
        for (int i = 0; i < side * side; i++) lists.add(new ArrayList<>());
        for (int i = 0; i < triangles.size(); i++) {
            Triangle t = triangles.get(i);
            double x0 = Math.min(t.getA().getX(), Math.min(t.getB().getX(), t.getC().getX()));
            double x1 = Math.max(t.getA().getX(), Math.max(t.getB().getX(), t.getC().getX()));
            double z0 = Math.min(t.getA().getZ(), Math.min(t.getB().getZ(), t.getC().getZ()));
            double z1 = Math.max(t.getA().getZ(), Math.max(t.getB().getZ(), t.getC().getZ()));
            int bx0 = Math.min(side - 1, (int) ((x0 - minX) / bucketW));
            int bx1 = Math.min(side - 1, (int) ((x1 - minX) / bucketW));
            int bz0 = Math.min(side - 1, (int) ((z0 - minZ) / bucketH));
            int bz1 = Math.min(side - 1, (int) ((z1 - minZ) / bucketH));
            for (int bx = bx0; bx <= bx1; bx++) {
                for (int bz = bz0; bz <= bz1; bz++) {
                    lists.get(bx * bucketsZ + bz).add(i);
                }
            }
        }
        buckets = new int[side * side][];
        for (int i = 0; i < lists.size(); i++) {
            buckets[i] = lists.get(i).stream().mapToInt(Integer::intValue).toArray();
        }
    }
}
