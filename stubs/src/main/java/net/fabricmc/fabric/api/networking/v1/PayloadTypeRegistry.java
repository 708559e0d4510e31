// Stand-in for Fabric's PayloadTypeRegistry (net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry), only the members this project calls.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_8710;

/** The payload types each direction may carry, with the codec of each. */
public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry PLAY_S2C = new PayloadTypeRegistry("play s2c");
    private static final PayloadTypeRegistry PLAY_C2S = new PayloadTypeRegistry("play c2s");

    private final String name;
    private final Map<class_8710.Id<?>, Object> codecs = new ConcurrentHashMap<>();

    private PayloadTypeRegistry(String name) {
        this.name = name;
    }

    /** Server to client, during play. */
    public static PayloadTypeRegistry playS2C() {
        return PLAY_S2C;
    }

    /** Client to server, during play. */
    public static PayloadTypeRegistry playC2S() {
        return PLAY_C2S;
    }

    /** Registers a payload type with its codec (kept as given; payloads stay in-process here). */
    public <T extends class_8710> void register(class_8710.Id<T> id, Object codec) {
        if (codecs.putIfAbsent(id, codec) != null) throw new IllegalArgumentException("Payload " + id.id() + " is already registered for " + name);
    }

    public boolean isRegistered(class_8710.Id<?> id) {
        return codecs.containsKey(id);
    }

    public Object getCodec(class_8710.Id<?> id) {
        return codecs.get(id);
    }
}
