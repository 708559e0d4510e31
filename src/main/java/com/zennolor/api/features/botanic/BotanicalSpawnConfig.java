/*
 * Base for spawn settings of one botanic kind: a key, a spawn chance and an age range. Each
 * subclass supplies how its full config is resolved.
 */
package com.zennolor.api.features.botanic;

public abstract class BotanicalSpawnConfig<T> {

    private final String key;
    private final float spawnChange;
    private final float minAge;
    private final float maxAge;

    public BotanicalSpawnConfig(String key, float spawnChange, float minAge, float maxAge) {
        this.key = key;
        this.spawnChange = spawnChange;
        this.minAge = minAge;
        this.maxAge = maxAge;
    }

    public String getKey() {
        return key;
    }

    public float getSpawnChange() {
        return spawnChange;
    }

    public abstract T getConfig();

    /**
     * Interpolates linearly between minAge and maxAge, so random is expected in 0..1. For example,
     * min 2, max 6 and random 0.25 gives 3.
     */
    public float getAge(float random) {
        var delta = maxAge - minAge;
        return minAge + random * delta;
    }

}
