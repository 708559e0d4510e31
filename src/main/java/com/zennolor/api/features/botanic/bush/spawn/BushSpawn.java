/*
 * Spawn settings for one bush kind. It adds a spawn radius to the shared key, chance and age
 * range, and resolves its bush config by key.
 */
package com.zennolor.api.features.botanic.bush.spawn;

import com.zennolor.api.features.botanic.BotanicalSpawnConfig;
import com.zennolor.api.features.botanic.bush.config.BushConfig;
import com.zennolor.registeries.WorldRegistries;

public class BushSpawn extends BotanicalSpawnConfig<BushConfig> {

    private final float spawnRadius;

    public BushSpawn(String key, float spawnChange, float spawnRadius, float minAge, float maxAge) {
        super(key, spawnChange, minAge, maxAge);
        this.spawnRadius = spawnRadius;
    }

    public float getSpawnRadius() {
        return spawnRadius;
    }

    /**
     * A registry lookup on each call, using the key stored in the base class.
     */
    @Override
    public BushConfig getConfig() {
        return WorldRegistries.BUSHES.get(getKey());
    }

}
