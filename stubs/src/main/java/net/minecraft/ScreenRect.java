// Stand-in for Minecraft's ScreenRect, a rectangle of the screen that GUI drawing is clipped to (its
// scissor area). The project only passes null for it (no clipping), so the stand-in's name is the
// readable one and it has no members.
package net.minecraft;

/** A rectangle of the screen drawing is clipped to. */
public final class ScreenRect {
    private ScreenRect() {}
}
