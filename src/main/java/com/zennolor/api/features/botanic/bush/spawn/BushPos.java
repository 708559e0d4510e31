/*
 * A placed bush at a world position. It carries a cluster built from its key and its own hash
 * code, and resolves its full config from the bush registry by key.
 */
package com.zennolor.api.features.botanic.bush.spawn;

import com.zennolor.api.features.botanic.BotanicSpawnPos;
import com.zennolor.api.features.botanic.bush.config.BushConfig;
import com.zennolor.features.botanic.bush.BushCluster;
import com.zennolor.registeries.WorldRegistries;

public class BushPos extends BotanicSpawnPos {

    private BushCluster graph;

    public BushPos( String key, int x, int z, float age, float radius) {
        super(key, x, z, age, radius);
        // hashCode is called while this object is still being constructed, and the result seeds
        // the cluster.
        this.graph = new BushCluster(key, hashCode());
    }

    /**
     * Looked up in the registry on every call rather than cached.
     */
    public BushConfig getConfig() {
        return WorldRegistries.BUSHES.get(key);
    }

    public BushCluster getGraph() {
        return graph;
    }

    /**
     * Replaces the cluster created in the constructor.
     */
    public void setGraph(BushCluster graph) {
        this.graph = graph;
    }
}
