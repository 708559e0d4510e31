// Stand-in for Minecraft's ClientPlayPacketListener (net.minecraft.class_2602), only the members this project calls.
package net.minecraft;

/** The client side of play packets. */
public interface class_2602 {
}
