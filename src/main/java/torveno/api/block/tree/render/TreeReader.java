/*
 * Samples a tree's surroundings in the world to keep its growth model in step with the placed
 * blocks. canNodeGrow tests the cell a node would grow into. readClusterBlocks and
 * readClusterLight walk the 7×7×7 cube around a leaf cluster and write block-derived states and
 * light values back into that cluster. isPointOnLine, helped by checkDependentAxis, decides
 * whether a block lies on the rasterised segment between two nodes. Node and cluster coordinates
 * are relative, and every method adds the origin passed in as pos or root.
 */
package torveno.api.block.tree.render;

import com.zennolor.World;
import com.zennolor.features.botanic.ClusterUtil;
import com.zennolor.features.botanic.trees.TreeUtil;
import com.zennolor.features.botanic.trees.graph.TreeNode;
import com.zennolor.features.botanic.trees.leaf.LeafCluster;
import com.zennolor.math.MathUtil;

import net.minecraft.class_1936;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3481;

import torveno.api.block.tree.BlockTreeState;
import torveno.api.block.tree.entity.TreeBlockSet;

public class TreeReader {

    /**
     * The node's position and its vec offset are rounded separately and then summed with the
     * origin, so 2.4 and 0.6 give 2 + 1 = 3 rather than round(3.0). A null node cannot grow;
     * otherwise only air or the set's own leaves block allows growth.
     */
    public static boolean canNodeGrow(class_1936 world, class_2338 pos, TreeBlockSet blockSet, TreeNode node) {
        if(node == null) return false;
        int vecX = MathUtil.round(node.vecX);
        int vecY = MathUtil.round(node.vecY);
        int vecZ = MathUtil.round(node.vecZ);
        int posX = MathUtil.round(node.posX) + vecX + pos.method_10263();
        int posY = MathUtil.round(node.posY) + vecY + pos.method_10264();
        int posZ = MathUtil.round(node.posZ) + vecZ + pos.method_10260();
        class_2338 newPos = new class_2338(posX, posY, posZ);
        class_2680 state = world.method_8320(newPos);
        return state.method_26215() || state.method_27852(blockSet.leaves());
    }

    /**
     * Reconciles each of the 343 cluster cells with the block now in the world. Air, the log, the
     * branch, blocks in the checked tag and any other block each force a fixed state. A cell
     * holding the set's leaves keeps its stored state unless that state is 12, 4, 8, 10 or 13. In
     * that case it takes the state the leaf block reports, or 0 when the block is not a
     * BlockTreeState.
     */
    public static void readClusterBlocks(class_1936 world, class_2338 pos, TreeBlockSet set, LeafCluster cluster) {
        class_2338.class_2339 mutable = new class_2338.class_2339(
                (cluster.x + pos.method_10263()),
                (cluster.y + pos.method_10264()),
                (cluster.z + pos.method_10260()));

        //TEST
        if(set.leaves() == class_2246.field_10124) World.LOGGER.info("LEAVE AIR");

        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 7; j++) {
                for (int k = 0; k < 7; k++) {
                    // i, j and k run from 0 to 6, so subtracting 3 centres the cube on
                    // cluster.x/y/z with offsets from -3 to 3 on each axis.
                    int x = (cluster.x + i) - 3;
                    int y = (cluster.y + j) - 3;
                    int z = (cluster.z + k) - 3;
                    mutable.method_10103(pos.method_10263() + x, pos.method_10264() + y, pos.method_10260() + z);
                    int index = ClusterUtil.get1DIndex(i, j, k, 7, 7);

                    byte current = cluster.getState(index);
                    if (current == 15) continue; //LIGHT SOURCE LEAVES NEVER GET OVERWRITTEN

                    class_2680 blockState = world.method_8320(mutable);
                    // Seeding with the current value is what lets a leaves cell outside the listed
                    // replacement states stay unchanged.
                    byte nextState = current;
                    //AIR
                    if(blockState.method_26215()) {
                        nextState = 12;
                    }
                    //LEAVES & RELATED BLOCKS
                    else if(blockState.method_27852(set.leaves())) {
                        //ENSURE LEAF CANNOT BECOME A BRANCH OR SOIL
                        if(TreeUtil.isLeaf(current)) nextState = current;
                        //ENSURE SOIL CANNOT BECOME LEAF OR BRANCH
                        if(current == 11) nextState = current;
                        //ROOTS & GROWTH & FRUITS
                        if(current == 12 || current == 4 || current == 8 || current == 10 || current == 13) {
                            //IF GETTING A DIFFERENT TYPE OF LEAF
                            if(blockState.method_26204() instanceof BlockTreeState leafState) {
                                nextState = leafState.getTreeState(blockState);
                            }
                            //UNKNOWN LEAF
                            else {
                                nextState = 0;
                            }
                        }
                    }
                    else if(blockState.method_27852(set.log())) nextState = 8;
                    else if(blockState.method_27852(set.branch())) nextState = 4;
                    else if(blockState.method_26164(class_3481.field_15503)) nextState = 11;
                    else nextState = 13;

                    if (current != nextState) cluster.setState(index, nextState);
                }
            }
        }
    }

    /**
     * Fills one light value per cell, using the same cube and index layout that readClusterBlocks
     * uses for states. Each value is the world's light at the cell, with 0 as the second argument,
     * minus one. A reading of 15 is stored as 14, which TreeRenderer.renderCluster turns into a
     * moisture offset of 0; a reading of 0 is stored as -1.
     */
    public static void readClusterLight(class_1936 world, class_2338 pos, LeafCluster cluster) {
        class_2338.class_2339 mutable = new class_2338.class_2339(
                (cluster.x + pos.method_10263()),
                (cluster.y + pos.method_10264()),
                (cluster.z + pos.method_10260()));

        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 7; j++) {
                for (int k = 0; k < 7; k++) {
                    int x = (cluster.x + i) - 3;
                    int y = (cluster.y + j) - 3;
                    int z = (cluster.z + k) - 3;
                    mutable.method_10103(pos.method_10263() + x, pos.method_10264() + y, pos.method_10260() + z);
                    int index = ClusterUtil.get1DIndex(i, j, k, 7, 7);

                    byte current = cluster.getState(index);
                    if (current == 15) continue; //LIGHT SOURCE LEAVES NEVER GET OVERWRITTEN
                    int light = world.method_22335(mutable, 0) - 1;
                    cluster.setLight(index, (byte)light);
                }
            }
        }
    }

    /**
     * Both nodes are rounded and shifted by root, so the test runs in world block coordinates. A
     * target outside the box spanned by the two ends is rejected at once. Inside the box, the axis
     * with the largest extent drives the walk, and each other axis must hold exactly the rounded
     * coordinate the line has at that step.
     */
    public static boolean isPointOnLine(class_2338 target, class_2338 root, TreeNode firstNode, TreeNode secondNode) {
        class_2338 node = new class_2338(MathUtil.round(firstNode.posX) + root.method_10263(), MathUtil.round(firstNode.posY) + root.method_10264(), MathUtil.round(firstNode.posZ) + root.method_10260());
        class_2338 parent = new class_2338(MathUtil.round(secondNode.posX) + root.method_10263(), MathUtil.round(secondNode.posY) + root.method_10264(), MathUtil.round(secondNode.posZ) + root.method_10260());
        if (target.method_10263() < MathUtil.min(node.method_10263(), parent.method_10263()) || target.method_10263() > MathUtil.max(node.method_10263(), parent.method_10263())) return false;
        if (target.method_10264() < MathUtil.min(node.method_10264(), parent.method_10264()) || target.method_10264() > MathUtil.max(node.method_10264(), parent.method_10264())) return false;
        if (target.method_10260() < MathUtil.min(node.method_10260(), parent.method_10260()) || target.method_10260() > MathUtil.max(node.method_10260(), parent.method_10260())) return false;

        int dx = MathUtil.abs(parent.method_10263() - node.method_10263());
        int dy = MathUtil.abs(parent.method_10264() - node.method_10264());
        int dz = MathUtil.abs(parent.method_10260() - node.method_10260());
        // Check dependent axes based on the longest dimension
        if (dx >= dy && dx >= dz) {
            // A dx of 0 here means all three extents are 0, so both ends are one block and the box
            // test has already matched it. The other two branches always get a positive maxDelta,
            // because a zero longest extent lands in this branch.
            if(dx == 0) return true;
            // X is the longest dimension, check Y and Z as dependent
            int step = MathUtil.abs(target.method_10263() - node.method_10263());
            return checkDependentAxis(node.method_10264(), parent.method_10264(), dy, step, target.method_10264(), dx) &&
                    checkDependentAxis(node.method_10260(), parent.method_10260(), dz, step, target.method_10260(), dx);
        } else if (dy >= dx && dy >= dz) {
            // Y is the longest, check X and Z as dependent
            int step = MathUtil.abs(target.method_10264() - node.method_10264());
            return checkDependentAxis(node.method_10263(), parent.method_10263(), dx, step, target.method_10263(), dy) &&
                    checkDependentAxis(node.method_10260(), parent.method_10260(), dz, step, target.method_10260(), dy);
        } else {
            // Z is the longest, check X and Y as dependent
            int step = MathUtil.abs(target.method_10260() - node.method_10260());
            return checkDependentAxis(node.method_10263(), parent.method_10263(), dx, step, target.method_10263(), dz) &&
                    checkDependentAxis(node.method_10264(), parent.method_10264(), dy, step, target.method_10264(), dz);
        }
    }

    // Helper method to check if a dependent axis matches its expected value
    private static boolean checkDependentAxis(int start, int end, int delta, int step, int target, int maxDelta) {
        // Project the dependent axis step based on the ratio of delta to maxDelta
        long numerator = (long) step * delta * 2 + maxDelta;
        // Computes round(step * delta / maxDelta) in integers, with halves rounded up, as
        // (2*step*delta + maxDelta) / (2*maxDelta). Step 1, delta 1, maxDelta 2 gives 4/4 = 1,
        // while maxDelta 3 gives 5/6 = 0. The long arithmetic keeps the product from overflowing.
        long denominator = maxDelta * 2L;
        // When end equals start, delta is 0 and so is the offset, so the target must equal start.
        int expectedOffset = (int) (numerator / denominator);
        // Calculate the expected position on the dependent axis
        int expectedPos = end > start ? start + expectedOffset : start - expectedOffset;
        // Check if the target matches the expected position exactly
        return target == expectedPos;
    }
}
