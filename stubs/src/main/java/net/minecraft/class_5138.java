// Stand-in for Minecraft's StructureAccessor (net.minecraft.class_5138), only the members this project calls.
package net.minecraft;

/** Passed through the generator's steps: the structures already started in a world. This project reads nothing from it. */
public class class_5138 {
}
