/*
 * Base for botanic spawn positions: a world x/z position with a registry key, an age and a radius.
 * It also derives the position within its 16 x 16 chunk.
 */
package com.zennolor.api.features.botanic;

import com.zennolor.core.pos.Pos2;

public abstract class BotanicSpawnPos extends Pos2 {

    public final String key;

    public final float age;
    public final float radius;

    public BotanicSpawnPos(String key, int x, int z, float age, float radius) {
        super(x, z);
        this.key = key;
        this.age = age;
        this.radius = radius;
    }

    public String getKey() {
        return key;
    }

    /**
     * Keeps the low four bits, giving 0..15 even for negative coordinates: 35 gives 3, and -1
     * gives 15.
     */
    private static int bitwiseCoord(int pos) {
        return pos & 0b1111; // local coordinate within the chunk
    }

    public int getChunkX() {
        return bitwiseCoord(getX());
    }

    public int getChunkZ() {
        return bitwiseCoord(getZ());
    }

    public float getAge() {
        return age;
    }
}
