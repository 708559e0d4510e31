/*
 * Resolves a bush cluster's branch, leaves and sapling blocks by building identifiers from its
 * config and looking each one up with method_63535.
 */
package torveno.api.block.flora.bush;

import com.zennolor.features.botanic.bush.BushCluster;

import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public record BushBlockSet (class_2248 branch, class_2248 leaves, class_2248 sapling) {
    /**
     * The branch and leaves paths use config.family() and the sapling path uses config.name(), all
     * under the namespace config.id(); for example, family "oak" gives the path "oak_bush_branch".
     */
    public static BushBlockSet load(BushCluster cluster) {
        var config = cluster.getConfig();
        return new BushBlockSet(
                class_7923.field_41175.method_63535(class_2960.method_60655(config.id(), config.family() + "_bush_branch")),
                        class_7923.field_41175.method_63535(class_2960.method_60655(config.id(), config.family() + "_bush_leaves")),
                        class_7923.field_41175.method_63535(class_2960.method_60655(config.id(), config.name() + "_sapling")));
    }
}
