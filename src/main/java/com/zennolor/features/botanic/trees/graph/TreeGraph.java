/*
 * Holds one tree as slot arrays of nodes and leaf clusters linked by short indices, with -1
 * meaning no link. Free slot indices wait in availableNodes and availableClusters: callers poll an
 * index to take a slot, and releaseNode or releaseCluster null the slot, unlink it from its owner
 * and push the index back. create allocates 256 node and 128 cluster slots and seeds a core node
 * with an upward trunk child and a downward root child. copyOf builds a deep copy of the nodes,
 * clusters and queues. The public fields and queues are changed in place by the builder code.
 */
package com.zennolor.features.botanic.trees.graph;

import com.zennolor.features.botanic.trees.leaf.LeafBuilder;
import com.zennolor.features.botanic.trees.leaf.LeafCluster;
import com.zennolor.features.botanic.trees.leaf.LeafShape;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.Queue;

public class TreeGraph implements Serializable
{
    public final String treeKey;

    public final TreeNode[] nodes;
    public final LeafCluster[] clusters;

    public float moisture;
    public int seed;

    public int height;
    public int age;
    public boolean isFelled;
    public int cycle;

    public final Queue<Integer> activeMeristems;
    public final Queue<Integer> activeClusters;

    public final Queue<Integer> availableNodes;
    public final Queue<Integer> availableClusters;

    /**
     * Slots 0 to 2 are taken by core, trunk and root, so the node pool starts at 3. Cluster slot 0
     * goes to the trunk, so the cluster pool starts at 1. The meristem queue starts empty.
     */
    private TreeGraph(String treeKey, final int seed, final float moisture)
    {
        this.treeKey = treeKey;

        this.seed = seed;
        nodes = new TreeNode[256];
        clusters = new LeafCluster[128];

        // The core's parent of -1 marks the top of the hierarchy. Its right child is the trunk
        // (slot 1) and its left child is the root (slot 2).
        TreeNode core = new TreeNode((short) 0, (short) -1, TreeStates.trunk, 0f, 0f, 0f);
        core.right = 1;
        core.left = 2;
        TreeNode trunk = new TreeNode((short) 1     , (short) 0, TreeStates.trunk, 0f, 1f, 0f);
        trunk.vecY = 0.57f; // initial upward growth direction
        trunk.depth = 1;
        // This pairs with clusters[0] built below; both sides of the link have to agree.
        trunk.leaf = 0;
        TreeNode root = new TreeNode((short) 2      , (short) 0, TreeStates.roots, 0f, -1f, 0f);
        root.vecY = -0.57f; // initial downward growth direction
        root.depth = 1;
        nodes[0] = core;
        nodes[1] = trunk;
        nodes[2] = root;
        clusters[0] = LeafBuilder.build((short) 0, nodes[1], LeafShape.circleSmall);

        this.age = 0;
        this.height = 0;
        this.moisture = moisture;

        activeMeristems = new ArrayDeque<>();
        activeClusters = new ArrayDeque<>();
        availableNodes = new ArrayDeque<>();
        availableClusters = new ArrayDeque<>();

        for (int i = 3; i < this.nodes.length; i++)
        {
            availableNodes.add(i);
        }
        for (int i = 1; i < this.clusters.length; i++)
        {
            availableClusters.add(i);
        }
    }

    /**
     * Keeps the given arrays and queues as they are, with no copying, and starts isFelled at false
     * and cycle at 0.
     */
    private TreeGraph(String treeKey, TreeNode[] nodes, LeafCluster[] clusters, int seed, int age, int height, float moisture,
                      Queue<Integer> meristems, Queue<Integer> activeClusters, Queue<Integer> availableNodes, Queue<Integer> availableClusters)
    {
        this.treeKey = treeKey;

        this.nodes = nodes;
        this.clusters = clusters;

        this.seed = seed;

        this.age = age;
        this.height = height;
        this.moisture = moisture;
        this.isFelled = false;
        this.cycle = 0;

        this.activeMeristems = meristems;
        this.activeClusters = activeClusters;
        this.availableNodes = availableNodes;
        this.availableClusters = availableClusters;
    }

    /**
     * Clears the parent's matching child index, nulls the slot and pools the index. An empty slot,
     * or a key already in the pool, does nothing, so a double release never queues a key twice.
     * The node's children and its leaf cluster are left as they are. contains scans the whole
     * queue.
     */
    public void releaseNode(int key)
    {
        if (nodes[key] != null && !availableNodes.contains(key))
        {
            TreeNode node = nodes[key];
            if (node.parent != -1)
            {
                TreeNode parent = nodes[node.parent];
                if (parent.left == node.key) parent.left = -1;
                if (parent.right == node.key) parent.right = -1;
            }
            nodes[key] = null;
            availableNodes.add(key);
        }
    }

    /**
     * Clears the owning node's leaf link if that node still exists and still links this cluster,
     * then returns the slot to the pool.
     */
    public void releaseCluster(int key)
    {
        if (clusters[key] != null)
        {
            if (!availableClusters.contains(key))
            {
                // The cluster's node slot may already have been released, hence the null check.
                TreeNode node = nodes[clusters[key].node];
                if (node != null && node.leaf == key) node.leaf = -1;
                clusters[key] = null;
                availableClusters.add(key);
            }
        }
    }

    public static TreeGraph create(String treeKey, int seed, float moisture)
    {
        return new TreeGraph(treeKey, seed, moisture);
    }

    /**
     * Holding this graph's lock only excludes other synchronized calls on it, not direct field
     * writes. Nodes and clusters go through their copy constructors. isFelled and cycle are not
     * carried over, so the copy starts at false and 0.
     */
    public synchronized TreeGraph copyOf()
    {
        TreeNode[] nodes = new TreeNode[this.nodes.length];
        for (int i = 0; i < this.nodes.length; i++)
        {
            if (this.nodes[i] != null)
                nodes[i] = new TreeNode(this.nodes[i]);
            else nodes[i] = null;
        }
        LeafCluster[] clusters = new LeafCluster[this.clusters.length];
        for (int i = 0; i < this.clusters.length; i++)
        {
            if (this.clusters[i] != null)
                clusters[i] = new LeafCluster(this.clusters[i]);
            else clusters[i] = null;
        }
        return new TreeGraph(treeKey, nodes, clusters, seed, age, height, moisture,
                new ArrayDeque<>(activeMeristems), new ArrayDeque<>(activeClusters),
                new ArrayDeque<>(availableNodes), new ArrayDeque<>(availableClusters));
    }
}
