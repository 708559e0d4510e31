// Stand-in for Minecraft's BakedQuad (net.minecraft.class_777), only the members this project calls.
package net.minecraft;

/** One face of a model, ready to draw: the x, y, z of its four corners, one after the other. */
public record class_777(float[] positions) {
}
