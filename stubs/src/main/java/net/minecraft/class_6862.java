// Stand-in for Minecraft's TagKey (net.minecraft.class_6862), only the members this project calls.
package net.minecraft;

import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** A named set of registry entries; the members are added by whoever fills the tag. */
public final class class_6862<T> {
    private static final Map<class_6862<?>, Set<Object>> MEMBERS = new ConcurrentHashMap<>();

    private final class_5321<? extends class_2378<T>> registry;
    private final class_2960 id;

    private class_6862(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        this.registry = registry;
        this.id = id;
    }

    /** of(registry, id) */
    public static <T> class_6862<T> of(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return new class_6862<>(registry, id);
    }

    /** id */
    public class_2960 id() {
        return id;
    }

    /** Puts entries in this tag. */
    @SafeVarargs
    public final void add(T... entries) {
        Set<Object> set = MEMBERS.computeIfAbsent(this, k -> ConcurrentHashMap.newKeySet());
        for (T e : entries) set.add(e);
    }

    public boolean contains(T entry) {
        Set<Object> set = MEMBERS.get(this);
        return set != null && set.contains(entry);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_6862<?> t && t.registry.equals(registry) && t.id.equals(id);
    }

    @Override
    public int hashCode() {
        return Objects.hash(registry, id);
    }

    @Override
    public String toString() {
        return "TagKey[" + id + "]";
    }
}
