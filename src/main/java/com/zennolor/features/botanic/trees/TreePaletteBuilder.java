/*
 * Grows a tree's branch skeleton over a number of iterations and then rebuilds its leaf clusters
 * from scratch on the nodes at the canopy edge. createSkeletonGraph runs doSkeletonIteration
 * repeatedly, clears every cluster and node leaf link, refills the free cluster queue in ascending
 * order, and then lets addClustersToEdges hand out those slots. updateLeafClusters is used on an
 * existing graph: it grows surviving clusters further and releases those whose node is no longer
 * near an edge. Both paths finish with TreeBuilder.verifyAfterGen.
 */
package com.zennolor.features.botanic.trees;

import com.zennolor.World;
import com.zennolor.api.categorization.Season;
import com.zennolor.api.features.botanic.trees.config.TreeConfig;
import com.zennolor.api.features.botanic.trees.config.TreeSeasonalRule;
import com.zennolor.features.botanic.trees.graph.TreeGraph;
import com.zennolor.features.botanic.trees.graph.TreeNode;
import com.zennolor.features.botanic.trees.graph.TreeStates;
import com.zennolor.features.botanic.trees.leaf.LeafBuilder;
import com.zennolor.features.botanic.trees.leaf.LeafCluster;

import java.util.Arrays;

public class TreePaletteBuilder
{
           /**
            * Gives one new cluster to each non-root node near the edge, visiting nodes in slot
            * order, until the free queue runs dry; nodes visited after that get none. Null slots
            * are skipped because isNodeNearEdge returns false for null.
            */
           public static void addClustersToEdges(TreeGraph treeGraph, TreeConfig config, Season season, TreeSeasonalRule rule)
    {
        for (TreeNode node : treeGraph.nodes)
        {
            if (TreeUtil.isNodeNearEdge(treeGraph, node))
            {
                if (node.state != TreeStates.roots  && !treeGraph.availableClusters.isEmpty())
                {
                    // The isEmpty check above guarantees poll returns a value here.
                    short nextLeafId = treeGraph.availableClusters.poll().shortValue();
                    LeafCluster cluster = LeafBuilder.build(nextLeafId, node, config.traits().leafShape());
                    // Each new cluster is woken and then grown once for this season before it is
                    // stored.
                    LeafBuilder.springAwakening(cluster);
                    LeafBuilder.grow(cluster, season, rule, config.traits().isEvergreen());
                    // Both directions of the link are written so that releaseCluster can later
                    // clear node.leaf when it still matches this slot.
                    treeGraph.clusters[ nextLeafId ] = cluster;
                    node.leaf = nextLeafId;
                }
            }
        }
    }

    public static void createSkeletonGraph(TreeGraph treeGraph, TreeConfig config, Season season, int iterations)
    {
        TreeSeasonalRule seasonalRule = TreeBuilder.getSeasonRule(config, season);

        // The loop uses <=, so it runs iterations + 1 times; for example, iterations 3 gives 4
        // passes.
        for (int i = 0; i <= iterations; i++)
        {
            doSkeletonIteration(treeGraph, config, seasonalRule);
        }

        // This only logs. The small skeleton is kept, and leaf placement still runs on it. The
        // count includes the core node in slot 0.
        if (nodeCount(treeGraph) <= 4)
        {
            World.LOGGER.info("Failed skeleton with: " + nodeCount(treeGraph) + " nodes");
        }

        // Discards every cluster, including the one the graph constructor put in slot 0, and
        // returns every slot index to the pool in ascending order.
        Arrays.fill(treeGraph.clusters, null);
        treeGraph.availableClusters.clear();
        for (int i = 0; i < treeGraph.clusters.length; i++)
        {
            treeGraph.availableClusters.add(i);
        }

        // Leaf links are reset because the clusters they pointed to were just discarded; stale
        // indices would otherwise refer to empty or reassigned slots.
        for (TreeNode node : treeGraph.nodes)
        {
            if (node != null)
            {
                node.leaf = -1;
            }
        }

        addClustersToEdges(treeGraph, config, season, seasonalRule);

        TreeBuilder.verifyAfterGen(treeGraph);
    }

    /**
     * Runs one growth step: nutrients are transferred first, then every queued meristem is taken
     * off the queue and handled, and the age is increased by one.
     */
    public static void doSkeletonIteration(TreeGraph treeGraph, TreeConfig config, TreeSeasonalRule seasonalRule)
    {
        TreeBuilder.transferNutrients(treeGraph, config, seasonalRule, treeGraph.moisture);

        // The loop ends only when the queue is empty, so any index added while it drains is also
        // handled in this same pass.
        while (!treeGraph.activeMeristems.isEmpty())
        {
            TreeNode node = treeGraph.nodes[ treeGraph.activeMeristems.poll() ];
            // Queued indices may point at slots released since they were queued.
            if (node == null) continue;

            // Trunk and root nodes always grow; other nodes grow only at or above branchHeight *
            // height. For example, branchHeight 0.4 and height 20 give a cutoff of y = 8.
            if (node.state == TreeStates.trunk || node.state == TreeStates.roots || !TreeUtil.isUnderBranchHeight(node.posY, treeGraph, config))
            {
                TreeBuilder.grow(node, treeGraph, config, seasonalRule);
            }
            else
            {
                treeGraph.releaseNode(node.key); // prune non-trunk nodes below branch height
            }
        }

        treeGraph.age++;
    }

    /**
     * Counts the occupied node slots, core included.
     */
    public static int nodeCount(TreeGraph graph)
    {
        int c = 0;
        for (TreeNode n : graph.nodes)
            if (n != null) c++;
        return c;
    }

    /**
     * For each stored cluster, releases it if its node is no longer near an edge; otherwise grows
     * it again, iterations times. With zero iterations the method only prunes.
     */
    public static void updateLeafClusters(TreeGraph treeGraph, TreeConfig config, Season season, TreeSeasonalRule rule, int iterations)
    {
        boolean isEvergreen = config.traits().isEvergreen();
        for (LeafCluster cluster : treeGraph.clusters)
        {
            if (cluster != null)
            {
                // If this slot was released, node is null, isNodeNearEdge returns false, and the
                // cluster is released.
                TreeNode node = treeGraph.nodes[cluster.node];
                if (!TreeUtil.isNodeNearEdge(treeGraph, node))
                {
                    // Releasing here is fine during the loop, since the for-each has already read
                    // this array element before it is nulled.
                    treeGraph.releaseCluster(cluster.key);
                }
                else
                {
                    for (int i = 0; i < iterations; i++)
                        LeafBuilder.grow(cluster, season, rule, isEvergreen);
                }
            }
        }
        TreeBuilder.verifyAfterGen(treeGraph);
    }
}
