// Stand-in for Minecraft's Packet (net.minecraft.class_2596), only the members this project calls.
package net.minecraft;

/** A message to a peer, handled by a listener of type T. */
public interface class_2596<T> {
}
