// Stand-in for Minecraft's BiomeAccess (net.minecraft.class_4543), only the members this project calls.
package net.minecraft;

/** Passed through the generator's steps: the biome lookup of a world. This project reads nothing from it. */
public class class_4543 {
}
