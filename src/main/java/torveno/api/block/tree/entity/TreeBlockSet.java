/*
 * Resolves the five blocks a tree places from its graph's TreeConfig, and TreeEntity calls it
 * after a graph is spawned or read. Log, leaves and branch use the config id as namespace with the
 * family plus a suffix. The sapling uses the name plus _source_sapling. Roots are looked up from
 * the root rule's soil key as one whole identifier string.
 */
package torveno.api.block.tree.entity;

import com.zennolor.api.features.botanic.trees.config.TreeConfig;
import com.zennolor.features.botanic.trees.TreeUtil;
import com.zennolor.features.botanic.trees.graph.TreeGraph;

import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public record TreeBlockSet(class_2248 log, class_2248 roots, class_2248 leaves, class_2248 branch, class_2248 sapling) {
    public static TreeBlockSet load(TreeGraph graph) {
        TreeConfig config = TreeUtil.getConfig(graph);
        // For example, id "x" and family "oak" give x:oak_log, x:oak_leaves and x:oak_branch.
        return new TreeBlockSet(
                class_7923.field_41175.method_63535(class_2960.method_60655(config.id(), config.family() + "_log")),
                class_7923.field_41175.method_63535(class_2960.method_60654(config.rootRule().soilKey())),
                class_7923.field_41175.method_63535(class_2960.method_60655(config.id(), config.family() + "_leaves")),
                class_7923.field_41175.method_63535(class_2960.method_60655(config.id(), config.family() + "_branch")),
                class_7923.field_41175.method_63535(class_2960.method_60655(config.id(), config.name() + "_source_sapling"))
        );
    }
}
