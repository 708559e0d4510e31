// Stand-in for Minecraft's NoiseConfig (net.minecraft.class_7138), only the members this project calls.
package net.minecraft;

/** Passed through the generator's steps: the noise settings of a world. This project reads nothing from it. */
public class class_7138 {
}
