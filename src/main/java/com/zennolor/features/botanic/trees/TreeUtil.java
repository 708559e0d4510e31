/*
 * Static helpers for tree graph nodes. They classify nodes by state code or by child links, map
 * volume to a branch grade, measure distance and direction between nodes, bend growth directions
 * with a noise warp, and walk subtrees depth-first. Nodes refer to their children by index into
 * treeGraph.nodes, with -1 meaning none, so every traversal looks children up through the graph.
 */
package com.zennolor.features.botanic.trees;

import com.zennolor.api.features.botanic.trees.config.TreeConfig;
import com.zennolor.api.features.botanic.trees.config.WindRule;
import com.zennolor.core.vector.Vec3;
import com.zennolor.features.botanic.trees.graph.TreeGraph;
import com.zennolor.features.botanic.trees.graph.TreeNode;
import com.zennolor.features.botanic.trees.graph.TreeStates;
import com.zennolor.math.Distance;
import com.zennolor.math.MathUtil;
import com.zennolor.noise3d.warp.GradientWarp3D;
import com.zennolor.registeries.WorldRegistries;

import java.util.List;

public class TreeUtil
{
    /**
     * A node counts as near the edge when it has no children, or when its right child has none;
     * the left child is never checked. A null node gives false.
     */
    public static boolean isNodeNearEdge(TreeGraph treeGraph, TreeNode node)
    {
        if (node == null) return false;
        if (isLeafNode(node)) return true;
        if (node.right != -1)
        {
            TreeNode child = treeGraph.nodes[ node.right ];
            if (isLeafNode(child))
            {
                return true;
            }
        }
        return false;
    }

    public static boolean isBranch(TreeNode node)
    {
        return isBranch(node.state);
    }

    public static boolean isBranch(byte state)
    {
        return state == TreeStates.branch_0 ||
                state == TreeStates.branch_1 ||
                state == TreeStates.branch_2 ||
                state == TreeStates.branch_3;
    }

    /**
     * Sorts volume into four grades using strict comparisons. For example, 0.6 is above 0.570 but
     * not above 0.785, so it gives branch_2, and exactly 0.382 falls to branch_0.
     */
    public static void calcBranch(TreeNode node)
    {
        if (node.volume > 0.785f)
            node.state = TreeStates.branch_3;
        else if (node.volume > 0.570f)
            node.state = TreeStates.branch_2;
        else if (node.volume > 0.382f)
            node.state = TreeStates.branch_1;
        else
            node.state = TreeStates.branch_0;
    }

    public static boolean isLeaf(byte state)
    {
        return state == TreeStates.leaf_0 ||
                state == TreeStates.leaf_1 ||
                state == TreeStates.leaf_2 ||
                state == TreeStates.leaf_3;
    }

    /**
     * Looks only at structure: any node whose two child indices are both -1 qualifies, whatever
     * its state.
     */
    public static boolean isLeafNode(TreeNode node)
    {
        return node.left == -1 && node.right == -1;
    }

    /**
     * The cutoff scales with the graph's current height, so while height is 0 only negative y lies
     * under it.
     */
    public static boolean isUnderBranchHeight(float y, TreeGraph treeGraph, TreeConfig config)
    {
        return y < config.trunkRule().branchHeight() * treeGraph.height;
    }

    public static TreeConfig getConfig(TreeGraph treeGraph)
    {
        return WorldRegistries.TREES.get(treeGraph.treeKey);
    }

    /**
     * Gives the straight-line distance between the two node positions.
     */
    public static float length(TreeNode node1, TreeNode node2)
    {
        float x = node1.posX - node2.posX;
        float y = node1.posY - node2.posY;
        float z = node1.posZ - node2.posZ;
        return Distance.euclidean(x, y, z);
    }

    /**
     * Gives the unit vector pointing from node2 toward node1.
     */
    public static Vec3 vector(TreeNode node1, TreeNode node2)
    {
        float x = node1.posX - node2.posX;
        float y = node1.posY - node2.posY;
        float z = node1.posZ - node2.posZ;
        return Vec3.normalize(new Vec3(x, y, z));
    }

    /**
     * Scales the growth direction to unit length. A zero vector divides 0 by 0 and leaves NaN
     * components.
     */
    public static void normalizeNode(TreeNode node)
    {
        float dist = Distance.euclidean(node.vecX, node.vecY, node.vecZ);
        node.vecX /= dist;
        node.vecY /= dist;
        node.vecZ /= dist;
    }

    /**
     * Zero power returns early and leaves the direction unchanged. Otherwise a warp is built from
     * seed and scale for this one call, sampled at the rounded position, and its offsets, scaled
     * by power, are added before the direction is renormalized.
     */
    public static void applyWind(int seed, TreeNode node, WindRule rule)
    {
        if (rule.power() == 0) return;

        GradientWarp3D warp = new GradientWarp3D(seed, rule.scale());
        warp.apply(MathUtil.round(node.posX), MathUtil.round(node.posY), MathUtil.round(node.posZ));
        node.vecX += warp.getWarpX(rule.power());
        node.vecY += warp.getWarpY(rule.power());
        node.vecZ += warp.getWarpZ(rule.power());
        normalizeNode(node);
    }

    /**
     * Prints the subtree in pre-order: the node, then its left subtree, then its right.
     */
    public static void log(TreeGraph treeGraph, TreeNode node)
    {
        if (node != null)
        {
            System.out.println(node);
            if (node.left != -1)
                log(treeGraph, treeGraph.nodes[node.left]);
            if (node.right != -1)
                log(treeGraph, treeGraph.nodes[node.right]);
        }
    }

    /**
     * Appends the subtree to nodes in pre-order, the same order as log; a null start adds nothing.
     */
    public static void collectNodes(List<TreeNode> nodes, TreeGraph treeGraph, TreeNode node)
    {
        if (node != null)
        {
            nodes.add(node);
            if (node.left != -1)
                collectNodes(nodes, treeGraph, treeGraph.nodes[node.left]);
            if (node.right != -1)
                collectNodes(nodes, treeGraph, treeGraph.nodes[node.right]);
        }
    }
}
