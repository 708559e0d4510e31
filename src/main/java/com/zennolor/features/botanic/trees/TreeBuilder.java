/*
 * Grows a tree stored as a binary graph of nodes in graph.nodes, linked by integer keys in left,
 * right and parent, with -1 meaning no link. transferNutrients spreads nutrient volume from node 0
 * down the tree, thickening nodes and recording leaf nodes as active meristems. grow extends a
 * node toward its target length or, once it is long and thick enough, splits it into two children
 * through splitTrunk, splitRoot or splitBranch and the shared split. New children take their keys
 * and leaf clusters from the graph's availableNodes and availableClusters pools, so no nodes are
 * added when a pool is empty. verifyAfterGen resolves leaves that several clusters place at one
 * world position, and getSeasonRule picks the seasonal rule to use.
 */
package com.zennolor.features.botanic.trees;

import com.zennolor.api.categorization.Season;
import com.zennolor.api.features.botanic.trees.config.BranchRule;
import com.zennolor.api.features.botanic.trees.config.TreeConfig;
import com.zennolor.api.features.botanic.trees.config.TreeSeasonalRule;
import com.zennolor.core.pos.INeighbours;
import com.zennolor.core.pos.Pos3;
import com.zennolor.core.vector.Vec3;
import com.zennolor.features.botanic.ClusterUtil;
import com.zennolor.features.botanic.trees.graph.TreeGraph;
import com.zennolor.features.botanic.trees.graph.TreeNode;
import com.zennolor.features.botanic.trees.graph.TreeStates;
import com.zennolor.features.botanic.trees.leaf.LeafBuilder;
import com.zennolor.features.botanic.trees.leaf.LeafCluster;
import com.zennolor.math.Distance;
import com.zennolor.math.MathUtil;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * All split randomness comes from this single unseeded Random shared by every call. Splits
 * therefore differ between runs even for the same graph seed, which this class passes only to
 * applyWind.
 */
public class TreeBuilder implements INeighbours {
    protected static final Random rand = new Random();

    public static void verifyAfterGen(TreeGraph graph) {
        // Maps each claimed world position to the index of the cluster that claimed it. Clusters
        // are visited in array order, so the lowest-indexed cluster keeps a shared position.
        Map<Pos3, Integer> verifiedTreeLeaves = new ConcurrentHashMap<>();

        for (int i = 0; i < graph.clusters.length; i++) {
            LeafCluster cluster = graph.clusters[i];
            if (cluster == null) continue;
            TreeNode node = graph.nodes[cluster.node];
            if (node == null) continue;
            // Each cluster is read as a 7×7×7 box centred on its node's rounded position, with
            // offsets -3..3 mapped to local coordinates 0..6.
            for (int x = -3; x <= 3; x++) {
                for (int y = -3; y <= 3; y++) {
                    for (int z = -3; z <= 3; z++) {
                        int idx = ClusterUtil.get1DIndex(x + 3, y + 3, z + 3, 7, 7);
                        if (TreeUtil.isLeaf(cluster.getState(idx))) {
                            Pos3 pos = new Pos3(MathUtil.round(node.posX) + x, MathUtil.round(node.posY) + y, MathUtil.round(node.posZ) + z);
                            if (verifiedTreeLeaves.containsKey(pos)) {
                                // another cluster already placed a leaf at this world position
                                cluster.setState(idx, TreeStates.unownedLeaf);
                            } else {
                                verifiedTreeLeaves.put(pos, i);
                            }
                        }
                    }
                }
            }
        }
    }

    public static void transferNutrients(TreeGraph graph, TreeConfig config, TreeSeasonalRule seasonalRule, float volume) {
        // Scales the incoming amount by the tree's maximum depth and the season's growth modifier.
        // For example, max depth 6, modifier 0.5 and volume 2 give 6, and a graph younger than 8
        // gets about π times that, 18.85.
        float vol = config.getMaxDepth() * seasonalRule.growthModifier() * volume;
        transferNutrients(graph.nodes[0], graph, config, graph.age < 8 ? 3.1415927f * vol : vol);
        // Runs after distribution, so whatever the recursion added to nodes 0 and 1 is replaced.
        // Node 0 becomes 1.382 times node 1, and node 1 becomes 1.215 times its right child when
        // that child exists.
        if (graph.nodes[1] != null) {
            graph.nodes[0].volume = 1.382f * graph.nodes[1].volume;
            int i = graph.nodes[1].right;
            if (i != -1 && graph.nodes[i] != null) {
                graph.nodes[1].volume = 1.215f * graph.nodes[i].volume;
            }
        }
    }

    private static void transferNutrients(TreeNode node, TreeGraph graph, TreeConfig config, float volume) {
        // Recursion ends at a missing node or once the remaining volume is 0.0625 or less. The
        // negated comparison also stops on NaN.
        if (node == null || !(volume > 0.0625f)) return;

        boolean trunk = node.state == TreeStates.trunk;
        boolean roots = node.state == TreeStates.roots;

        float lenSQ = (node.posX * node.posX + node.posY * node.posY + node.posZ * node.posZ);
        // The rule is chosen by squared distance from the origin across all three axes, divided by
        // the squared radius. With radius 4, a node at (2, 2, 0) gives 8/16 = 0.5 and gets the
        // inner rule.
        BranchRule rule = lenSQ / (config.traits().radius() * config.traits().radius()) > 0.57f ? config.outerRule() : config.innerRule();
        float ratio = trunk ? config.trunkRule().volumeRatio() : rule.volumeRatio();
        float maxWidth = (trunk || roots) ? config.trunkRule().radius() : 1f;
        // The node is filled toward a cap, which is the trunk radius for trunk and root nodes and
        // 1 for all others. A node already above its cap gets nothing.
        float transfer = ratio * (maxWidth - node.volume);
        if (transfer < 0) {
            transfer = 0;
        } else if (trunk || roots) {
            float t = (1f / config.trunkRule().length());
            transfer *= t * (config.trunkRule().splitSize() * config.trunkRule().volumeRatio());
            if (roots) transfer *= 0.618f * (1f / node.depth);
        } else {
            // For example, ratio 0.5, current volume 0.2 and depth 2 give 0.5 × 0.8 = 0.4, then
            // 0.4 × 0.5 / 2 = 0.1 added to the node.
            transfer *= rule.volumeRatio() * (1f / node.depth);
        }
        node.volume += transfer;
        // If the transfer exceeds the incoming amount, the remainder goes negative and both
        // children return at the threshold check.
        volume -= transfer;
        if (TreeUtil.isBranch(node)) {
            TreeUtil.calcBranch(node);
        }
        if (TreeUtil.isLeafNode(node)) {
            // Leaf nodes end the descent, and their key is added with no contains check, unlike in
            // collectActiveMeristems.
            graph.activeMeristems.add((int) node.key);
        } else {
            if (node.left != -1) {
                // The left child gets the share 1 − ratio of what is left and the right child gets
                // the share ratio. With ratio 0.3 and 1.0 left, they receive 0.7 and 0.3.
                float v = (1f - ratio) * volume;
                transferNutrients(graph.nodes[node.left], graph, config, v);
            }
            if (node.right != -1) {
                float v = ratio * volume;
                transferNutrients(graph.nodes[node.right], graph, config, v);
            }
        }
    }

    public static void collectActiveMeristems(TreeNode node, TreeGraph graph) {
        if (node == null) return;
        // Only leaf nodes that have a parent are recorded. Each key and cluster index is added
        // only when not already present.
        if (TreeUtil.isLeafNode(node) && node.parent != -1) {
            if (!graph.activeMeristems.contains((int) node.key)) graph.activeMeristems.add((int) node.key);
            if (node.leaf != -1 && !graph.activeClusters.contains((int) node.leaf))
                graph.activeClusters.add((int) node.leaf);
        } else {
            if (node.left != -1) {
                collectActiveMeristems(graph.nodes[node.left], graph);
            }
            if (node.right != -1) {
                collectActiveMeristems(graph.nodes[node.right], graph);
            }
        }
    }

    public static void collectNodes(List<TreeNode> nodes, TreeNode node, TreeGraph graph) {
        if (node == null) return;
        // Pre-order: a node comes before its left subtree, which comes before its right subtree.
        nodes.add(node);
        if (node.left != -1) collectNodes(nodes, graph.nodes[node.left], graph);
        if (node.right != -1) collectNodes(nodes, graph.nodes[node.right], graph);
    }

    public static void grow(TreeNode node, TreeGraph graph, TreeConfig config, TreeSeasonalRule seasonalRule) {
        // The node with no parent, the base of the tree, is never moved or split here.
        if (node.parent == -1) return;
        TreeNode parent = graph.nodes[node.parent];
        boolean trunk = node.state == TreeStates.trunk;
        boolean root = node.state == TreeStates.roots;
        float length = TreeUtil.length(node, parent);
        BranchRule rule = getBranchRule(config, node);
        // Trunk and root nodes always grow, and other nodes grow only when the configured shape
        // accepts them.
        if (root || trunk || config.traits().shape().apply(node, config, graph)) {
            // Until TreeUtil.length reaches the target for the node's kind, the node only moves
            // along its direction. Splitting is considered only after that.
            if (length < (trunk ? config.trunkRule().length() : (root ? config.rootRule().rootLength() : rule.branchLength()))) {
                node.posX += MathUtil.float11(node.vecX);
                node.posY += MathUtil.float11(node.vecY);
                node.posZ += MathUtil.float11(node.vecZ);
                // graph.height tracks the highest rounded y reached by any non-root node.
                if (!root && node.posY > graph.height) graph.height = MathUtil.round(node.posY);
            } else if (node.volume > (trunk ? config.trunkRule().splitSize() : rule.splitSize()) && node.depth < config.getMaxDepth()) {
                if (trunk) {
                    splitTrunk(node, graph, seasonalRule, config);
                } else if (root) {
                    splitRoot(node, graph, seasonalRule, config);
                } else {
                    splitBranch(node, graph, config, seasonalRule, rule);
                }
            }
        }
    }

    private static BranchRule getBranchRule(TreeConfig config, TreeNode node) {
        float rad = config.traits().radius();
        // Unlike the private transferNutrients, the rule here depends only on the horizontal
        // coordinates x and z.
        float dist = Distance.fast_euclidean.apply(node.posX, node.posZ) / (rad * rad);
        return dist > 0.57f ? config.outerRule() : config.innerRule();
    }

    private static void splitTrunk(TreeNode node, TreeGraph graph, TreeSeasonalRule seasonalRule, TreeConfig config) {
        // The left child of a trunk split leaves in a random horizontal direction, with its rise
        // set by the inner rule's gravity angle. This vector is not normalized.
        float a = MathUtil.toRadians(rand.nextFloat(360f));
        Vec3 leftVec = new Vec3(
                MathUtil.cos(a),
                MathUtil.sin(MathUtil.toRadians(config.innerRule().gravity())),
                MathUtil.sin(a)
        );
        // With yaw and pitch both 0, rotate doubles the horizontal part before normalizing.
        // Direction (0.6, 0.8, 0) becomes about (0.83, 0.55, 0), leaning further out before the
        // wind weighting below.
        Vec3 rightVec = rotate(
                node,
                0f,
                0f
        );
        rightVec = Vec3.dot(rightVec, new Vec3(
                config.windRule().power(),
                0.57f,
                config.windRule().power()
        ));
        // A right direction rising less than 0.5 is reset to 0.57, so the continuing trunk keeps
        // climbing.
        if (rightVec.y < 0.5f) {
            rightVec.y = 0.57f;
        }
        split(rightVec, leftVec, node, graph, config, seasonalRule, true, false);
    }

    private static void splitRoot(TreeNode node, TreeGraph graph, TreeSeasonalRule seasonalRule, TreeConfig config) {
        // Roots deeper than the root rule's maximum depth stop splitting even when grow allows it.
        if (node.depth > config.rootRule().maxDepth()) return;
        // The coin flip decides which side turns which way. The right child always turns by 0.785
        // of the angle and the left child by the full angle.
        boolean flip = rand.nextBoolean();
        float angle0 = flip ? config.rootRule().angle() : -config.rootRule().angle();
        float angle1 = flip ? -config.rootRule().angle() : config.rootRule().angle();
        Vec3 rightVec = rotate(
                node,
                0.785f * angle0,
                config.rootRule().gravity()
        );
        Vec3 leftVec = rotate(
                node,
                angle1,
                config.rootRule().gravity()
        );
        float a = MathUtil.toRadians(rand.nextFloat(360f));
        Vec3 v = new Vec3(
                MathUtil.cos(a),
                MathUtil.sin(MathUtil.toRadians(config.rootRule().gravity())),
                MathUtil.sin(a)
        );
        // The two children are pulled toward opposite random horizontal directions, which spreads
        // the roots apart.
        leftVec = Vec3.blend(leftVec, v, 0.618f);
        rightVec = Vec3.blend(rightVec, Vec3.invert(v), 0.618f);
        // Only the right root is forced to point downward or level. The left root keeps whatever y
        // the blend gives.
        if (rightVec.y > 0) rightVec.y *= -1f;

        split(rightVec, leftVec, node, graph, config, seasonalRule, false, true);
    }

    private static void splitBranch(TreeNode node, TreeGraph graph, TreeConfig config, TreeSeasonalRule seasonalRule, BranchRule branchRule) {
        // Uses the same turning scheme as roots, but with the branch rule's angle and gravity and
        // no random spread.
        boolean flip = rand.nextBoolean();
        float angle0 = flip ? branchRule.angle() : -branchRule.angle();
        float angle1 = flip ? -branchRule.angle() : branchRule.angle();
        Vec3 rightVec = rotate(
                node,
                0.785f * angle0,
                branchRule.gravity()
        );
        Vec3 leftVec = rotate(
                node,
                angle1,
                branchRule.gravity()
        );
        split(rightVec, leftVec, node, graph, config, seasonalRule, false, false);
    }

    private static void split(Vec3 rightVec, Vec3 leftVec, TreeNode node, TreeGraph graph, TreeConfig config, TreeSeasonalRule rule, boolean trunk, boolean root) {
        // Children start 1.215 times their direction vector away from the parent.
        float l = 1.215f;
        float rx = node.posX + l * rightVec.x;
        float ry = node.posY + l * rightVec.y;
        float rz = node.posZ + l * rightVec.z;
        // Each child needs a free key from availableNodes. When the pool is empty, that child is
        // not created and the parent keeps its previous link on that side.
        if (!graph.availableNodes.isEmpty()) {
            short key = graph.availableNodes.poll().shortValue();
            node.right = key;
            TreeNode nodeRight = new TreeNode(
                    key,
                    node.key,
                    TreeStates.branch_0,
                    rx,
                    ry,
                    rz,
                    rightVec.x,
                    rightVec.y,
                    rightVec.z
            );
            nodeRight.depth = (byte) (node.depth + 1);
            // In a trunk split only the right child can stay trunk, and only while it is below the
            // configured tree height. Otherwise it keeps the branch_0 state.
            if (trunk && nodeRight.posY < config.traits().height()) {
                nodeRight.state = TreeStates.trunk;
            }
            if (root) nodeRight.state = TreeStates.roots;
            TreeUtil.applyWind(graph.seed, nodeRight, config.windRule());
            // Root children never get a leaf cluster, and other children get one only while
            // availableClusters has keys.
            if (!root && !graph.availableClusters.isEmpty()) {
                short clusterKey = graph.availableClusters.poll().shortValue();
                nodeRight.leaf = clusterKey;
                graph.clusters[clusterKey] = LeafBuilder.build(clusterKey, nodeRight, config.traits().leafShape());
            }
            graph.nodes[key] = nodeRight;
        }
        float lx = node.posX + l * leftVec.x;
        float ly = node.posY + l * leftVec.y;
        float lz = node.posZ + l * leftVec.z;
        if (!graph.availableNodes.isEmpty()) {
            short key = graph.availableNodes.poll().shortValue();
            node.left = key;
            TreeNode nodeLeft = new TreeNode(
                    key,
                    node.key,
                    TreeStates.branch_0,
                    lx,
                    ly,
                    lz,
                    leftVec.x,
                    leftVec.y,
                    leftVec.z
            );
            nodeLeft.depth = (byte) (node.depth + 1);
            TreeUtil.applyWind(graph.seed, nodeLeft, config.windRule());
            if (root) nodeLeft.state = TreeStates.roots;
            if (!root && !graph.availableClusters.isEmpty()) {
                short clusterKey = graph.availableClusters.poll().shortValue();
                nodeLeft.leaf = clusterKey;
                graph.clusters[clusterKey] = LeafBuilder.build(clusterKey, nodeLeft, config.traits().leafShape());
            }
            graph.nodes[key] = nodeLeft;
        }
    }

    private static Vec3 rotate(TreeNode node, float yaw, float pitch) {
        yaw = MathUtil.toRadians(yaw);
        pitch = MathUtil.toRadians(pitch);
        float cosYaw = MathUtil.cos(yaw);
        float sinYaw = MathUtil.sin(yaw);
        // The yaw-rotated horizontal direction is added to the original one, so the result points
        // halfway between them. Direction (1, 0, 0) with yaw 90 gives (1, 0, -1), which normalizes
        // to about (0.71, 0, -0.71), a 45 degree turn.
        float x1 = node.vecX + node.vecX * cosYaw + node.vecZ * sinYaw;
        float z1 = node.vecZ + node.vecZ * cosYaw - node.vecX * sinYaw;
        return Vec3.normalize(new Vec3(
                x1,
                node.vecY + MathUtil.sin(pitch),
                z1
        ));
    }

    public static TreeSeasonalRule getSeasonRule(TreeConfig config, Season currentSeason) {
        // An exact match for the season is returned directly. The casts expect the map to hold
        // TreeSeasonalRule values.
        if (config.seasonalRules().containsKey(currentSeason)) return (TreeSeasonalRule) config.seasonalRules().get(currentSeason);

        // Season order is the enum's declaration order, which the searches below walk.
        int currentIndex = currentSeason.ordinal();

        // fall back to the closest earlier season, then to the closest later one
        for (int i = currentIndex; i >= 0; i--) {
            if (config.seasonalRules().containsKey(Season.values()[i])) return (TreeSeasonalRule) config.seasonalRules().get(Season.values()[i]);
        }
        for (int i = currentIndex + 1; i < Season.values().length; i++) {
            if (config.seasonalRules().containsKey(Season.values()[i])) return (TreeSeasonalRule) config.seasonalRules().get(Season.values()[i]);
        }
        // Reached only when the config has no seasonal rule for any season.
        throw new RuntimeException("No valid season found for seasonal rule!");
    }

}
