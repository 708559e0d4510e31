// Stand-in for Minecraft's ambient sounds (net.minecraft.class_12194), only the members this project calls.
package net.minecraft;

/** The sound a biome plays around the player. */
public record class_12194(class_6880<class_3414> sound) {
}
