/*
 * Grows tributaries inside one basin until the basin holds as many rivers as its radius, or
 * 125,000 attempts are spent. Each attempt seeds a Random from the shared Seed, picks a point near
 * the basin centre and, if isValidPos accepts it, traces a particle downhill while recording
 * nodes. A trace is kept only when it reaches the coast or stops within 6.312 of an existing node,
 * which then becomes a fork target. buildRiver keeps paths that are long enough, inside the basin
 * and non-crossing. fork pushes the added volume and lowered height down the river that was
 * joined.
 */
package com.zennolor.builder.task.rivers;

import com.zennolor.Seed;
import com.zennolor.api.categorization.Elevation;
import com.zennolor.api.grid.WRGConfig;
import com.zennolor.api.grid.mesh.Edge;
import com.zennolor.api.rivers.RiverConstants;
import com.zennolor.api.rivers.grid.River;
import com.zennolor.api.rivers.grid.RiverBasin;
import com.zennolor.api.rivers.grid.RiverKey;
import com.zennolor.api.rivers.grid.RiverNode;
import com.zennolor.builder.GridCtx;
import com.zennolor.builder.filters.HydrologyParticle;
import com.zennolor.core.pos.INeighbours;
import com.zennolor.core.pos.Pos2;
import com.zennolor.math.Distance;
import com.zennolor.math.MathUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

public class BuildRivers extends AbstractRiverBuilder implements Runnable, INeighbours {

    private final CountDownLatch latch;
    private final RiverBasin basin;
    private final Seed seed;
    private final float minDist, friction, sea;

    public BuildRivers(GridCtx ctx, CountDownLatch latch, RiverBasin basin, Seed seed) {
        super(ctx, ctx.config.getRiverInertia(), WRGConfig.calcContinentFactor(ctx.config.getContinentFactor()), WRGConfig.calcLandformFactor(ctx.config.getLandformFactor()));
        this.latch = latch;
        this.basin = basin;
        this.seed = seed;
        this.minDist = 24f;
        this.friction = ctx.config.getRiverFriction();
        this.sea = WRGConfig.calcSeaFactor(ctx.config.getWaterLevel(), ctx.config.getContinentFactor());
    }

    @Override
    public void run() {
        try {
            int attempts = 0;
            // The radius doubles as the target river count; a radius of 48.6 keeps the loop going
            // until 49 rivers exist.
            while (basin.getRivers().size() < basin.getRadius() && attempts <= 125_000) {
                tryAttempt(seed.next());
                attempts++;
            }
        }
        finally {
            latch.countDown();
        }
    }

    private void tryAttempt(int seed) {
        int centerX = (int) basin.getX();
        int centerZ = (int) basin.getZ();
        // Candidates fall within 85% of the radius around the centre: with radius 40, offset is 34
        // and x ranges from centre - 34 to centre + 33. nextInt needs offset of at least 1.
        int offset = (int) (.85f * basin.getRadius());
        Random random = new Random(seed);
        int x = centerX + (random.nextInt(offset * 2) - offset);
        int z = centerZ + (random.nextInt(offset * 2) - offset);
        if (isValidPos(x, z)) {
            RiverNode closest = null;
            float velocity, latestY, latestX, latestZ, moved, dx, dz, dist, savedMoisture, y;
            float kickstart = 1.8f; // base moisture of a new river
            savedMoisture = kickstart + RiverConstants.growthRate * getRainfall(ctx, x, z);
            // Start height lies 16 times the continent factor below terrain.
            y = getHeight(x, z) - ctx.config.getContinentFactor() * 16f;
            ArrayList<RiverNode> path = new ArrayList<>();
            HydrologyParticle p = new HydrologyParticle(x, z);
            // A stronger first push, 2.4 times the acceleration over a 13-cell run, gets the
            // particle going.
            p.speed.x += 2.4f * acceleration(gradientX(p.pos.x, p.pos.y, 13), p.volume, inertia);
            p.speed.y += 2.4f * acceleration(gradientZ(p.pos.x, p.pos.y, 13), p.volume, inertia);
            RiverNode n;
            // The source velocity is capped at 0.125, and the source is marked as a lake so fork
            // propagation stops there.
            path.add(n = RiverNode.of(x, y, z, RiverConstants.volumeMod * savedMoisture, MathUtil.min(0.125f, p.velocity())));
            n.lake = true;
            latestY = y;
            latestX = x;
            latestZ = z;
            moved = 0;
            RiverNode current = null;
            RiverNode fork = null;
            while (p.moving) {
                // get current position
                dx = p.pos.x;
                dz = p.pos.y;

                // ensure inside the basin
                if (!isInside(dx, dz)) {
                    p.moving = false;
                    path.clear();
                }

                // get the velocity for this node
                velocity = p.velocity();

                // confirm if close to another river
                closest = getClosestNode(basin, dx, dz);
                if (closest != null) {
                    dist = Distance.euclidean.apply(dx - closest.x, dz - closest.z);
                    // Near an existing node the trace ends; the node is recorded as a fork only
                    // when the path still has nodes.
                    if (dist < 6.3120008f) {
                        if (!path.isEmpty())
                            fork = closest;
                        p.moving = false;
                        break;
                    }
                    else {
                        moveStep(p, velocity);
                    }
                }
                else {
                    // travel
                    moveStep(p, velocity);
                }

                // accumulate distance moved
                moved += Distance.euclidean.apply(p.pos.x - latestX, p.pos.y - latestZ);
                // Distance accumulates from the previous step's position, and a node is recorded
                // once it reaches nodeDistance.
                if (moved >= RiverConstants.nodeDistance) {
                    savedMoisture += (RiverConstants.growthRate * getRainfall(ctx, x, z));

                    // get river height at this point
                    y = getHeight(dx, dz) - 3f;
                    // latestY only ever decreases, so node heights never rise downstream.
                    if (latestY > y)
                        latestY = y;

                    if (current != null)
                        latestY = MathUtil.min(latestY, current.y);

                    // add new Node to path & reset moved counter
                    moved = 0;
                    path.add(RiverNode.of(p.pos.x, latestY, p.pos.y, savedMoisture, velocity));
                }

                // stop once the sea is reached
                if (getPos(ctx, MathUtil.round(dx), MathUtil.round(dz)) < Elevation.coast.elevation - .1f) {
                    p.moving = false;
                }

                // decrement volume & friction
                friction(p, friction * (1f - 0.5f * getFlowPos(ctx, x, z)));

                p.volume *= .99f;

                // Volume decays by 1% per step and dropping below 0.01 discards the path, so only
                // coast or fork endings reach buildRiver.
                if (p.volume < .01f) {
                    p.moving = false;
                    path.clear();
                }

                latestX = p.pos.x;
                latestZ = p.pos.y;
            }
            if (!path.isEmpty()) {
                buildRiver(path, fork);
            }
        }
    }

    /**
     * Finds which river and node index hold closest, links the new path's last node to it, then
     * walks downstream adding volume, lowering heights and blending velocity. The walk ends at a
     * lake node, below sea level, past the last node, or after 15,000 steps.
     */
    private void fork(RiverNode closest, ArrayList<RiverNode> path) {
        int river = -1;
        int node = -1;
        int b = ctx.riverBasins.indexOf(basin);
        for (River r : basin.getRivers()) {
            if (r.path.contains(closest)) {
                river = basin.getRivers().indexOf(r);
                node = r.path.indexOf(closest);
                break;
            }
        }
        if (node != -1) {
            path.getLast().volume *= 2.2f;
            path.getLast().setFork(closest, b, river, node);
        }
        // V is taken after the 2.2 boost when a link was made, and each downstream node gains
        // 0.618 of it.
        float V = .618f * path.getLast().volume;
        float Y = MathUtil.min(closest.y, path.getLast().y);
        float Vel = path.getLast().velocity;
        River r = basin.getRivers().get(river);
        RiverNode n = r.path.get(node);
        float v, vel;
        int max = 15000, i = 0;
        boolean iterating = true;
        // propagate volume and height downstream from the joined node
        while (iterating && ++i <= max) {
            v = 0.125f;
            // Over the first 8 steps velocity moves toward the tributary's velocity with weight
            // 0.5 - 0.0625*i: 0.4375 at i=1, falling to 0 at i=8.
            if (i < 9) {
                vel = 0.5f * (v * i);
                n.velocity = MathUtil.lerp(n.velocity, Vel, .5f - vel);
            }
            n.volume += V;
            // Y tracks the lowest height seen so far, and any higher node is lowered to it.
            if (Y > n.y)
                Y = n.y;
            if (Y < n.y)
                n.y = Y;
            if (sea > n.y || n.lake) {
                iterating = false;
            }
            // A fork link carries the propagation on into the river it joins.
            if (n.isRiverFork()) {
                RiverKey key = n.fork;
                river = key.river();
                node = key.node();
                r = basin.getRivers().get(river);
                n = r.path.get(node);
            }
            else {
                node += 1;
                // Past the mouth there is nothing downstream left to feed.
                iterating &= node < r.path.size();
                n = r.path.get(MathUtil.min(node, r.path.size() - 1));
            }
        }
    }

    /**
     * The radius is the larger centroid distance to source or mouth, and paths under minDist (24)
     * are dropped; fork runs before the new river is added to the basin.
     */
    private void buildRiver(ArrayList<RiverNode> path, RiverNode fork) {
        Pos2 centroid = calcCentroid(path);
        float rad0 = Distance.euclidean.apply(centroid.getX() - path.getLast().x, centroid.getZ() - path.getLast().z);
        float rad1 = Distance.euclidean.apply(centroid.getX() - path.getFirst().x, centroid.getZ() - path.getFirst().z);
        River river = new River(path, centroid.getX(), centroid.getZ(), MathUtil.max(rad0, rad1));
        if (river.getRadius() >= minDist) {
            if (!validRiver(river, basin))
                return;
            if (fork != null) {
                fork(fork, river.path);
            }
            basin.getRivers().add(river);
        }
    }

    private boolean isInside(float x, float z) {
        // One cell tighter than the basin radius.
        return MathUtil.isInside(x, z, basin.getX(), basin.getZ(), basin.getRadius() - 1f);
    }

    @Override
    public boolean isValidPos(int x, int z) {
        // A spawn needs low landform height, land above the coast, rainfall over 0.22, at least 24
        // cells from every existing node, a place outside the border margin and inside the basin.
        // A basin with no rivers accepts no spawn.
        if (MathUtil.inBounds(x, z, 0, ctx.size)) {
            if (getLandformHeight(ctx, x, z) < .315f) {
                if (getPos(ctx, x, z) > Elevation.coast.elevation) {
                    if (getRainfall(ctx, x, z) > .22f) {
                        float dx, dz;
                        RiverNode node = getClosestNode(basin, x, z);
                        if (node == null)
                            return false;
                        dx = node.x - x;
                        dz = node.z - z;

                        float dist = Distance.euclidean.apply(dx, dz);
                        if (dist < minDist)
                            return false;
                        else if (outOfBounds(x, z)) {
                            return false;
                        }
                        else
                            return MathUtil.isInside(x, z, basin.getX(), basin.getZ(), basin.getRadius());
                    }
                }
            }
        }
        return false;
    }

    /**
     * Every node must lie within 85% of the basin radius, and the trimmed edges must cross neither
     * themselves nor the basin's existing rivers.
     */
    private boolean validRiver(River river, RiverBasin basin) {
        for (var node : river.path) {
            if (!MathUtil.isInside(node.x, node.z, basin.getX(), basin.getZ(), .85f * basin.getRadius())) {
                return false;
            }
        }
        List<Edge> edges = convertRiverToEdges(river);
        if (doesRiverIntersectItself(edges)) {
            return doesRiverIntersectOthers(edges, basin);
        }
        return false;
    }

}
