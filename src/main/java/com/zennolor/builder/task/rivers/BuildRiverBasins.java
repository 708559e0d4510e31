/*
 * Traces main rivers from one slice of spawn positions and turns each successful trace into a new
 * RiverBasin. For each spawn, attempt drops a particle, runs four coarse-to-fine moves, then steps
 * it with moveStep. It records a node after every nodeDistance of travel, with non-increasing
 * height and growing moisture. A trace ends when the particle leaves bounds, runs out of volume or
 * reaches the coast. Only coast endings far enough from the spawn and free of self-crossing yield
 * a basin, and results go into the shared buffer before the latch counts down.
 */
package com.zennolor.builder.task.rivers;

import com.zennolor.Seed;
import com.zennolor.api.categorization.Elevation;
import com.zennolor.api.grid.WRGConfig;
import com.zennolor.api.rivers.RiverConstants;
import com.zennolor.api.rivers.grid.River;
import com.zennolor.api.rivers.grid.RiverBasin;
import com.zennolor.api.rivers.grid.RiverNode;
import com.zennolor.builder.GridCtx;
import com.zennolor.builder.filters.HydrologyParticle;
import com.zennolor.core.pos.INeighbours;
import com.zennolor.core.pos.Pos2;
import com.zennolor.math.Distance;
import com.zennolor.math.MathUtil;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

public class BuildRiverBasins extends AbstractRiverBuilder implements Runnable, INeighbours {

    private final CountDownLatch latch;
    private final CopyOnWriteArrayList<RiverBasin> buffer;
    private final ArrayList<Pos2> spawns;
    /**
     * minDist is the least straight-line distance from spawn to mouth that a main river needs.
     */
    private final float friction, minDist;

    public BuildRiverBasins(GridCtx ctx, CopyOnWriteArrayList<RiverBasin> buffer, ArrayList<Pos2> spawns, CountDownLatch latch, Seed seed) {
        super(ctx, ctx.config.getMainRiverInertia(), WRGConfig.calcContinentFactor(ctx.config.getContinentFactor()), WRGConfig.calcLandformFactor(ctx.config.getLandformFactor()));
        this.buffer = buffer;
        this.spawns = spawns;
        this.latch = latch;
        this.friction = ctx.config.getMainRiverFriction();
        this.minDist = 38.4f;
    }

    @Override
    public void run() {
        ArrayList<RiverBasin> basins = new ArrayList<>();
        try {
            for (Pos2 pos : spawns) {
                RiverBasin basin = attempt(pos.getX(), pos.getZ());
                if (basin != null) {
                    basins.add(basin);
                }
            }
        }
        finally {
            // Done in finally, so the waiting thread is released and the basins found so far are
            // published even if an attempt throws.
            buffer.addAll(basins);
            latch.countDown();
        }
        basins.clear();
    }

    private RiverBasin attempt(int x, int z) {
        int dx, dz;
        float moved = 0, latestY, savedMoisture;
        ArrayList<RiverNode> path = new ArrayList<>();
        HydrologyParticle p = new HydrologyParticle(x, z);
        // Node heights sit 8 below the interpolated terrain height.
        latestY = getHeight(p.getX(), p.getZ()) - 8f;

        // The source starts with six rainfall increments of moisture, and its node volume is
        // scaled by volumeMod.
        savedMoisture = 6f * (RiverConstants.growthRate * getRainfall(ctx, x, z));
        path.add(RiverNode.of(p.pos.x, latestY, p.pos.y, RiverConstants.volumeMod * savedMoisture, 0f));
        // The source node is marked as a lake; the fork propagation in BuildRivers stops at lake
        // nodes.
        path.getFirst().lake = true;

        // Moves with runs 55, 34, 21 and 13 before the stepping loop starts.
        move(p, inertia, 55);
        move(p, inertia, 34);
        move(p, inertia, 21);
        move(p, inertia, 13);
        while (p.moving) {
            dx = p.getX();
            dz = p.getZ();

            // get the velocity for this node
            float velocity = p.velocity();

            // travel
            moveStep(p, velocity);

            // accumulate distance moved
            moved += Distance.euclidean.apply(MathUtil.abs(dx - p.getX()), (dz - p.getZ()));
            // Moisture is added once per recorded node, not once per step.
            if (moved > RiverConstants.nodeDistance) {
                // acquire moisture
                savedMoisture += RiverConstants.growthRate * getRainfall(ctx, x, z);

                // get river height at this point
                float y = getHeight(p.getX(), p.getZ()) - 8f;
                // Keeps node heights non-increasing downstream: if terrain under the next node is
                // at 1 after a node at -2, the new node is also placed at -2.
                if (y > latestY) {
                    y = latestY;
                }
                else {
                    latestY = y;
                }

                // add new Node to path
                path.add(RiverNode.of(p.pos.x, y, p.pos.y, savedMoisture, velocity));
                moved = 0;
            }

            // if out of bounds - discard river
            if (outOfBounds(p)) {
                // Clearing the path and breaking out makes attempt return null.
                p.moving = false;
                path.clear();
                break;
            }

            // The coast test uses the cell before this step's move.
            if (getPos(ctx, dx, dz) < Elevation.coast.elevation - .1f) {
                p.moving = false;
                p.volume = 0f;
                // A coast reached within minDist of the spawn only stops the particle, so the loop
                // ends and null is returned.
                if (Distance.euclidean.apply(MathUtil.abs(x - dx), MathUtil.abs(z - dz)) > minDist) {
                    Pos2 centroid = calcCentroid(path);

                    float rad0 = Distance.euclidean.apply(centroid.getX() - path.getLast().x, centroid.getZ() - path.getLast().z);
                    float rad1 = Distance.euclidean.apply(centroid.getX() - path.getFirst().x, centroid.getZ() - path.getFirst().z);
                    float rad = MathUtil.max(rad0, rad1);
                    // The basin radius is 1.215 times the larger of the centroid's distances to
                    // source and mouth, e.g. 40 gives 48.6; BuildRivers uses it as both the target
                    // river count and the spawn area.
                    River river = new River(path, centroid.getX(), centroid.getZ(), 1.215f * rad);
                    if (doesRiverIntersectItself(convertRiverToEdges(river))) {
                        return new RiverBasin(river);
                    }
                    return null;
                }
            }

            // Friction is eased by the flow value at the spawn cell: a flow of 1 halves it.
            friction(p, friction * (1f - 0.5f * getFlowPos(ctx, x, z)));
            // Volume decays by 0.5% per step and the trace stops below 0.001, which bounds its
            // length.
            p.volume *= .995f;

            if (p.volume < .001f) {
                p.moving = false;
            }
        }
        return null;
    }

    @Override
    public boolean isValidPos(int x, int z) {
        // Always false; spawns come from the list passed to the constructor.
        return false;
    }
}
