/*
 * Contract TreeSource uses to drive a tree's block entity. spawn attaches a graph, update advances
 * one step, and fell tears the tree down. cycle, isFelled and graph report state so the block can
 * choose its next tick.
 */
package torveno.api.block.tree.entity;

import com.zennolor.features.botanic.trees.graph.TreeGraph;

import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_5819;

public interface ITreeEntity {
    public void fell(class_1936 world, class_2338 pos, class_2248 block);

    void spawn(TreeGraph graph, class_2338 pos, class_1936 world);

    void spawnTree(class_1936 world, class_2338 pos);

    void update(class_1936 world, class_2338 pos, class_5819 random);

    public int cycle();

    public boolean isFelled();

    public boolean breakBranch(class_1937 level, class_2338 breakPos);

    public TreeGraph graph();
}
