// Stand-in for Minecraft's Element (net.minecraft.class_364), only the members this project calls.
package net.minecraft;

/**
 * A widget of a screen. The stand-in client draws nothing, so a widget is its label and what a
 * person can do with it.
 */
public interface class_364 {
    /** The label a person knows the widget by. */
    class_2561 getMessage();
}
