// Stand-in for Minecraft's Registry (net.minecraft.class_2378), only the members this project calls.
package net.minecraft;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

/** Maps ids to entries (in registration order) and entries back to their ids. */
public class class_2378<T> implements Iterable<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new LinkedHashMap<>();
    private final Map<class_2960, class_6880.Reference<T>> entries = new LinkedHashMap<>();

    public class_2378(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    /** register(registry, id, entry): adds the entry under the id and returns it. */
    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        registry.add(id, entry);
        return entry;
    }

    /** register(registry, key, entry) */
    public static <V, T extends V> T registerKey(class_2378<V> registry, class_5321<V> key, T entry) {
        return method_10230(registry, key.getValue(), entry);
    }

    public void add(class_2960 id, T entry) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id + " in " + key.getValue());
        byId.put(id, entry);
        ids.put(entry, id);
        entries.put(id, new class_6880.Reference<>(class_5321.method_29179(key, id), entry));
    }

    /** getKey: the key of this registry. */
    public class_5321<? extends class_2378<T>> getKey() {
        return key;
    }

    /** get(id): the entry, or null. */
    public T method_63535(class_2960 id) {
        return byId.get(id);
    }

    /** get(key) */
    public T getByKey(class_5321<T> key) {
        return key == null ? null : byId.get(key.getValue());
    }

    /** getId(entry): its id, or null. */
    public class_2960 method_10221(T entry) {
        return ids.get(entry);
    }

    /** containsId */
    public boolean method_10250(class_2960 id) {
        return byId.containsKey(id);
    }

    /** getEntry(id) */
    public Optional<class_6880.Reference<T>> getEntry(class_2960 id) {
        return Optional.ofNullable(entries.get(id));
    }

    /** getEntry(value) */
    public class_6880<T> getEntryOf(T value) {
        class_2960 id = ids.get(value);
        return id != null ? entries.get(id) : class_6880.of(value);
    }

    /** getIds */
    public Set<class_2960> getIds() {
        return byId.keySet();
    }

    /** stream */
    public Stream<T> stream() {
        return byId.values().stream();
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
