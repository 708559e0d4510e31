// Stand-in for Minecraft's RegistryEntry (net.minecraft.class_6880), only the members this project calls.
package net.minecraft;

import java.util.Optional;

/** A holder of a registry value, optionally with the key it was registered under. */
public interface class_6880<T> {
    /** value */
    T comp_349();

    /** getKey */
    Optional<class_5321<T>> getKey();

    /** matchesKey */
    default boolean matchesKey(class_5321<T> key) {
        return getKey().map(key::equals).orElse(false);
    }

    /** of(value): a direct entry without a key. */
    static <T> class_6880<T> of(T value) {
        return new Reference<>(null, value);
    }

    /** An entry with a key, as registries hand out. */
    record Reference<T>(class_5321<T> key, T value) implements class_6880<T> {
        @Override
        public T comp_349() {
            return value;
        }

        @Override
        public Optional<class_5321<T>> getKey() {
            return Optional.ofNullable(key);
        }
    }
}
