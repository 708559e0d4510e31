/*
 * Rolls a hydrology particle downhill across the grid and provides the geometric checks shared by
 * the river builders. moveStep picks a sampling distance from the particle's velocity and reads
 * central-difference gradients through getGrad. It turns them into acceleration and moves the
 * particle by at most 2 cells per axis. getHeight gives the interpolated terrain height used for
 * node heights, weighted by the configured continent and landform factors. The edge helpers turn a
 * river path into shortened segments and test them against each other and against rivers already
 * in a basin, while subclasses decide spawn validity in isValidPos.
 */
package com.zennolor.builder.task.rivers;

import com.zennolor.api.grid.mesh.Edge;
import com.zennolor.api.grid.mesh.Vertex;
import com.zennolor.api.rivers.grid.River;
import com.zennolor.api.rivers.grid.RiverBasin;
import com.zennolor.api.rivers.grid.RiverNode;
import com.zennolor.builder.GridCtx;
import com.zennolor.builder.ICtxAccessor;
import com.zennolor.builder.filters.HydrologyParticle;
import com.zennolor.core.particles.IParticle;
import com.zennolor.core.particles.Particle;
import com.zennolor.core.pos.Pos2;
import com.zennolor.math.Distance;
import com.zennolor.math.MathUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRiverBuilder implements IParticle, ICtxAccessor {

    public final GridCtx ctx;
    /**
     * inertia feeds every acceleration call; continentFactor and landformFactor weight the two
     * height layers only in getHeight, not in the gradient sampling.
     */
    public final float inertia, continentFactor, landformFactor;

    public AbstractRiverBuilder(GridCtx ctx, float inertia, float continentFactor, float landformFactor) {
        this.ctx = ctx;
        this.inertia = inertia;
        this.continentFactor = continentFactor;
        this.landformFactor = landformFactor;
    }

    public abstract boolean isValidPos(int x, int z);

    public void moveStep(HydrologyParticle p, float velocity) {
        // c caps the displacement of one step to 2 cells per axis.
        int run, c = 2;
        // faster particles sample the gradient over a shorter run
        if (velocity > 1.57f)
            run = 5;
        else if (velocity > 0.618f)
            run = 8;
        else if (velocity > 0.382f)
            run = 13;
        else if (velocity > 0.0618f)
            run = 21;
        else if (velocity > 0.0382f)
            run = 34;
        else {
            run = 55;
        }

        // Speed accumulates across calls, so the particle keeps momentum; only the position change
        // is clamped, e.g. speed.x of 3.1 moves x by 2 while speed.x stays 3.1.
        p.speed.x += acceleration(gradientX(p.pos.x, p.pos.y, run), p.volume, inertia);
        p.speed.y += acceleration(gradientZ(p.pos.x, p.pos.y, run), p.volume, inertia);
        p.pos.x += (float) MathUtil.clamp(p.speed.x, -c, c);
        p.pos.y += (float) MathUtil.clamp(p.speed.y, -c, c);
    }

    /**
     * Central difference over 2*run cells: height behind minus height ahead, so the value is
     * positive when terrain falls toward +x and pushes the particle downhill. With run 13 the two
     * samples are 26 cells apart.
     */
    public float gradientX(float x, float z, int run) {
        float y0 = getGrad(x - run, z);
        float y1 = getGrad(x + run, z);
        return y0 - y1;
    }

    public float gradientZ(float x, float z, int run) {
        float y0 = getGrad(x, z - run);
        float y1 = getGrad(x, z + run);
        return y0 - y1;
    }

    @Override
    public float gradientX(int x, int z, int run) {
        return gradientX((float) x, (float) z, run);
    }

    @Override
    public float gradientZ(int x, int z, int run) {
        return gradientZ((float) x, (float) z, run);
    }

    /**
     * Bilinear sample of continent height plus 0.618 of landform height, scaled by 0.62; these
     * weights are fixed, so particle steering does not change with the configured factors.
     */
    private float getGrad(float x, float z) {
        int ix = MathUtil.floor(x);
        int iz = MathUtil.floor(z);
        float tx = MathUtil.float01(x - ix);
        float tz = MathUtil.float01(z - iz);
        float h0 = getPos(ctx, ix, iz) + .618f * getLandformHeight(ctx, ix, iz);
        float h1 = getPos(ctx, ix + 1, iz) + .618f * getLandformHeight(ctx, ix + 1, iz);
        float h2 = getPos(ctx, ix, iz + 1) + .618f * getLandformHeight(ctx, ix, iz + 1);
        float h3 = getPos(ctx, ix + 1, iz + 1) + .618f * getLandformHeight(ctx, ix + 1, iz + 1);
        return .62f * MathUtil.biLerp(h0, h1, h2, h3, tx, tz);
    }

    /**
     * Bilinear blend of the four surrounding cells, each weighted by continentFactor and
     * landformFactor; tx and tz are the fractional offsets inside the cell.
     */
    protected float getHeight(float gridX, float gridZ) {
        int x = MathUtil.floor(gridX);
        int z = MathUtil.floor(gridZ);
        float tx = MathUtil.float01(gridX - x);
        float tz = MathUtil.float01(gridZ - z);
        float h0 = getPos(ctx, x, z) * continentFactor + getLandformHeight(ctx, x, z) * landformFactor;
        float h1 = getPos(ctx, x + 1, z) * continentFactor + getLandformHeight(ctx, x + 1, z) * landformFactor;
        float h2 = getPos(ctx, x, z + 1) * continentFactor + getLandformHeight(ctx, x, z + 1) * landformFactor;
        float h3 = getPos(ctx, x + 1, z + 1) * continentFactor + getLandformHeight(ctx, x + 1, z + 1) * landformFactor;
        return MathUtil.biLerp(h0, h1, h2, h3, tx, tz);
    }

    /**
     * Returns true only when no two distinct edges intersect, and false on the first crossing
     * found; each pair is checked twice, so cost grows with the square of the edge count.
     */
    public boolean doesRiverIntersectItself(List<Edge> edges) {
        for (Edge edge0 : edges) {
            for (Edge edge1 : edges) {
                if (edge0.equals(edge1))
                    continue;
                if (edge0.intersects(edge1)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns true only when no edge crosses any untrimmed segment between consecutive nodes of
     * the basin's existing rivers; a basin without rivers gives true.
     */
    public boolean doesRiverIntersectOthers(List<Edge> edges, RiverBasin basin) {
        for (River river : basin.getRivers()) {
            for (int i = 0; i < river.path.size() - 1; i++) {
                RiverNode n0 = river.path.get(i);
                RiverNode n1 = river.path.get(i + 1);
                Edge test = new Edge(new Vertex(n0.x, n0.z), new Vertex(n1.x, n1.z));
                for (Edge edge : edges) {
                    if (edge.intersects(test)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Each segment is trimmed by 2% at both ends, so consecutive segments no longer share an
     * endpoint; e.g. nodes (0,0) and (100,0) give the edge (2,0)–(98,0). A path of fewer than two
     * nodes gives an empty list.
     */
    public static List<Edge> convertRiverToEdges(River river) {
        List<Edge> edges = new ArrayList<>();
        for (int i = 0; i < river.path.size() - 1; i++) {
            RiverNode n0 = river.path.get(i);
            RiverNode n1 = river.path.get(i + 1);
            double x0 = MathUtil.lerp(n0.x, n1.x, .02d);
            double x1 = MathUtil.lerp(n0.x, n1.x, .98d);
            double z0 = MathUtil.lerp(n0.z, n1.z, .02d);
            double z1 = MathUtil.lerp(n0.z, n1.z, .98d);
            Vertex v0 = new Vertex(x0, z0);
            Vertex v1 = new Vertex(x1, z1);
            edges.add(new Edge(v0, v1));
        }
        return edges;
    }

    /**
     * Rounded mean of the node coordinates, e.g. x values 0, 1 and 3 give 4/3 ≈ 1.33, rounded to
     * 1.
     */
    public Pos2 calcCentroid(ArrayList<RiverNode> path) {
        float cx = 0;
        float cz = 0;
        for (RiverNode node : path) {
            cx += node.x;
            cz += node.z;
        }
        int x = MathUtil.round(cx / path.size());
        int z = MathUtil.round(cz / path.size());
        return new Pos2(x, z);
    }

    /**
     * Linear scan over every node of every river in a copy of the river list; returns null when
     * the basin has no rivers.
     */
    protected RiverNode getClosestNode(RiverBasin basin, float x, float z) {
        float dx, dz, newDist, dist = Float.MAX_VALUE;
        RiverNode closestNode = null;
        if (!basin.getRivers().isEmpty()) {
            for (River river : List.copyOf(basin.getRivers())) {
                for (RiverNode node : river.path) {
                    dx = MathUtil.abs(node.x - x);
                    dz = MathUtil.abs(node.z - z);
                    newDist = Distance.euclidean.apply(dx, dz);
                    if (dist > newDist) {
                        dist = newDist;
                        closestNode = node;
                    }
                }
            }
        }
        return closestNode;
    }

    @Override
    public boolean outOfBounds(Particle particle) {
        int x = particle.getX();
        int z = particle.getZ();
        return outOfBounds(x, z);
    }

    /**
     * A 56-cell margin on every side counts as out of bounds, including the cells exactly at 56
     * and at size - 56.
     */
    public boolean outOfBounds(int x, int z) {
        int c = 56;
        return x <= c
            || x >= ctx.size - c
            || z <= c
            || z >= ctx.size - c;
    }
}
