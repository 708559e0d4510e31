package torveno.api.registry.defaults;

import com.zennolor.features.botanic.trees.graph.TreeGraph;
import com.zennolor.features.botanic.trees.graph.TreeNode;

import java.util.List;

import net.minecraft.class_1269;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;

import torveno.api.block.tree.entity.ActiveTrees;
import torveno.api.block.tree.entity.ITreeEntity;
import torveno.api.block.tree.render.TreeReader;
import torveno.api.registry.event.LogBreakCallBack;

/**
 * The mod's own event listeners: a broken branch block breaks the branch off the tree it belongs
 * to, with everything that grows from it.
 */
public class ApiEvents {

    public static void initialize() {
        LogBreakCallBack.EVENT.register(ApiEvents::breakBranch);
    }

    /**
     * Only trees placed in this world whose graph runs through pos are asked, since
     * ITreeEntity.breakBranch first finishes the tree's current growth cycle. The first tree that
     * breaks a branch gives SUCCESS; on the client, or when no tree holds pos, this passes.
     */
    private static class_1269 breakBranch(class_1937 world, class_2338 pos) {
        if (world.method_8608()) return class_1269.field_5811;

        // A copy, since breaking can fell a tree and so change the set
        for (ITreeEntity tree : List.copyOf(ActiveTrees.getTrees())) {
            if (!(tree instanceof class_2586 entity) || world.method_8321(entity.method_11016()) != entity) continue;
            if (tree.isFelled() || !runsThrough(tree.graph(), entity.method_11016(), pos)) continue;

            if (tree.breakBranch(world, pos)) return class_1269.field_5812;
        }
        return class_1269.field_5811;
    }

    /**
     * Whether pos lies on the line from any node to its parent, with the node positions taken
     * relative to origin, the tree's source block.
     */
    private static boolean runsThrough(TreeGraph graph, class_2338 origin, class_2338 pos) {
        for (TreeNode node : graph.nodes) {
            if (node != null && node.parent != -1 && graph.nodes[node.parent] != null
                    && TreeReader.isPointOnLine(pos, origin, node, graph.nodes[node.parent])) {
                return true;
            }
        }
        return false;
    }
}
