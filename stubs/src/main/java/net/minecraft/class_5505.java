// Stand-in for Minecraft's RegistryOps (net.minecraft.class_5505), only the members this project calls.
package net.minecraft;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Gives codecs the registries of the world being loaded. Here the loader (the host) sets the
 * lookup of each such registry with setLookup before it decodes the world's settings.
 */
public final class class_5505 {
    private static final Map<class_5321<?>, class_7871<?>> LOOKUPS = new ConcurrentHashMap<>();

    private class_5505() {}

    /** Makes a registry's entries available to the codecs that read them. */
    public static <E> void setLookup(class_5321<? extends class_2378<E>> registryRef, class_7871<E> lookup) {
        LOOKUPS.put(registryRef, lookup);
    }

    /** getEntryLookupCodec(registryRef): a field that reads no data and gives the registry's entries */
    public static <E, O> RecordCodecBuilder<O, class_7871<E>> method_46636(class_5321<? extends class_2378<E>> registryRef) {
        MapCodec<class_7871<E>> codec = new MapCodec<>() {
            @SuppressWarnings("unchecked")
            @Override
            public class_7871<E> decode(Map<String, Object> map) {
                class_7871<E> lookup = (class_7871<E>) LOOKUPS.get(registryRef);
                if (lookup == null) throw new IllegalArgumentException("No registry lookup for " + registryRef.getValue());
                return lookup;
            }

            @Override
            public void encode(class_7871<E> value, Map<String, Object> into) {
            }
        };
        return RecordCodecBuilder.of(o -> null, codec);
    }
}
