// Stand-in for Fabric's ClientPlayConnectionEvents (net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents), only the members this project calls.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.ClientPlayNetworkHandler;
import net.minecraft.class_310;

/** Fired as the client joins a world. */
public final class ClientPlayConnectionEvents {
    private ClientPlayConnectionEvents() {}

    /** Once the player is in the world, on the client thread; sender sends payloads to the server. */
    public static final Event<Join> JOIN = EventFactory.createArrayBacked(Join.class, listeners -> (handler, sender, client) -> {
        for (Join l : listeners) l.onPlayReady(handler, sender, client);
    });

    @FunctionalInterface
    public interface Join {
        void onPlayReady(ClientPlayNetworkHandler handler, PacketSender sender, class_310 client);
    }
}
