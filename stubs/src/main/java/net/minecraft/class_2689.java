// Stand-in for Minecraft's StateManager (net.minecraft.class_2689), only the members this project calls.
package net.minecraft;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;

/**
 * The properties of an owner (a block) and its states. A state is made once per combination of
 * values, on first use, so states can be compared with ==.
 */
public class class_2689<O, S> {
    private final O owner;
    private final Map<String, class_2769<?>> properties;
    private final BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory;
    private final Map<Map<class_2769<?>, Comparable<?>>, S> states = new ConcurrentHashMap<>();
    private final S defaultState;

    private class_2689(O owner, Map<String, class_2769<?>> properties, BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory) {
        this.owner = owner;
        this.properties = Collections.unmodifiableMap(properties);
        this.factory = factory;
        Map<class_2769<?>, Comparable<?>> first = new LinkedHashMap<>();
        for (class_2769<?> p : properties.values()) first.put(p, p.method_11898().get(0));
        this.defaultState = state(first);
    }

    /** The state with exactly these property values. */
    public S state(Map<class_2769<?>, Comparable<?>> values) {
        Map<class_2769<?>, Comparable<?>> key = Collections.unmodifiableMap(new LinkedHashMap<>(values));
        return states.computeIfAbsent(key, k -> factory.apply(owner, k));
    }

    /** The state with every property at its first value. */
    public S getDefaultState() {
        return defaultState;
    }

    /** getOwner */
    public O getOwner() {
        return owner;
    }

    /** getProperties */
    public Collection<class_2769<?>> getProperties() {
        return properties.values();
    }

    /** getProperty(name) */
    public class_2769<?> getProperty(String name) {
        return properties.get(name);
    }

    /** Stand-in for StateManager.Builder (class_2689.class_2690). */
    public static class class_2690<O, S> {
        private final O owner;
        private final Map<String, class_2769<?>> properties = new LinkedHashMap<>();

        public class_2690(O owner) {
            this.owner = owner;
        }

        /** add(properties...) */
        public class_2690<O, S> method_11667(class_2769<?>... props) {
            for (class_2769<?> p : props) {
                if (properties.containsKey(p.method_11899())) throw new IllegalArgumentException(owner + " has property " + p.method_11899() + " twice");
                properties.put(p.method_11899(), p);
            }
            return this;
        }

        public class_2689<O, S> build(BiFunction<O, Map<class_2769<?>, Comparable<?>>, S> factory) {
            return new class_2689<>(owner, properties, factory);
        }
    }
}
