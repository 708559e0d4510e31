/*
 * Grid helpers for a bush cluster laid out as a 13×8×13 block of 1352 cells stored in flat arrays.
 * A static initializer precomputes the coordinate of every flat index, the set of all indices and
 * the set of a central 5×5×5 block, so get3DIndex is an array lookup rather than arithmetic. The
 * neighbour counters turn an index back into coordinates, step through offsets and skip cells
 * outside the block. They count cells whose state is leaf or vein, or only vein when asked. The
 * remaining accessors read or write one slot of the cluster's positions, light or moisture arrays.
 */
package com.zennolor.features.botanic.bush;

import com.zennolor.core.pos.Direction;
import com.zennolor.core.pos.Pos3;
import com.zennolor.features.botanic.ClusterUtil;

import java.util.HashSet;

import static com.zennolor.features.botanic.bush.BushStates.*;

public class BushUtil {

    /**
     * Counts leaf or vein cells among the 26 cells at offsets -1..1 on every axis, leaving out the
     * cell itself.
     */
    public static int getMooreNeighbours(BushCluster cluster, int index) {
        return getMooreNeighbours(cluster, index, 1, false);
    }

    public static int getMooreNeighbours(BushCluster cluster, int index, int depth, boolean veins) {
        Pos3 pos = get3DIndex(index);
        int neighbours = 0;
        // With depth d this scans a cube of (2d+1)³−1 cells, so depth 2 looks at 124. Cells past
        // the block edges are not counted, so a corner cell sees fewer.
        for (int i = -depth; i <= depth; i++) {
            for (int j = -depth; j <= depth; j++) {
                for (int k = -depth; k <= depth; k++) {
                    if (i == 0 && j == 0 && k == 0) continue;
                    int x = pos.getX() + i;
                    int y = pos.getY() + j;
                    int z = pos.getZ() + k;
                    // The index is computed before the bounds check but used only after the check
                    // passes, so out-of-range coordinates never reach the array.
                    int idx = get1DIndex(x, y, z);
                    if (inBounds(x, y, z)) {
                        if (veins) {
                            if (isVein(cluster.positions[idx])) {
                                neighbours++;
                            }
                        } else {
                            if (isNeighbour(cluster.positions[idx])) {
                                neighbours++;
                            }
                        }
                    }
                }
            }
        }
        return neighbours;
    }

    public static int getVonNeuhmannNeighbours(BushCluster cluster, int index) {
        return getVonNeuhmannNeighbours(cluster, index, 1, false);
    }

    public static int getVonNeuhmannNeighbours(BushCluster cluster, int index, int depth, boolean veins) {
        Pos3 pos = get3DIndex(index);
        int neighbours = 0;
        // Unlike the Moore count, this walks straight lines only. For each Direction it steps
        // 1..depth times along that direction's offset, so cells off those lines are never
        // counted.
        for (Direction dir : Direction.values()) {
            for (int i = 1; i < depth + 1; i++) {
                int x = pos.getX() + dir.x * i;
                int y = pos.getY() + dir.y * i;
                int z = pos.getZ() + dir.z * i;
                int idx = get1DIndex(x, y, z);
                if (inBounds(x, y, z)) {
                    if (veins) {
                        if (isVein(cluster.positions[idx])) {
                            neighbours++;
                        }
                    } else {
                        if (isNeighbour(cluster.positions[idx])) {
                            neighbours++;
                        }
                    }
                }
            }
        }
        return neighbours;
    }

    public static byte getPosition(BushCluster cluster, int i) {
        return cluster.positions[i];
    }

    public static void updatePosition(BushCluster cluster, int i, byte b) {
        cluster.positions[i] = b;
    }

    public static void updateLight(BushCluster cluster, int i, byte b) {
        cluster.light[i] = b;
    }
    public static int getMoisture(BushCluster cluster, int i) {
        return cluster.moisture[i];
    }

    /**
     * Valid only for indices 0..1351. Entries the initializer loop never assigns stay null.
     */
    public static Pos3 get3DIndex(int index) {
        return positions[index];
    }

    /**
     * Static fields and the static block run in textual order, so these declarations must stay
     * above the block that fills them.
     */
    private static final Pos3[] positions = new Pos3[1352];
    /**
     * Holds every index produced for the 13×8×13 block.
     */
    public static final HashSet<Integer> indices = new HashSet<>();
    public static final HashSet<Integer> center;

    static {
        for (int i = 0; i < 13; i++) {
            for (int j = 0; j < 8; j++) {
                for (int k = 0; k < 13; k++) {
                    int idx = get1DIndex(i, j, k);
                    indices.add(idx);
                    positions[idx] = new Pos3(i, j, k);
                }
            }
        }
        center = new HashSet<>();
        // Collects the 125 indices of the 5×5×5 block centred on cell (6, 4, 6), whose y range
        // 2..6 fits inside the eight layers.
        for (int i = -2; i <= 2; i++) {
            for (int j = -2; j <= 2; j++) {
                for (int k = -2; k <= 2; k++) {
                    int x = 6 + i;
                    int y = 4 + j;
                    int z = 6 + k;
                    center.add(get1DIndex(x, y, z));
                }
            }
        }
    }

    public static boolean inBounds(int index) {
        // Checks only the flat range 0..1351, not each coordinate, so the neighbour code uses the
        // three-argument form.
        return index >= 0 && index < 1352;
    }

    public static boolean inBounds(int x, int y, int z) {
        if (x >= 0 && x < 13) {
            if (y >= 0 && y < 8) {
                return z >= 0 && z < 13;
            }
        }
        return false;
    }

    public static boolean isNeighbour(byte b) {
        return isLeaf(b) || isVein(b);
    }

    public static boolean isLeaf(byte b) {
        return b == leaf_0 || b == leaf_1 || b == leaf_2 || b == leaf_3;
    }

    public static boolean isVein(byte b) {
        return b == vein;
    }

    public static int get1DIndex(int x, int y, int z) {
        // All grid index math here goes through this call with dimensions 13 and 8, the same pair
        // BushTester passes directly.
        return ClusterUtil.get1DIndex(x, y, z, 13, 8);
    }

}
