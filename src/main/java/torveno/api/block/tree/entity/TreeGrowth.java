/*
 * Growth, felling and sapling steps for a tree graph, called one step at a time from TreeEntity.
 * doUpdateTick moves graph.cycle through a fixed round. Cycle 0 absorbs soil moisture and 1 moves
 * nutrients under the season's rule. Cycle 2 grows meristems in batches, 3 activates every cluster
 * and redraws branches, and 4 updates clusters in batches. Cycle 5 may spread saplings, ages the
 * tree and wraps to 0. Cycles 2 and 4 repeat until their queue is empty. fellIteration and
 * removeBranch clear leaves before the branches that carry them.
 */
package torveno.api.block.tree.entity;

import com.zennolor.World;
import com.zennolor.api.categorization.Season;
import com.zennolor.api.features.botanic.trees.config.TreeConfig;
import com.zennolor.api.features.botanic.trees.config.TreeSeasonalRule;
import com.zennolor.core.pos.Pos3;
import com.zennolor.features.botanic.trees.TreeBuilder;
import com.zennolor.features.botanic.trees.TreeUtil;
import com.zennolor.features.botanic.trees.graph.TreeGraph;
import com.zennolor.features.botanic.trees.graph.TreeNode;
import com.zennolor.features.botanic.trees.leaf.LeafBuilder;
import com.zennolor.features.botanic.trees.leaf.LeafCluster;
import com.zennolor.math.MathUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3481;
import net.minecraft.class_5819;

import torveno.api.block.flora.bush.BushSource;
import torveno.api.block.materials.MoistureManager;
import torveno.api.block.tree.blocks.TreeSource;
import torveno.api.block.tree.render.TreeReader;
import torveno.api.block.tree.render.TreeRenderer;
import torveno.api.registry.defaults.ApiTags;

public class TreeGrowth {
    private static Season getSeason() {
        // Read on every call, so a season change during a round affects the later steps.
        return World.getInstance().getCalendar().getCurrentSeason();
    }

    public static void doUpdateTick(TreeGraph graph, TreeBlockSet blockSet, class_1936 world, class_2338 pos, class_5819 random) {
        if (graph == null)
            return;

        TreeConfig config = TreeUtil.getConfig(graph);

        switch (graph.cycle) {
            case 0 -> {
                // The radius is 1.618 times the trait radius, at least 5. Radius 2 gives 3.236,
                // which is raised to 5; radius 4 gives 6.472 before MathUtil.round.
                graph.moisture = MoistureManager.absorbMoistureFromSoil(world, pos, MathUtil.round(MathUtil.max(config.traits().radius() * 1.618f, 5.0f)), 8, random);
                graph.cycle = 1;
            }
            case 1 -> {
                // Uses the moisture stored at cycle 0, which is why step 0 must come first.
                TreeBuilder.transferNutrients(graph, config, TreeBuilder.getSeasonRule(config, getSeason()), graph.moisture);
                graph.cycle = 2;
            }
            case 2 -> {
                // Stays on 2 until updateMeristems reports its queue empty, with one batch per
                // tick.
                if (updateMeristems(graph, blockSet, world, pos, config, 1f))
                    graph.cycle = 3;
            }
            case 3 -> {
                // set clusters as active
                for (LeafCluster cluster : graph.clusters) {
                    // The contains check queues each cluster key only once, even if it is already
                    // active.
                    if (cluster != null && !graph.activeClusters.contains((int)cluster.key))
                        graph.activeClusters.add((int)cluster.key);
                }
                TreeRenderer.renderTreeGraph(world, pos, blockSet, graph, graph.nodes[0], false);
                graph.cycle=4;
            }
            case 4 -> {
                // Moves on only after every active cluster has been processed.
                if (updateClusters(graph, blockSet, world, pos, config)) {
                    TreeBuilder.verifyAfterGen(graph);
                    graph.cycle=5;
                }
            }
            case 5 -> {
                // spread saplings
                if (TreeBuilder.getSeasonRule(config, getSeason()).canFruit()) for (int i = 0; i < 5; i++)
                    spreadSaplings(
                            (int)(1.618f * config.traits().radius()), blockSet.sapling().method_9564(), pos, world, random);
                graph.age++;
                graph.cycle=0;
            }
            // Any other cycle, including spawnCycle -1, restarts the round at 0.
            default -> {
                graph.cycle = 0;
            }
        }
    }

    private static boolean updateMeristems(TreeGraph graph, TreeBlockSet blockSet, class_1936 world, class_2338 pos, TreeConfig config, float volume) {
        int cycledMeristems = 0;

        // At most three counted nodes per call; a null node is skipped without counting, so more
        // entries than that can be polled.
        while (!graph.activeMeristems.isEmpty() && cycledMeristems < 3) {
            int i = graph.activeMeristems.poll();
            TreeNode node = graph.nodes[i];

            if (node == null)
                continue;

            // Nodes below the branch height are erased and released instead of grown, and they
            // still count toward the batch.
            if (TreeUtil.isUnderBranchHeight(node.posY, graph, config)) {
                TreeRenderer.pruneBranch(world, pos, blockSet, graph, node, false);
                graph.releaseNode(node.key);
                cycledMeristems++;
                continue;
            }

            // Growable nodes have their old branch blocks erased, then grow, then are drawn again.
            // This method does not re-add a node that cannot grow.
            if (TreeReader.canNodeGrow(world, pos, blockSet, node)) {
                TreeRenderer.pruneBranch(world, pos, blockSet, graph, node, false);

                TreeSeasonalRule seasonalRule = TreeBuilder.getSeasonRule(config, getSeason());

                TreeBuilder.grow(node, graph, config, seasonalRule);
                // A leafless node that is not in state 9 takes a free key from availableClusters,
                // builds a cluster and queues it as active. With no free key, the node stays
                // leafless.
                if (node.leaf == -1 && node.state != 9) {
                    if (!graph.availableClusters.isEmpty()) {
                        short clusterKey = graph.availableClusters.poll().shortValue();
                        graph.clusters[clusterKey] = LeafBuilder.build(clusterKey, node, config.traits().leafShape());

                        node.leaf = clusterKey;
                        graph.activeClusters.add((int)clusterKey);
                    }
                }

                TreeRenderer.renderBranch(world, pos, blockSet, graph, node, false);
            }
            cycledMeristems++;
        }

        // True once the queue is empty, which is what advances cycle 2.
        return graph.activeMeristems.isEmpty();
    }

    private static boolean updateClusters(TreeGraph graph, TreeBlockSet blockSet, class_1936 world, class_2338 pos, TreeConfig config) {
        Season season = getSeason();
        TreeSeasonalRule rule = TreeBuilder.getSeasonRule(config, season);

        int cycledClusters = 0;
        // At most two counted clusters per call; a null slot is printed and skipped without
        // counting.
        while (!graph.activeClusters.isEmpty() && cycledClusters < 2) {
            LeafCluster cluster = graph.clusters[graph.activeClusters.poll()];

            if (cluster == null) {
                System.out.println("Cluste ris null?");
                continue;
            }

            // Light and the blocks actually present are read before the old leaves are cleared, so
            // growth starts from the world's current state.
            TreeReader.readClusterLight(world, pos, cluster);
            TreeReader.readClusterBlocks(world, pos, blockSet, cluster);
            TreeRenderer.pruneCluster(world, pos, blockSet.leaves(), cluster, false);

            TreeNode node = graph.nodes[cluster.node];
            // Clusters whose node is no longer near the edge are cleared from both the world and
            // the graph, and are not re-queued.
            if (!TreeUtil.isNodeNearEdge(graph, node)) {
                TreeRenderer.pruneCluster(world, pos, blockSet.leaves(), cluster, true);
                graph.releaseCluster(cluster.key);
                continue;
            }

            Pos3 p = new Pos3(MathUtil.round(node.posX), MathUtil.round(node.posY), MathUtil.round(node.posZ));
            // If the node moved, the cluster follows to the node's rounded position and states 13
            // and 11 are cleared from it.
            if (!p.isPos(cluster.x, cluster.y, cluster.z)) {
                cluster.updatePos(p);

                // fix broken clusters
                LeafBuilder.clearStateFromCluster(cluster, (byte) 13);
                LeafBuilder.clearStateFromCluster(cluster, (byte) 11);
            }

            // Cluster moisture is the graph moisture scaled by 8; for example, 0.5 becomes 4.
            cluster.moisture = MathUtil.round(graph.moisture * 8f);
            LeafBuilder.grow(cluster, season, rule, config.traits().isEvergreen());
            TreeRenderer.renderCluster(world, pos, blockSet.leaves().method_9564(), cluster);
            cycledClusters++;
        }

        TreeBuilder.verifyAfterGen(graph);
        // True when no active clusters remain, which moves cycle 4 on to 5.
        return graph.activeClusters.isEmpty();
    }

    public static void removeBranch(TreeNode node, TreeNode parent, class_1937 level, TreeBlockSet blockSet, class_2338 rootPos, TreeGraph graph) {
        List<TreeNode> nodes = new ArrayList<TreeNode>();
        TreeUtil.collectNodes(nodes, graph, node);

        // The subtree is torn down in reverse of the order collectNodes returns. Each node's
        // meristem entry, leaf cluster and branch blocks go before the node itself is released.
        Collections.reverse(nodes);
        for (TreeNode subNode : nodes) {
            // Boxed so the key is removed as a value, never taken as a position.
            graph.activeMeristems.remove(Integer.valueOf(subNode.key));

            if (subNode.leaf != -1 && graph.clusters[subNode.leaf] != null) {
                LeafCluster cluster = graph.clusters[subNode.leaf];
                TreeReader.readClusterBlocks(level, rootPos, blockSet, cluster);
                TreeRenderer.pruneCluster(level, rootPos, blockSet.leaves(), cluster, true);
                graph.releaseCluster(subNode.leaf);
            }

            TreeRenderer.pruneBranch(level, rootPos, blockSet, graph, subNode, true);
            graph.releaseNode(subNode.key);
        }
        // Unlinking the parent last keeps it from pointing at a released key.
        if (parent.left==node.key) parent.left = -1;
        if (parent.right==node.key) parent.right = -1;
    }

    public static void spreadSaplings(int range, class_2680 state, class_2338 pos, class_1936 world, class_5819 random) {
        // x and z are offset within -range..range and y within -range/3..range/3 using integer
        // division; range 8 gives y in -2..2.
        class_2338 targetPos = pos.method_10069(random.method_39332(-range, range), random.method_39332(-range/3,range/3), random.method_39332(-range, range));
        class_2680 targetSoil = world.method_8320(targetPos.method_10074());

        // The target must pass method_22347, and the block below must carry ApiTags.soil or
        // class_3481.field_29822; otherwise the attempt ends.
        if (!world.method_22347(targetPos) || (!targetSoil.method_26164(ApiTags.soil)) && !targetSoil.method_26164(class_3481.field_29822))
            return;

        // Any BushSource or TreeSource within checkRadius horizontally and 2 vertically cancels
        // placement. Range 8 gives 0.618 * 8 = 4.944 before rounding.
        int checkRadius = MathUtil.round(0.618f * range);
        Iterable<class_2338> checkPositions = class_2338.method_10097(targetPos.method_10069(-checkRadius, -2, -checkRadius), targetPos.method_10069(checkRadius, 2, checkRadius));

        for (class_2338 closePos : checkPositions) {
            class_2680 block = world.method_8320(closePos);

            if (block.method_26204() instanceof BushSource || block.method_26204() instanceof TreeSource) {
                return;
            }
        }

        world.method_8652(targetPos, state, 3);
    }

    /**
     * Returns true only when no active meristems remain after they are gathered from the root, and
     * it then clears and releases every remaining cluster. Otherwise a pass removes all active
     * clusters, then the current tip branches, and returns false so callers repeat it, trimming
     * the tree one outer layer per pass.
     */
    public static boolean fellIteration(TreeGraph graph, TreeBlockSet blockSet, class_1936 world, class_2338 pos) {
        // Meristems are gathered from nodes[0] on each pass, so each pass sees the tree left by
        // the previous one.
        TreeBuilder.collectActiveMeristems(graph.nodes[0], graph);
        if (graph.activeMeristems.isEmpty()) {
            // delete leaves in case theyre 'stuck' somehow
            for (LeafCluster cluster : graph.clusters) {
                if (cluster != null) {
                    TreeReader.readClusterBlocks(world, pos, blockSet, cluster);
                    TreeRenderer.pruneCluster(world, pos, blockSet.leaves(), cluster, true);
                    graph.releaseCluster(cluster.key);
                }
            }
            return true;
        }
        // first prune leaves
        while (!graph.activeClusters.isEmpty()) {
            int index = graph.activeClusters.poll();
            LeafCluster cluster = graph.clusters[index];
            if (cluster != null) {
                TreeReader.readClusterBlocks(world, pos, blockSet, cluster);
                TreeRenderer.pruneCluster(world, pos, blockSet.leaves(), cluster, true);
                graph.releaseCluster(index);
            }
        }

        // then prune branches
        while (!graph.activeMeristems.isEmpty()) {
            int index = graph.activeMeristems.poll();
            TreeNode node = graph.nodes[index];

            TreeRenderer.pruneBranch(world, pos, blockSet, graph, node, true);
            // A node with parent -1 has its blocks pruned but is not unlinked or released here;
            // only child nodes detach from their parent and free their key.
            if (node.parent != -1) {
                TreeNode parent = graph.nodes[node.parent];
                if (parent.right == index) graph.nodes[node.parent].right = -1;
                if (parent.left == index) graph.nodes[node.parent].left = -1;
                graph.releaseNode(index);
            }
        }

        return false;
    }
}
