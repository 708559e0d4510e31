// Stand-in for Minecraft's ParticleEffect (net.minecraft.class_2394), only the members this project calls.
package net.minecraft;

/** A particle to show. */
public interface class_2394 {
}
