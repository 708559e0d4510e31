/*
 * Static set of live tree entities that TreeEntity adds itself to and removes itself from;
 * getTrees returns the live set itself, so callers see later changes.
 */
package torveno.api.block.tree.entity;

import java.util.HashSet;
import java.util.Set;

public class ActiveTrees {
    private static final Set<ITreeEntity> TREES = new HashSet<>();

    public static void add(ITreeEntity tree) {
        TREES.add(tree);
    }

    public static void remove(ITreeEntity tree) {
        TREES.remove(tree);
    }

    public static Set<ITreeEntity> getTrees() {
        return TREES;
    }
}
