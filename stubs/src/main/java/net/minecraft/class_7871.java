// Stand-in for Minecraft's RegistryEntryLookup (net.minecraft.class_7871), only the members this project calls.
package net.minecraft;

import java.util.Optional;

/** Finds the entries of one registry by key. */
@FunctionalInterface
public interface class_7871<T> {
    /** getOptional(key) */
    Optional<class_6880.Reference<T>> method_46746(class_5321<T> key);

    /** getOrThrow(key) */
    default class_6880.Reference<T> method_46747(class_5321<T> key) {
        return method_46746(key).orElseThrow(() -> new IllegalStateException("Missing element " + key));
    }

    /** The entries of a registry, as a lookup. */
    static <T> class_7871<T> of(class_2378<T> registry) {
        return key -> registry.getEntry(key.getValue());
    }
}
