// Stand-in for Minecraft's RegistryWrapper (net.minecraft.class_7225), only the members this project calls.
package net.minecraft;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

/** A read-only view of the entries of one registry, by key. */
public interface class_7225<T> {
    /** getKey: the key of the registry viewed */
    class_5321<? extends class_2378<? extends T>> getKey();

    /** streamEntries, in registration order */
    Stream<class_6880.Reference<T>> streamEntries();

    /** A view of a registry's current entries. */
    static <T> class_7225<T> of(class_5321<? extends class_2378<? extends T>> key, List<class_6880.Reference<T>> entries) {
        List<class_6880.Reference<T>> copy = List.copyOf(entries);
        return new class_7225<>() {
            @Override
            public class_5321<? extends class_2378<? extends T>> getKey() {
                return key;
            }

            @Override
            public Stream<class_6880.Reference<T>> streamEntries() {
                return copy.stream();
            }
        };
    }

    /** A view of a static registry (blocks, items). */
    static <T> class_7225<T> of(class_2378<T> registry) {
        return of(registry.getKey(), registry.getIds().stream().map(id -> registry.getEntry(id).orElseThrow()).toList());
    }

    /** Stand-in for RegistryWrapper.WrapperLookup (class_7225.class_7874): the views of several registries. */
    interface class_7874 {
        /** The views, by registry key. */
        Map<class_5321<?>, class_7225<?>> wrappers();

        /** getOrThrow(registryKey) */
        @SuppressWarnings("unchecked")
        default <T> class_7225<T> getOrThrow(class_5321<? extends class_2378<? extends T>> registryKey) {
            class_7225<?> wrapper = wrappers().get(registryKey);
            if (wrapper == null) throw new NoSuchElementException("Missing registry: " + registryKey.getValue());
            return (class_7225<T>) wrapper;
        }
    }
}
