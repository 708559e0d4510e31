// Stand-in for Fabric's ClientPlayNetworking (net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking), only the members this project calls.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_310;
import net.minecraft.class_8710;

/** Hands the payloads the server sends to their receivers on the client. */
public final class ClientPlayNetworking {
    private static final Map<class_8710.Id<?>, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ClientPlayNetworking() {}

    /** Registers the receiver of a server-to-client payload type; false if there is one already. */
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.Id<T> id, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(id, handler) == null;
    }

    /**
     * Delivers a payload from the server, on the client thread: its type must be registered
     * server-to-client and have a receiver.
     */
    @SuppressWarnings("unchecked")
    public static <T extends class_8710> boolean receive(class_310 client, T payload) {
        if (!PayloadTypeRegistry.playS2C().isRegistered(payload.getId())) return false;
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.getId());
        if (handler == null) return false;
        handler.receive(payload, new Context(client));
        return true;
    }

    /** Sends a payload to the server the client joined. */
    public static void send(class_8710 payload) {
        class_310.method_1551().getNetworkHandler().sendPayload(payload);
    }

    /** The client a payload came to. */
    public record Context(class_310 client) {
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }
}
