// Stand-in for Minecraft's CommandRegistryAccess (net.minecraft.class_7157), only the members this project calls.
package net.minecraft;

/** The registries commands may look things up in. */
public class class_7157 {
}
