// Stand-in for Minecraft's simple GUI element render state (one shape a screen submits to be drawn).
// The project calls none of its members under their intermediary names, so the stand-in's name is the
// readable one; the renderer is not rebuilt, so it has no members: the GUI only keeps what is submitted.
package net.minecraft;

/** A shape submitted for drawing on a screen, with its pipeline, textures, pose and scissor area. */
public interface SimpleGuiElementRenderState {
}
