/*
 * Spawn settings for one tree kind: the key, spawnChange value and age range go to the base class,
 * and getConfig looks up the TreeConfig in the tree registry by getKey on every call.
 */
package com.zennolor.api.features.botanic.trees.spawn;

import com.zennolor.api.features.botanic.BotanicalSpawnConfig;
import com.zennolor.api.features.botanic.trees.config.TreeConfig;
import com.zennolor.registeries.WorldRegistries;

public class TreeSpawn extends BotanicalSpawnConfig<TreeConfig> {
    public TreeSpawn(String key,float spawnChange, float minAge, float maxAge) {
        super(key,spawnChange, minAge, maxAge);
    }

    @Override
    public TreeConfig getConfig() {
        return WorldRegistries.TREES.get(getKey());
    }
}
