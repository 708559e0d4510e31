// Stand-in for Minecraft's EntityCollisionHandler (net.minecraft.class_10774), only the members this project calls.
package net.minecraft;

/** Collects the effects of an entity touching blocks. */
public interface class_10774 {
}
