/*
 * Advances a leaf cluster by one seasonal step and seeds new clusters. grow first turns the
 * decayingLeaf marks left by the previous step into air. It then combines cycleLeaves,
 * decayLeaves, springAwakening and removeLeaves according to moisture, season and the evergreen
 * flag. Those helpers mark cells decayingLeaf instead of clearing them, so a cell marked in one
 * step only becomes air on the next. Cells are visited in a freshly shuffled order and edited in
 * place, so changes made earlier in a pass alter the neighbour counts seen later in that pass;
 * decayLeaves, removeLeaves and cycleLeaves all skip the center cell.
 */
package com.zennolor.features.botanic.trees.leaf;

import com.zennolor.api.categorization.Season;
import com.zennolor.api.features.botanic.trees.config.TreeSeasonalRule;
import com.zennolor.features.botanic.ClusterUtil;
import com.zennolor.features.botanic.trees.TreeUtil;
import com.zennolor.features.botanic.trees.graph.TreeNode;
import com.zennolor.features.botanic.trees.graph.TreeStates;

import java.util.Arrays;
import java.util.Random;

public class LeafBuilder {

    /**
     * One Random shared by every cluster and every pass.
     */
    private static final Random random = new Random();

    /**
     * Every cell index from 0 to 342 in ascending order. getShuffledIndices copies it before
     * shuffling, so removeLeaves can still walk it in sorted order.
     */
    private static final int[] indices = new int[LeafCluster.size * LeafCluster.size * LeafCluster.size];

    static {
        for (int i = 0; i < indices.length; i++) {
            indices[i] = i;
        }
    }

    /**
     * Sets every cell whose state equals the given one to air, the center included. grow uses it
     * to turn the previous step's decayingLeaf marks into air.
     */
    public static void clearStateFromCluster(LeafCluster cluster, byte state) {
        for (int i = 0; i < LeafCluster.size * LeafCluster.size * LeafCluster.size; i++) {
            if (cluster.getState(i) == state) {
                cluster.setState(i, TreeStates.air);
            }
        }
    }

    public static void grow(LeafCluster cluster, Season season, TreeSeasonalRule rule, boolean isEvergreen) {
        clearStateFromCluster(cluster, TreeStates.decayingLeaf);
        // Moisture 0 decays with the plain rotResistance, whatever the season or evergreen flag.
        if (cluster.moisture == 0) {
            decayLeaves(cluster, rule.rotResistance());
        } else if (isEvergreen) {
            if (Season.isWinter(season)) {
                // In winter evergreens regrow only on a random roll: with rotResistance 0.8 the
                // roll passes about 20% of the time.
                if (random.nextFloat() > rule.rotResistance()) {
                    cycleLeaves(cluster, rule);
                }
            } else {
                cycleLeaves(cluster, rule);
            }
        } else {
            if (Season.isSpring(season)) {
                springAwakening(cluster);
                cycleLeaves(cluster, rule);
            } else if (season == Season.EARLY_AUTUMN) {
                cycleLeaves(cluster, rule);
                // The factor raises the threshold that decayLeaves compares its random roll
                // against, so fewer leaves drop by chance. With rotResistance 0.5 it gives 0.809,
                // about a 19% chance per leaf; mid winter's 0.618 factor gives 0.309, about 69%.
                // Low light and isolation still force decay.
                decayLeaves(cluster, rule.rotResistance() * 1.618f);
            } else if (season == Season.MID_AUTUMN) {
                cycleLeaves(cluster, rule);
                decayLeaves(cluster, rule.rotResistance() * 1.382f);
            } else if (season == Season.LATE_AUTUMN) {
                decayLeaves(cluster, rule.rotResistance() * 1.215f);
            } else if (season == Season.EARLY_WINTER) {
                decayLeaves(cluster, rule.rotResistance());
            } else if (season == Season.MID_WINTER) {
                decayLeaves(cluster, rule.rotResistance() * 0.618f);
            } else if (Season.isSummer(season)) {
                cycleLeaves(cluster, rule);
            } else {
                // Any season not matched above marks every leaf and unownedLeaf as decaying.
                removeLeaves(cluster);
            }
        }
    }

    /**
     * Builds the cluster from the shape template, then places leaf_0 in the air cells next to the
     * center.
     */
    public static LeafCluster build(short key, TreeNode node, LeafShape shape) {
        LeafCluster cluster = new LeafCluster(key, node, shape);
        springAwakening(cluster);
        return cluster;
    }

    /**
     * Places leaf_0 in up to five air cells beside the center (3,3,3): one at y+1 and four at x±1
     * and z±1, with nothing at y−1. Cells holding anything else, including invalid cells outside
     * the shape, keep their state. The literals 3 and 7 match LeafCluster.size of 7.
     */
    public static void springAwakening(LeafCluster cluster) {
        int center = 3;
        int top = ClusterUtil.get1DIndex(center, center + 1, center, 7, 7);
        int south = ClusterUtil.get1DIndex(center - 1, center, center, 7, 7);
        int north = ClusterUtil.get1DIndex(center + 1, center, center, 7, 7);
        int east = ClusterUtil.get1DIndex(center, center, center - 1, 7, 7);
        int west = ClusterUtil.get1DIndex(center, center, center + 1, 7, 7);

        if (cluster.getState(top) == TreeStates.air) cluster.setState(top, TreeStates.leaf_0);
        if (cluster.getState(south) == TreeStates.air) cluster.setState(south, TreeStates.leaf_0);
        if (cluster.getState(north) == TreeStates.air) cluster.setState(north, TreeStates.leaf_0);
        if (cluster.getState(east) == TreeStates.air) cluster.setState(east, TreeStates.leaf_0);
        if (cluster.getState(west) == TreeStates.air) cluster.setState(west, TreeStates.leaf_0);
    }

    /**
     * Marks a non-center leaf decaying if any of three conditions holds: a random roll exceeds
     * rotResistance, its light is below 12, or it has at most one leaf, branch or trunk neighbour.
     * A rotResistance of 1 or more turns off only the random part.
     */
    private static void decayLeaves(LeafCluster cluster, float rotResistance) {
        int[] buffer = getShuffledIndices();
        int center = ClusterUtil.get1DIndex(3, 3, 3, 7, 7);

        for (int index : buffer) {
            byte state = cluster.getState(index);
            if (index != center && TreeUtil.isLeaf(state)) {
                if (random.nextFloat() > rotResistance || cluster.getLight(index) < 12 || LeafUtil.getVonNeuhmannNeighbours(cluster, index) <= 1) {
                    cluster.setState(index, TreeStates.decayingLeaf);
                }
            }
        }
    }

    /**
     * Walks the sorted indices with no randomness, because no neighbour counts are involved and
     * the order does not change the result. It marks both leaves and unownedLeaf cells.
     */
    private static void removeLeaves(LeafCluster cluster) {
        int center = ClusterUtil.get1DIndex(3, 3, 3, 7, 7);

        for (int index : indices) {
            byte state = cluster.getState(index);
            if (index != center && (TreeUtil.isLeaf(state) || state == TreeStates.unownedLeaf)) {
                cluster.setState(index, TreeStates.decayingLeaf);
            }
        }
    }

    /**
     * Handles leaf and air cells except the center. Light below 10 marks the cell decaying, even
     * if it was air. Otherwise, with probability growthChance, it counts neighbours. From 1 to
     * maxLeafNeighbours, the cell grows one density step, kept only if the new state is below
     * maxLeafDensity. Zero or too many neighbours mark it decaying. Cells that fail the growth
     * roll stay as they are.
     */
    private static void cycleLeaves(LeafCluster cluster, TreeSeasonalRule rule) {
        int[] buffer = getShuffledIndices();
        int center = ClusterUtil.get1DIndex(3, 3, 3, 7, 7);

        for (int index : buffer) {
            byte state = cluster.getState(index);

            if (index != center && (TreeUtil.isLeaf(state) || state == TreeStates.air)) {
                if (cluster.getLight(index) < 10) {
                    cluster.setState(index, TreeStates.decayingLeaf);
                } else {
                    if (random.nextFloat() < rule.growthChance()) {
                        int neighbours = LeafUtil.getVonNeuhmannNeighbours(cluster, index);

                        if (neighbours >= 1 && neighbours <= rule.maxLeafNeighbours()) {
                            byte newState = setLeafOrIncrement(state);
                            // Compares raw state values, so maxLeafDensity is in the same
                            // numbering as TreeStates; if the step would reach it, the old state
                            // is written back.
                            cluster.setState(index, newState < rule.maxLeafDensity() ? newState : state);
                        } else {
                            cluster.setState(index, TreeStates.decayingLeaf);
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns air or a decaying mark into leaf_0 and steps leaf_0 to leaf_1, leaf_1 to leaf_2 and
     * leaf_2 to leaf_3. leaf_3 and any other state come back unchanged.
     */
    private static byte setLeafOrIncrement(byte state) {
        if (state == TreeStates.air || state == TreeStates.decayingLeaf) return TreeStates.leaf_0;
        else if (state == TreeStates.leaf_0) return TreeStates.leaf_1;
        else if (state == TreeStates.leaf_1) return TreeStates.leaf_2;
        else if (state == TreeStates.leaf_2) return TreeStates.leaf_3;
        else return state;
    }

    /**
     * Fisher–Yates shuffle of a copy of indices. Each pass gets a new random visiting order while
     * the shared sorted array is left untouched.
     */
    private static int[] getShuffledIndices() {
        int[] buffer = Arrays.copyOf(indices, indices.length);
        for (int i = buffer.length - 1; i > 0; i--) {
            int index = random.nextInt(i + 1);
            int holder = buffer[index];
            buffer[index] = buffer[i];
            buffer[i] = holder;
        }
        return buffer;
    }
}
