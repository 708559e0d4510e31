// Stand-in for Fabric's FlammableBlockRegistry (net.fabricmc.fabric.api.registry.FlammableBlockRegistry), only the members this project calls.
package net.fabricmc.fabric.api.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_2248;

/** How readily blocks burn: the chance to catch fire (burn) and to spread it (spread). */
public final class FlammableBlockRegistry {
    private static final FlammableBlockRegistry DEFAULT = new FlammableBlockRegistry();

    private final Map<class_2248, Entry> entries = new ConcurrentHashMap<>();

    public record Entry(int burn, int spread) {}

    public static FlammableBlockRegistry getDefaultInstance() {
        return DEFAULT;
    }

    public void add(class_2248 block, int burn, int spread) {
        entries.put(block, new Entry(burn, spread));
    }

    /** The entry of a block, or null when it does not burn. */
    public Entry get(class_2248 block) {
        return entries.get(block);
    }

    public void remove(class_2248 block) {
        entries.remove(block);
    }
}
