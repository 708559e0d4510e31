// Stand-in for Minecraft's Blender (net.minecraft.class_6748), only the members this project calls.
package net.minecraft;

/** Passed through the generator's steps: the blending of old and new terrain. This project reads nothing from it. */
public class class_6748 {
}
