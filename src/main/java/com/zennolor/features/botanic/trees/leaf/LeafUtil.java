/*
 * Provides neighbour counting and coordinate lookups for the 7×7×7 leaf grid. A static table built
 * once maps each flat index back to its (x, y, z) position. getVonNeuhmannNeighbours uses it to
 * step from a cell to its neighbours and check bounds before reading states.
 */
package com.zennolor.features.botanic.trees.leaf;

import com.zennolor.core.pos.Direction;
import com.zennolor.core.pos.Pos3;
import com.zennolor.features.botanic.ClusterUtil;
import com.zennolor.features.botanic.trees.TreeUtil;
import com.zennolor.features.botanic.trees.graph.TreeStates;

import java.util.HashSet;

public class LeafUtil {

    /**
     * Counts the cells one step away in each Direction value that lie inside the grid and hold a
     * leaf, branch or trunk. The inner loop runs once, with i = 1. A cell on the grid edge skips
     * the steps that would leave the grid.
     */
    public static int getVonNeuhmannNeighbours(LeafCluster cluster, int index) {
        Pos3 pos = get3DIndex(index);
        int neighbours = 0;

        for (Direction dir : Direction.values()) {
            for (int i = 1; i < 2; i++) {
                int x = pos.getX() + dir.x * i;
                int y = pos.getY() + dir.y * i;
                int z = pos.getZ() + dir.z * i;
                // The index is computed before the bounds check, but it is only read after the
                // check passes.
                int idx = ClusterUtil.get1DIndex(x, y, z, LeafCluster.size, LeafCluster.size);

                if (LeafUtil.inBounds(x, y, z)) {
                    byte state = cluster.getState(idx);
                    if (TreeUtil.isLeaf(state) || TreeUtil.isBranch(state) || state == TreeStates.trunk) {
                        neighbours++;
                    }
                }
            }
        }

        return neighbours;
    }

    public static boolean inBounds(int x, int y, int z) {
        return x >= 0 && x < LeafCluster.size &&
                y >= 0 && y < LeafCluster.size &&
                z >= 0 && z < LeafCluster.size;
    }

    /**
     * Valid only for indices 0 to 342; any other index throws ArrayIndexOutOfBoundsException.
     */
    public static Pos3 get3DIndex(int index) {
        return positions[index];
    }

    private static final Pos3[] positions = new Pos3[LeafCluster.size * LeafCluster.size * LeafCluster.size];
    /**
     * Holds every flat index once; the static block fills it together with positions.
     */
    public static final HashSet<Integer> indices = new HashSet<>();

    static {
        // Stores Pos3(i, j, k) at get1DIndex(i, j, k), so get3DIndex reverses get1DIndex for cells
        // inside the grid.
        for (int i = 0; i < LeafCluster.size; i++) {
            for (int j = 0; j < LeafCluster.size; j++) {
                for (int k = 0; k < LeafCluster.size; k++) {
                    int idx = ClusterUtil.get1DIndex(i, j, k, LeafCluster.size, LeafCluster.size);
                    indices.add(idx);
                    positions[idx] = new Pos3(i, j, k);
                }
            }
        }
    }
}
