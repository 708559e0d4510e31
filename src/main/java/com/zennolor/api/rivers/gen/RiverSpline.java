package com.zennolor.api.rivers.gen;

import com.zennolor.api.rivers.grid.River;
import com.zennolor.api.rivers.grid.RiverNode;
import com.zennolor.core.vector.Vec2f;
import com.zennolor.math.MathUtil;

/**
 * Turns river nodes (grid coords) into smooth spline samples (global coords).
 */
public interface RiverSpline {

    /**
     * Clamps i to the path, so i - 1 at the source gives the source and i + 1 or i + 2 at the
     * mouth give the mouth.
     */
    default RiverNode tryToGet(River river, int i) {
        return river.path.get(MathUtil.clamp(i, 0, river.path.size() - 1));
    }

    /**
     * Samples the segment from node (t = 0) to child (t = 1). The curve is a centripetal
     * Catmull-Rom spline through node, two meander controls and child, with parent and child2 as
     * the outer neighbours. meander0 gives the sideways offset of the first bend and meander1 that
     * of the second; their positions along the segment are taken in order, so swapping them
     * mirrors the bend. Height, volume and velocity are blended linearly from node to child. The
     * direction points from the sample toward the look-ahead sample at t0.
     */
    default RiverPoint interpolateSpline(RiverNode parent, RiverNode node, RiverNode child, RiverNode child2, float t, float t0, Vec2f meander0, Vec2f meander1, int size, float scale) {
        t = MathUtil.float01(t);
        t0 = MathUtil.float01(t0);
        float[][] chain = controlChain(parent, node, child, child2, meander0, meander1);
        float[] pos = evaluate(chain, t);
        float[] from = pos;
        float[] to;
        if (t0 > t + 1e-4f) {
            to = evaluate(chain, t0);
        }
        else {
            // No look-ahead left at the end of the segment: look back instead.
            from = evaluate(chain, MathUtil.max(0f, t - 0.01f));
            to = pos;
        }
        float dx = to[0] - from[0];
        float dz = to[1] - from[1];
        if (dx * dx + dz * dz < 1e-8f) {
            dx = child.x - node.x;
            dz = child.z - node.z;
        }
        float direction = MathUtil.atan2(dz, dx);
        return new RiverPoint(
            toGlobal(pos[0], size, scale),
            MathUtil.lerp(node.y, child.y, t),
            toGlobal(pos[1], size, scale),
            MathUtil.lerp(node.volume, child.volume, t),
            MathUtil.lerp(node.velocity, child.velocity, t),
            direction);
    }

    /**
     * Same mapping as PosTranslator.gridToGlobal, without rounding.
     */
    private static float toGlobal(float coord, int size, float scale) {
        float global = scale * ((size * 16) / 2f);
        return MathUtil.range(coord, 0, size, -global, global);
    }

    /**
     * Returns the points parent, node, bend 0, bend 1, child, child2 as {x, z}. A parent or child2
     * that coincides with its neighbour (clamped path ends) is replaced by a reflection, so the
     * curve keeps its direction at the ends.
     */
    private static float[][] controlChain(RiverNode parent, RiverNode node, RiverNode child, RiverNode child2, Vec2f meander0, Vec2f meander1) {
        float dx = child.x - node.x;
        float dz = child.z - node.z;
        float len = MathUtil.sqrt(dx * dx + dz * dz);
        float[] n = {node.x, node.z};
        float[] c = {child.x, child.z};
        float[] b0;
        float[] b1;
        if (len < 1e-4f) {
            b0 = n.clone();
            b1 = c.clone();
        }
        else {
            float ux = dx / len;
            float uz = dz / len;
            float a0 = ((meander0.x - node.x) * ux + (meander0.y - node.z) * uz) / len;
            float a1 = ((meander1.x - node.x) * ux + (meander1.y - node.z) * uz) / len;
            float side0 = (meander0.x - node.x) * -uz + (meander0.y - node.z) * ux;
            float side1 = (meander1.x - node.x) * -uz + (meander1.y - node.z) * ux;
            float f0 = MathUtil.clamp(MathUtil.min(a0, a1), .05f, .9f);
            float f1 = MathUtil.clamp(MathUtil.max(a0, a1), f0 + .05f, .95f);
            b0 = new float[]{node.x + ux * len * f0 - uz * side0, node.z + uz * len * f0 + ux * side0};
            b1 = new float[]{node.x + ux * len * f1 - uz * side1, node.z + uz * len * f1 + ux * side1};
        }
        float[] p = {parent.x, parent.z};
        if (dist(p, n) < 1e-4f)
            p = new float[]{2 * n[0] - b0[0], 2 * n[1] - b0[1]};
        float[] c2 = {child2.x, child2.z};
        if (dist(c2, c) < 1e-4f)
            c2 = new float[]{2 * c[0] - b1[0], 2 * c[1] - b1[1]};
        return new float[][]{p, n, b0, b1, c, c2};
    }

    /**
     * Maps t onto the three inner pieces by their chord length, then evaluates that piece.
     */
    private static float[] evaluate(float[][] chain, float t) {
        t = MathUtil.float01(t);
        float l0 = dist(chain[1], chain[2]);
        float l1 = dist(chain[2], chain[3]);
        float l2 = dist(chain[3], chain[4]);
        float total = l0 + l1 + l2;
        if (total < 1e-4f)
            return chain[1].clone();
        float s = t * total;
        int i;
        float u;
        if (s < l0) {
            i = 1;
            u = s / l0;
        }
        else if (s < l0 + l1) {
            i = 2;
            u = (s - l0) / l1;
        }
        else {
            i = 3;
            u = l2 < 1e-4f ? 1f : MathUtil.float01((s - l0 - l1) / l2);
        }
        return catmullRom(chain[i - 1], chain[i], chain[i + 1], chain[i + 2], u);
    }

    /**
     * Centripetal Catmull-Rom from p1 (u = 0) to p2 (u = 1), written as a Hermite piece whose
     * tangents use knot spacings of sqrt(distance).
     */
    private static float[] catmullRom(float[] p0, float[] p1, float[] p2, float[] p3, float u) {
        float d0 = MathUtil.max(MathUtil.sqrt(dist(p0, p1)), 1e-4f);
        float d1 = MathUtil.max(MathUtil.sqrt(dist(p1, p2)), 1e-4f);
        float d2 = MathUtil.max(MathUtil.sqrt(dist(p2, p3)), 1e-4f);
        float u2 = u * u;
        float u3 = u2 * u;
        float h00 = 2 * u3 - 3 * u2 + 1;
        float h10 = u3 - 2 * u2 + u;
        float h01 = -2 * u3 + 3 * u2;
        float h11 = u3 - u2;
        float[] out = new float[2];
        for (int k = 0; k < 2; k++) {
            float m1 = d1 * ((p1[k] - p0[k]) / d0 - (p2[k] - p0[k]) / (d0 + d1) + (p2[k] - p1[k]) / d1);
            float m2 = d1 * ((p2[k] - p1[k]) / d1 - (p3[k] - p1[k]) / (d1 + d2) + (p3[k] - p2[k]) / d2);
            out[k] = h00 * p1[k] + h10 * m1 + h01 * p2[k] + h11 * m2;
        }
        return out;
    }

    private static float dist(float[] a, float[] b) {
        float dx = a[0] - b[0];
        float dz = a[1] - b[1];
        return MathUtil.sqrt(dx * dx + dz * dz);
    }
}
