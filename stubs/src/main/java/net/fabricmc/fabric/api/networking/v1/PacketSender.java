// Stand-in for Fabric's PacketSender (net.fabricmc.fabric.api.networking.v1.PacketSender), only the members this project calls.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_8710;

/** Sends payloads to the other side of a connection. */
@FunctionalInterface
public interface PacketSender {
    void sendPacket(class_8710 payload);
}
