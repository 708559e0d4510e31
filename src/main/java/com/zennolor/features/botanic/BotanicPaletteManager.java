/*
 * Prebuilds tree graphs and bush clusters for every registered species at fixed age steps and
 * stores them in static maps. getMutatedTemplate maps a position's age to the nearest step and
 * fetches that template. For trees it permutes the value returned by copyOf with a generator
 * seeded from the world seed and position: it randomly prunes leaf nodes, rotates branches that
 * split from the trunk, and moves or drops leaf clusters. initializePalettes must run first, or
 * every lookup takes the fallback path and returns an unbuilt template.
 */
package com.zennolor.features.botanic;

import com.zennolor.World;
import com.zennolor.api.categorization.Season;
import com.zennolor.api.features.botanic.bush.config.BushConfig;
import com.zennolor.api.features.botanic.bush.spawn.BushPos;
import com.zennolor.api.features.botanic.trees.config.TreeConfig;
import com.zennolor.api.features.botanic.trees.spawn.TreePos;
import com.zennolor.features.botanic.bush.BushBuilder;
import com.zennolor.features.botanic.bush.BushCluster;
import com.zennolor.features.botanic.trees.TreeBuilder;
import com.zennolor.features.botanic.trees.TreePaletteBuilder;
import com.zennolor.features.botanic.trees.TreeUtil;
import com.zennolor.features.botanic.trees.graph.TreeGraph;
import com.zennolor.features.botanic.trees.graph.TreeNode;
import com.zennolor.features.botanic.trees.graph.TreeStates;
import com.zennolor.features.botanic.trees.leaf.LeafCluster;
import com.zennolor.math.HashUtil;
import com.zennolor.math.MathUtil;
import com.zennolor.registeries.WorldRegistries;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class BotanicPaletteManager {

    /**
     * Record equality lets a freshly built key find the entry stored under the same species key
     * and step.
     */
    public record PaletteKey(String speciesId, int ageStep) { }

    /**
     * Tree entries use steps 0 to 40 and bush entries use steps 1 to 20, matching the clamps in
     * the two getMutatedTemplate methods.
     */
    private static final Map<PaletteKey, TreeGraph> TREE_PALETTES = new ConcurrentHashMap<>();
    private static final Map<PaletteKey, BushCluster> BUSH_PALETTES = new ConcurrentHashMap<>();

    public static void initializePalettes() {
        // Every palette is grown for MID_SUMMER, whatever season it is later used in.
        Season season = Season.MID_SUMMER;

        for (TreeConfig config : WorldRegistries.TREES.getEntries().values()) {
            String key = config.getKey();
            int maxAge = config.traits().age();
            // agePerStep is maxAge / 40, so step 40 reaches maxAge. With maxAge 80, step 10 targets
            // age 20; steps below the floor clamp to age 3.
            float agePerStep = 0.025f * maxAge;
            for (int step = 0; step <= 40; step++) {
                int targetAge = MathUtil.max(3, MathUtil.round(step * agePerStep));

                // The seed is config.hashCode() plus targetAge, so steps clamped to the same age
                // get the same seed.
                TreeGraph graph = TreeGraph.create(key, config.hashCode() + targetAge, 1f);
                TreePaletteBuilder.createSkeletonGraph(graph, config, season, targetAge);

                TREE_PALETTES.put(new PaletteKey(key, step), graph);
            }
        }

        for (BushConfig config : WorldRegistries.BUSHES.getEntries().values()) {
            String key = config.getKey();
            int maxAge = config.traits().maxAge();
            // agePerStep is maxAge / 20 over steps 1 to 20. With maxAge 30, step 5 gives
            // floor(7.5) = 7.
            float agePerStep = 0.05f * maxAge;

            for (int step = 1; step <= 20; step++) {
                // Bushes floor the age while trees round it, so the same fraction can land on a
                // different age.
                int targetAge = MathUtil.max(3, MathUtil.floor(step * agePerStep));

                // Build the initial shape first
                BushCluster cluster = new BushCluster(key, config.hashCode() + targetAge);
                // The shape is built from the traits before any growth step runs.
                BushBuilder.updateShape(cluster, config.traits());

                // Grow up to the target age
                for (int i = 0; i < targetAge; i++) {
                    // Each growth step is followed by capillaryAction, so a cluster of target age
                    // n gets n pairs of these calls.
                    BushBuilder.grow(cluster, season, config);
                    BushBuilder.capillaryAction(cluster, config, 100);
                }

                BUSH_PALETTES.put(new PaletteKey(key, step), cluster);
            }
        }

        // Logged once, after both species loops have finished.
        World.LOGGER.info("initialized botanic palettes");
    }

    public static TreeGraph getMutatedTemplate(TreeConfig config, TreePos pos, int seed) {
        // Age is scaled by 40, rounded and clamped, so 0.5 gives step 20 and 1.3 gives 52, clamped
        // to 40.
        int ageStep = MathUtil.clamp(MathUtil.round(pos.age * 40), 0, 40);
        PaletteKey key = new PaletteKey(config.getKey(), ageStep);
        TreeGraph master = TREE_PALETTES.get(key);
        // A missing entry is logged and answered with a fresh, unbuilt graph seeded by the
        // caller's seed.
        if (master == null) {
            World.LOGGER.info("Graph is null for palette manager!" + config.getKey());
            return TreeGraph.create(config.getKey(), seed, 1f);
        }

        // The permutations below are applied to the value returned by copyOf, not to the stored
        // master.
        TreeGraph mutatedCopy = master.copyOf();

        // Seed the Java RNG based on the world location
        long localSeed = HashUtil.hash(seed, pos.getX(), pos.getZ());
        Random random = new Random(localSeed);

        applyRandomPermutations(mutatedCopy, random);

        return mutatedCopy;
    }

    public static BushCluster getMutatedTemplate(BushConfig config, BushPos pos, int seed) {
        // Steps start at 1, so an age below 0.05 floors to 0 and is clamped up to step 1.
        int ageStep = MathUtil.clamp(MathUtil.floor(pos.age * 20), 1, 20);
        PaletteKey key = new PaletteKey(config.getKey(), ageStep);
        BushCluster master = BUSH_PALETTES.get(key);
        // Unlike the tree path, this fallback logs nothing and is seeded from pos.hashCode()
        // rather than the seed argument.
        if (master == null) {
            return new BushCluster(config.getKey(), pos.hashCode());
        }

        // For bushes, the blob structure itself is just a clone
        return master.copyOf();
    }

    /**
     * Walks the node array once, releasing each leaf node, and any cluster it owns, with
     * probability 0.215, and rotating the subtree of each node whose parent is the trunk. Clusters
     * are then realigned or dropped, and verifyAfterGen runs last.
     */
    private static void applyRandomPermutations(TreeGraph graph, Random random) {
        // Loop through structural branch nodes and randomize them
        for (TreeNode node : graph.nodes) {
            if (node == null) continue;

            if (TreeUtil.isLeafNode(node) && random.nextFloat() < 0.215f) {
                // Randomly snap/remove this branch completely

                // free resources
                if (node.leaf != -1) graph.releaseCluster(node.leaf);
                graph.releaseNode(node.key);
                continue;
            }

            // Only jitter branch segments (main branch splits)
            if (isMainBranchSplit(graph, node)) {
                float randomAngle = MathUtil.toRadians((random.nextFloat() * 6.2831855f));

                // isMainBranchSplit already confirmed node.parent is not -1. If that slot is null,
                // the pivot is the node itself, so the node stays put and its children rotate
                // around it.
                TreeNode parent = graph.nodes[node.parent];
                float tX = (parent != null) ? parent.posX : node.posX;
                float tZ = (parent != null) ? parent.posZ : node.posZ;

                float cosA = MathUtil.cos(randomAngle);
                float sinA = MathUtil.sin(randomAngle);

                // Do recursive 2D rotation around the parental structural node
                rotateBranchHierarchy(graph, node, tX, tZ, cosA, sinA);
            }
        }

        // The rotation moved nodes but not the clusters' stored block coordinates, so they are
        // realigned here.
        moveClustersBackToRotatedNodes(graph, random);

        TreeBuilder.verifyAfterGen(graph);
    }

    /**
     * Clusters whose node TreeUtil.isNodeNearEdge rejects are released. Each remaining cluster is
     * snapped to its node's position, rounded to integers.
     */
    private static void moveClustersBackToRotatedNodes(TreeGraph graph, Random random) {
        for (LeafCluster cluster : graph.clusters) {
            if (cluster == null) continue;
            TreeNode node = graph.nodes[cluster.node];

            if (!TreeUtil.isNodeNearEdge(graph, node)) {
                graph.releaseCluster(cluster.key);
                continue;
            }

            cluster.x = MathUtil.round(node.posX);
            cluster.y = MathUtil.round(node.posY);
            cluster.z = MathUtil.round(node.posZ);
        }
    }

    /**
     * Holds only for a node whose parent is in the trunk state; a root node, with parent -1, never
     * qualifies.
     */
    private static boolean isMainBranchSplit(TreeGraph graph, TreeNode node) {
        if (node.parent != -1) {
            TreeNode parent = graph.nodes[node.parent];
            return parent.state == TreeStates.trunk;
        }
        return false;
    }

    /**
     * Rotates the node and, through left and right recursion, its whole subtree by one angle about
     * (tX, tZ), leaving y unchanged. An offset of (1, 0) with cosA 0 and sinA 1 becomes (0, 1).
     */
    private static void rotateBranchHierarchy(TreeGraph graph, TreeNode current, float tX, float tZ, float cosA, float sinA) {
        float oldX = current.posX - tX;
        float oldZ = current.posZ - tZ;

        current.posX = tX + (oldX * cosA - oldZ * sinA);
        current.posZ = tZ + (oldX * sinA + oldZ * cosA);

        if (current.left != -1) rotateBranchHierarchy(graph, graph.nodes[current.left], tX, tZ, cosA, sinA);
        if (current.right != -1) rotateBranchHierarchy(graph, graph.nodes[current.right], tX, tZ, cosA, sinA);
    }
}
