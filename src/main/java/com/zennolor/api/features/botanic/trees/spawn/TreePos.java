/*
 * Spawn position for one tree that, beyond the inherited key, coordinates, age and radius, holds a
 * TreeGraph that stays null until setGraph is called, and looks up its TreeConfig in the tree
 * registry by key on each call.
 */
package com.zennolor.api.features.botanic.trees.spawn;

import com.zennolor.api.features.botanic.BotanicSpawnPos;
import com.zennolor.api.features.botanic.trees.config.TreeConfig;
import com.zennolor.features.botanic.trees.graph.TreeGraph;
import com.zennolor.registeries.WorldRegistries;

public class TreePos extends BotanicSpawnPos {

    private TreeGraph graph=null;


    public TreePos(String key, int x, int z, float age, float radius) {
        super(key, x, z, age, radius);
    }

    public void setGraph(TreeGraph graph) {
        this.graph = graph;
    }

    public TreeConfig getConfig() {
        return WorldRegistries.TREES.get(key);
    }

    public TreeGraph getGraph() {
        return graph;
    }
}
