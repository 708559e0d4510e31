// Stand-in for Minecraft's ServerChunkLoadingManager (net.minecraft.class_3898), only the members this project calls.
package net.minecraft;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;

/** The holders of a server world's loaded chunks and what is stored of each. */
public class class_3898 {
    /** currentChunkHolders, by packed chunk position */
    public final Long2ObjectLinkedOpenHashMap<class_3193> field_17213 = new Long2ObjectLinkedOpenHashMap<>();
    private final class_3218 world;

    public class_3898(class_3218 world) {
        this.world = world;
    }

    synchronized void track(class_2818 chunk) {
        field_17213.putIfAbsent(chunk.method_12004().toLong(), new class_3193(chunk));
    }

    /** getNbt(pos): the stored record of a generated chunk ("Status" full), or empty */
    public CompletableFuture<Optional<class_2487>> method_23696(class_1923 pos) {
        class_2818 chunk = world.getChunkIfLoaded(pos.field_9181, pos.field_9180);
        if (chunk == null || !chunk.isFull()) return CompletableFuture.completedFuture(Optional.empty());
        class_2487 nbt = new class_2487();
        nbt.putString("Status", "minecraft:full");
        return CompletableFuture.completedFuture(Optional.of(nbt));
    }

    /** getPlayersWatchingChunk(pos, onlyOnWatchDistanceEdge): the players within view distance */
    public List<class_3222> method_17210(class_1923 pos, boolean onlyOnWatchDistanceEdge) {
        List<class_3222> out = new ArrayList<>();
        for (class_3222 p : world.method_18456()) {
            int dx = Math.abs(((int) Math.floor(p.method_23317()) >> 4) - pos.field_9181);
            int dz = Math.abs(((int) Math.floor(p.method_23321()) >> 4) - pos.field_9180);
            if (Math.max(dx, dz) <= world.method_8503().getViewDistance()) out.add(p);
        }
        return out;
    }

    /** tickEntityMovement */
    public void method_18727() {
    }
}
