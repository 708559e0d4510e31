// Stand-in for Minecraft's ServerPlayerEntity (net.minecraft.class_3222), only the members this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** A player on the server, with the connection packets go out through. */
public class class_3222 extends class_1657 {
    /** networkHandler */
    public final NetworkHandler field_13987 = new NetworkHandler();

    public class_3222(class_3218 world, String name) {
        super(world, name);
    }

    public class_3218 getServerWorld() {
        return (class_3218) world;
    }

    /** The player's connection: keeps every packet sent, in order. */
    public static final class NetworkHandler {
        private final List<class_2596<?>> sent = new ArrayList<>();

        /** sendPacket */
        public void method_14364(class_2596<?> packet) {
            synchronized (sent) {
                sent.add(packet);
            }
        }

        public List<class_2596<?>> getSentPackets() {
            synchronized (sent) {
                return List.copyOf(sent);
            }
        }
    }
}
