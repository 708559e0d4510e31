// Stand-in for Minecraft's DynamicRegistryManager (net.minecraft.class_5455), only the members this project calls.
package net.minecraft;

/** Passed through the generator's steps: the registries of a running world. This project reads nothing from it. */
public class class_5455 {
}
