// Stand-in for Minecraft's StructurePlacement (net.minecraft.class_6874), only the members this project calls.
package net.minecraft;

/** Where in the world the structures of a set may start. */
public abstract class class_6874 {
}
