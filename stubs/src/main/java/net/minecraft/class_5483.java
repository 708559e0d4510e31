// Stand-in for Minecraft's SpawnSettings (net.minecraft.class_5483), only the members this project calls.
package net.minecraft;

/** The mobs a biome spawns; this project spawns none of its own. */
public class class_5483 {
    public static final class_5483 EMPTY = new class_5483();
}
