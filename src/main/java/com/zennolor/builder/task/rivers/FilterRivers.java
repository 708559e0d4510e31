/*
 * Post-processes the rivers of one basin as a task that counts down a shared latch when it
 * finishes, even if it throws. A first pass lowers the end of each river to the lowest other node
 * sharing its exact x and z. A second pass marks slow nodes as lakes, and lakes marked earlier
 * count against later candidates, so the result follows the order of rivers and nodes.
 */
package com.zennolor.builder.task.rivers;

import com.zennolor.api.rivers.RiverConstants;
import com.zennolor.api.rivers.grid.River;
import com.zennolor.api.rivers.grid.RiverBasin;
import com.zennolor.api.rivers.grid.RiverNode;
import com.zennolor.builder.GridCtx;
import com.zennolor.math.Distance;
import com.zennolor.math.MathUtil;

import java.util.concurrent.CountDownLatch;

public class FilterRivers implements Runnable {
    private final CountDownLatch latch;
    private final GridCtx ctx;
    private final RiverBasin basin;

    public FilterRivers(GridCtx ctx, CountDownLatch latch, RiverBasin basin) {
        this.ctx = ctx;
        this.latch = latch;
        this.basin = basin;
    }

    @Override
    public void run() {
        try {
            for(River river : basin.getRivers()) {
                filterPos(river.path.getLast());
            }

            for(River river : basin.getRivers()) {
                tryForLakes(river);
            }

        } finally {
            latch.countDown();
        }
    }

    /**
     * A node is marked only if its converted velocity is below 0.125, it lies outside the circle
     * of every other river in the basin, and nearbyOtherLake finds no lake close by.
     */
    private void tryForLakes(River river) {
        for(RiverNode node : river.path) {
            if(RiverConstants.convertVelocity( node.velocity) < 0.125f) {
                boolean isolated = true;
                for(River newRiver : basin.getRivers()) {
                    if(river == newRiver) continue;
                    if(MathUtil.isInside( node.x, node.z, newRiver.getX(), newRiver.getZ(), newRiver.getRadius())) {
                        isolated = false;
                        break;
                    }
                }
                if(isolated && nearbyOtherLake(node)) {
                    isolated = false;
                }
                if(isolated) {
                    int idx = river.path.indexOf( node );
                    river.path.get( idx).lake = true;
                }
            }
        }
    }

    /**
     * Returns true when the nearest lake node in the basin, other than this node, is closer than
     * 76.8; with no lakes the distance stays at Float.MAX_VALUE, giving false.
     */
    private boolean nearbyOtherLake(RiverNode node) {
        float dist = Float.MAX_VALUE;
        for(River river : basin.getRivers()) {
            for(RiverNode newNode : river.path) {
                if(newNode == node) continue;
                if(!newNode.lake) continue;

                float dx = node.x - newNode.x;
                float dz = node.z - newNode.z;
                float newDist = Distance.euclidean.apply(dx, dz);
                if(dist > newDist)
                    dist = newDist;
            }
        }
        return dist < 76.8f;
    }

    /**
     * A node matches only on exact float equality of x and z. If pos is higher than the lowest
     * match, the first river whose path contains pos has its last two nodes set to that height, so
     * that path needs at least two nodes; for example, pos at y 10 with matches at 12 and 7 sets
     * both nodes to 7.
     */
    private void filterPos(RiverNode pos) {
        float y = pos.y;

        for(River river : basin.getRivers()) {
            for (RiverNode node : river.path) {
                if (node != pos) {
                    if ((node.x == pos.x) && (node.z == pos.z)) {
                        if (y > node.y) {
                            y = node.y;
                        }
                    }
                }
            }
        }

        int count = 0;
        for(River river : basin.getRivers()) {
            if(river.path.contains(pos)) {
                if (pos.y > y) {
                    river.path.getLast().y = y;
                    river.path.get(river.path.size() - 2).y = y;
                    count++;
                }
                break;
            }
        }
    }
}
