// Stand-in for Fabric's PlayerLookup (net.fabricmc.fabric.api.networking.v1.PlayerLookup), only the members this project calls.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Collection;
import java.util.List;

import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

/** Finds players to send to. */
public final class PlayerLookup {
    private PlayerLookup() {}

    /** Every player on the server. */
    public static Collection<class_3222> all(MinecraftServer server) {
        return List.copyOf(server.getPlayers());
    }

    /** Every player in a world. */
    public static Collection<class_3222> world(class_3218 world) {
        return List.copyOf(world.method_18456());
    }
}
