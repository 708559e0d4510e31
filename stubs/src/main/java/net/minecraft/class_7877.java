// Stand-in for Minecraft's RegistryBuilder (net.minecraft.class_7877), only the members this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the data-driven registries to build: each with the bootstrap function that registers its
 * entries. The lookup built from it holds those entries next to the given static registries.
 */
public class class_7877 {
    private final Map<class_5321<?>, BootstrapFunction<?>> registries = new LinkedHashMap<>();

    /** addRegistry(registryKey, bootstrap) */
    public <T> class_7877 addRegistry(class_5321<? extends class_2378<T>> registryKey, BootstrapFunction<T> bootstrap) {
        if (registries.putIfAbsent(registryKey, bootstrap) != null) throw new IllegalStateException("Duplicate registry " + registryKey.getValue());
        return this;
    }

    /** Runs every bootstrap and views the entries it registered, together with the static registries. */
    public class_7225.class_7874 createWrapperLookup(class_2378<?>... staticRegistries) {
        Map<class_5321<?>, class_7225<?>> wrappers = new LinkedHashMap<>();
        for (class_2378<?> registry : staticRegistries) wrappers.put(registry.getKey(), class_7225.of(registry));
        for (Map.Entry<class_5321<?>, BootstrapFunction<?>> e : registries.entrySet()) {
            if (wrappers.containsKey(e.getKey())) throw new IllegalStateException("Registry " + e.getKey().getValue() + " is both static and built");
            wrappers.put(e.getKey(), build(e.getKey(), e.getValue()));
        }
        Map<class_5321<?>, class_7225<?>> view = java.util.Collections.unmodifiableMap(wrappers);
        return () -> view;
    }

    @SuppressWarnings("unchecked")
    private static <T> class_7225<T> build(class_5321<?> registryKey, BootstrapFunction<T> bootstrap) {
        class_5321<? extends class_2378<T>> key = (class_5321<? extends class_2378<T>>) registryKey;
        Map<class_5321<T>, class_6880.Reference<T>> entries = new LinkedHashMap<>();
        bootstrap.run((entryKey, value) -> {
            if (!entryKey.getRegistry().equals(key.getValue())) throw new IllegalArgumentException(entryKey + " does not belong to " + key.getValue());
            class_6880.Reference<T> ref = new class_6880.Reference<>(entryKey, value);
            if (entries.putIfAbsent(entryKey, ref) != null) throw new IllegalStateException("Duplicate registration of " + entryKey.getValue() + " in " + key.getValue());
            return ref;
        });
        return class_7225.of(key, new ArrayList<>(entries.values()));
    }

    /** Registers the entries of one registry. */
    @FunctionalInterface
    public interface BootstrapFunction<T> {
        void run(class_7891<T> registerable);
    }
}
