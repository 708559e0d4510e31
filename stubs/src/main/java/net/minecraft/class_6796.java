// Stand-in for Minecraft's PlacedFeature (net.minecraft.class_6796), only the members this project calls.
package net.minecraft;

/** A feature with its placement; known here only by key. */
public class class_6796 {
}
