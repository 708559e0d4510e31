/*
 * Block entity that holds a tree's TreeGraph and the TreeBlockSet resolved from it, turning the
 * block's ticks into TreeGrowth steps. spawn stores the graph at spawnCycle and schedules a first
 * tick 180 ticks later. update then draws the tree once through spawnTree. After that, each call
 * runs one growth step or, once felled, one fell iteration. A null graph means no tree: cycle
 * reports -99 and isFelled reports true.
 */
package torveno.api.block.tree.entity;

import com.zennolor.features.ByteEncoder;
import com.zennolor.features.botanic.trees.TreeBuilder;
import com.zennolor.features.botanic.trees.graph.TreeGraph;
import com.zennolor.features.botanic.trees.graph.TreeNode;
import com.zennolor.features.botanic.trees.leaf.LeafCluster;

import java.util.Optional;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2591;
import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_2622;
import net.minecraft.class_2680;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

import torveno.api.block.tree.render.TreeReader;
import torveno.api.block.tree.render.TreeRenderer;
import torveno.api.registry.defaults.ApiEntities;

public class TreeEntity extends class_2586 implements ITreeEntity{
    /**
     * Cycle value marking a graph that is attached but not yet drawn into the world.
     */
    private static final int spawnCycle = -1;
    protected TreeGraph graph;
    /**
     * Derived from graph and never saved, so it is rebuilt on read and lazily wherever it is found
     * null.
     */
    protected TreeBlockSet blockSet;

    public TreeEntity(class_2591<?> blockEntityType, class_2338 pos, class_2680 state) {
        super(blockEntityType, pos, state);
    }

    public TreeEntity(class_2338 pos, class_2680 state) {
        super(ApiEntities.treeEntity, pos, state);
    }

    public void loadBlocks() {
        blockSet = TreeBlockSet.load(graph);
    }

    @Nullable
    public class_2596<class_2602> method_38235() {
        return class_2622.method_38585(this);
    }

    @Override
    protected void method_11007(class_11372 view) {
        super.method_11007(view);

        if (graph != null) {
            // Only a non-null graph is written; with none, the key is absent and a read skips it.
            byte[] array = ByteEncoder.convertObjectToBytes(graph);
            view.putByteArray("graph", array);
        }
    }

    @Override
    protected void method_11014(class_11368 view) {
        super.method_11014(view);
        Optional<byte[]> array = view.getOptionalByteArray("graph");
        if (array.isPresent()) {
            graph = (TreeGraph) ByteEncoder.convertBytesToObject(array.get());
            // blockSet is rebuilt here because only the graph is stored.
            loadBlocks();
        }
    }

    @Override
    public void method_10996() {
        super.method_10996();
        // Tracking happens only when the world's method_8608 returns false.
        if (field_11863 != null && !field_11863.method_8608()) ActiveTrees.add(this);
    }

    @Override
    public void method_11012() {
        if (field_11863 != null && !field_11863.method_8608()) ActiveTrees.remove(this);
        super.method_11012();
    }

    public void fell(class_1936 world, class_2338 pos, class_2248 block) {
        if (graph != null) {
            // The loop repeats fellIteration until it reports done, so the whole tree is cleared
            // in this one call, and the graph is then dropped. With no graph, only pos is set to
            // the default state of class_2246.field_10124 with flags 11.
            graph.isFelled = true;
            if (blockSet == null) loadBlocks();
            while (!TreeGrowth.fellIteration(graph, blockSet, world, pos));
            graph = null;
        } else {
            world.method_8652(pos, class_2246.field_10124.method_9564(), 11);
        }
    }

    @Override
    public void spawn(TreeGraph graph, class_2338 pos, class_1936 world) {
        this.graph = graph;
        // spawn resets the felled flag and sets the cycle itself. The 20 * 9 = 180 delay is
        // scheduled for whatever block currently sits at pos.
        this.graph.isFelled = false;
        loadBlocks();
        graph.cycle = spawnCycle;
        ActiveTrees.add(this);

        world.method_64310(pos, world.method_8320(pos).method_26204(), 20 * 9);
    }

    public void update(class_1936 world, class_2338 pos, class_5819 random) {
        if (graph != null) {
            if (blockSet == null) {
                loadBlocks();
            }

            // The first update after spawn only draws the tree and sets cycle 0; growth starts on
            // the following call.
            if (graph.cycle == spawnCycle) {
                spawnTree(world, pos);
                return;
            }

            // Remove
            if (graph.isFelled && graph.cycle == 0) {
                if (TreeGrowth.fellIteration(graph, blockSet, world, pos)) {
                    // Once done, the graph is dropped, so cycle() becomes -99 and isFelled() true.
                    graph = null;
                    world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
                }

                // Update
            } else {
                TreeGrowth.doUpdateTick(graph, blockSet, world, pos, random);
            }
        }
    }

    public void spawnTree(class_1936 world, class_2338 pos) {
        if (graph==null)
            return;

        // Each cluster is drawn as leaves and then read back, so it records what actually stands
        // in the world. Branches are drawn afterwards from the root node, nodes[0].
        for (LeafCluster cluster : graph.clusters) {
            if (cluster == null) continue;
            TreeRenderer.renderCluster(world, pos, blockSet.leaves().method_9564(), cluster);
            TreeReader.readClusterBlocks(world, pos, blockSet, cluster);
        }

        TreeBuilder.verifyAfterGen(graph);
        TreeRenderer.renderTreeGraph(world, pos, blockSet, graph, graph.nodes[0], false);

        graph.cycle=0;
    }

    public int cycle() {
        if (graph==null)
            return -99;
        return graph.cycle;
    }

    public boolean isFelled() {
        if (graph==null)
            return true;
        return graph.isFelled;
    }

    public boolean breakBranch(class_1937 level, class_2338 breakPos) {
        if (graph==null)
            return false;

        // fully grow before breaking branch
        while (graph.cycle!=0) {
            // Growth steps run at the entity's own position until the cycle is back at 0, so the
            // cut happens between rounds.
            TreeGrowth.doUpdateTick(graph, blockSet, level, field_11867, level.method_8409());
        }

        // The first node whose segment to its parent contains breakPos is removed together with
        // its subtree. The result is false when no segment matches.
        for (TreeNode node : graph.nodes) {
            if (node != null && node.parent!=-1) {
                TreeNode parent = graph.nodes[node.parent];
                if (TreeReader.isPointOnLine(breakPos, field_11867, node, parent)) {
                    TreeBuilder.verifyAfterGen(graph);
                    TreeGrowth.removeBranch(node, parent, level, blockSet, field_11867, graph);
                    return true;
                }
            }
        }
        return false;
    }

    public TreeGraph graph() {
        return graph;
    }
}
