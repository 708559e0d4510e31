// Stand-in for Minecraft's SpawnHelper (net.minecraft.class_1948), only the members this project calls.
package net.minecraft;

/** Spawns mobs when chunks are made. */
public final class class_1948 {
    private class_1948() {}

    /** populateEntities(world, biome, chunkPos, random): the biome's spawn settings; none here spawn anything */
    public static void method_8661(class_5281 world, class_6880<class_1959> biome, class_1923 chunkPos, class_5819 random) {
    }
}
