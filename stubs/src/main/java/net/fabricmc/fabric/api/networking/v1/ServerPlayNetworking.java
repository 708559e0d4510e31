// Stand-in for Fabric's ServerPlayNetworking (net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking), only the members this project calls.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2596;
import net.minecraft.class_2602;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

/**
 * Sends payloads to players and hands payloads from players to their receivers. In-process: a
 * sent payload goes into the player's connection (its list of sent packets).
 */
public final class ServerPlayNetworking {
    private static final Map<class_8710.Id<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ServerPlayNetworking() {}

    /** A payload wrapped as a packet to a client. */
    public record PayloadPacket(class_8710 payload) implements class_2596<class_2602> {
    }

    /** Sends a payload of a registered server-to-client type to one player. */
    public static void send(class_3222 player, class_8710 payload) {
        if (!PayloadTypeRegistry.playS2C().isRegistered(payload.getId())) throw new IllegalArgumentException("Payload type " + payload.getId().id() + " is not registered for play s2c");
        player.field_13987.method_14364(new PayloadPacket(payload));
    }

    /** Registers the receiver of a client-to-server payload type; false if there is one already. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.Id<T> id, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(id, handler) == null;
    }

    public static boolean unregisterGlobalReceiver(class_8710.Id<?> id) {
        return RECEIVERS.remove(id) != null;
    }

    /** Delivers a payload a player sent: its type must be registered client-to-server and have a receiver. */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> boolean receive(MinecraftServer server, class_3222 player, T payload) {
        if (!PayloadTypeRegistry.playC2S().isRegistered(payload.getId())) return false;
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.getId());
        if (handler == null) return false;
        handler.receive(payload, new Context(server, player));
        return true;
    }

    /** Who sent a payload. */
    public record Context(MinecraftServer server, class_3222 player) {
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }
}
