/*
 * Grows a tree graph from a dome config through skeleton iterations and updates its leaf clusters
 * after each batch. It then checks the age, that the node count grows, that the graph renders to a
 * voxel map, and that it survives a ByteEncoder round trip. The run copies two key presses: a
 * single iteration, then a batch of age / 8 iterations. The round trip is judged on node count,
 * age and the whole rendered map, byte by byte, so a lost field that changes the drawing fails the
 * test.
 */
package com.zennolor.features.botanic.trees;

import com.zennolor.api.categorization.Season;
import com.zennolor.api.features.botanic.trees.config.TreeConfig;
import com.zennolor.api.features.botanic.trees.config.TreeSeasonalRule;
import com.zennolor.features.ByteEncoder;
import com.zennolor.features.botanic.trees.graph.TreeGraph;
import com.zennolor.features.botanic.trees.graph.TreeShape;
import com.zennolor.features.botanic.trees.leaf.LeafShape;
import com.zennolor.features.botanic.trees.util.VoxMapRenderer;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TreePaletteBuilderTest {

    @Test
    void iterationsGrowTheGraphAndItSurvivesEncoding() {
        // TreeViewer's keys: Space runs one iteration, M eleven (age 90 / 8), each then updating leaves.
        TreeConfig config = new TreeConfig.Builder("id", "name")
                .setTreeTraits(90, TreeShape.dome, LeafShape.circleSmall, 6, 8, false)
                .setSeasonalRule(Season.EARLY_SUMMER, new TreeSeasonalRule.Builder().setGrowthChange(0.570f).setGrowthModifier(0.785f))
                .build();
        TreeSeasonalRule rule = TreeBuilder.getSeasonRule(config, Season.MID_SUMMER);
        TreeGraph graph = TreeGraph.create("species", 11, 1.0f);
        // Indexed by press number 1 and 2, so slot 0 stays unused.
        int[] nodes = new int[3];
        for (int press = 1; press <= 2; press++) {
            // Press 1 runs 1 iteration and press 2 runs 90 / 8 = 11 in integer division, 12 in
            // all, which is the age checked below.
            int steps = press == 1 ? 1 : config.traits().age() / 8;
            for (int i = 0; i < steps; i++) TreePaletteBuilder.doSkeletonIteration(graph, config, rule);
            // Leaves are updated once per batch, with the batch length passed as steps.
            TreePaletteBuilder.updateLeafClusters(graph, config, Season.MID_SUMMER, rule, steps);
            TreeBuilder.verifyAfterGen(graph);
            nodes[press] = TreePaletteBuilder.nodeCount(graph);
        }
        assertEquals(12, graph.age);
        // At least 3 nodes after the first iteration, and more than 5 added by the next eleven.
        assertTrue(nodes[1] >= 3 && nodes[2] > nodes[1] + 5, nodes[1] + " then " + nodes[2] + " nodes");

        byte[] map = new byte[VoxMapRenderer.length], copyMap = new byte[VoxMapRenderer.length];
        VoxMapRenderer.render(map, graph);
        int drawn = 0;
        for (byte b : map) if (b != 12) drawn++;
        // The tree must cover more voxels than it has nodes.
        assertTrue(drawn > nodes[2], "voxels drawn: " + drawn);
        // The decoded graph has the same nodes and age, and draws the same tree.
        TreeGraph copy = (TreeGraph) ByteEncoder.convertBytesToObject(ByteEncoder.convertObjectToBytes(graph));
        assertEquals(nodes[2], TreePaletteBuilder.nodeCount(copy));
        assertEquals(12, copy.age);
        VoxMapRenderer.render(copyMap, copy);
        // Equal maps show the decoded graph draws exactly the same tree.
        assertArrayEquals(map, copyMap);
    }
}
