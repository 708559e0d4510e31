// Stand-in for Minecraft's BlockStateVariantMap (net.minecraft.class_4926), only the members this project calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What each combination of values of one to three properties maps to. Each combination may be
 * given once; a map used for a block state definition must give every combination.
 */
public abstract class class_4926<V> {
    private final List<class_2769<?>> properties;
    private final Map<List<Comparable<?>>, V> values = new LinkedHashMap<>();

    private class_4926(List<class_2769<?>> properties) {
        for (int i = 0; i < properties.size(); i++) {
            for (int j = 0; j < i; j++) {
                if (properties.get(i).method_11899().equals(properties.get(j).method_11899())) throw new IllegalArgumentException("Property " + properties.get(i).method_11899() + " given twice");
            }
        }
        this.properties = List.copyOf(properties);
    }

    /** models(property) */
    public static <T1 extends Comparable<T1>> class_4927<class_807, T1> method_67864(class_2769<T1> p1) {
        return new class_4927<>(p1);
    }

    /** models(property1, property2) */
    public static <T1 extends Comparable<T1>, T2 extends Comparable<T2>> class_4928<class_807, T1, T2> method_67865(class_2769<T1> p1, class_2769<T2> p2) {
        return new class_4928<>(p1, p2);
    }

    /** models(property1, property2, property3) */
    public static <T1 extends Comparable<T1>, T2 extends Comparable<T2>, T3 extends Comparable<T3>> class_4929<class_807, T1, T2, T3> method_67866(class_2769<T1> p1, class_2769<T2> p2, class_2769<T3> p3) {
        // Three properties are the most this map can be keyed by. Minecraft's variant map also has
        // four- and five-property forms.
        return new class_4929<>(p1, p2, p3);
    }

    public List<class_2769<?>> getProperties() {
        return properties;
    }

    /** The entries, keyed by the values in property order, in the order they were given. */
    public Map<List<Comparable<?>>, V> getValues() {
        return Collections.unmodifiableMap(values);
    }

    protected void put(V value, Comparable<?>... key) {
        List<Comparable<?>> k = List.of(key);
        for (int i = 0; i < key.length; i++) {
            if (!properties.get(i).method_11898().contains(key[i])) throw new IllegalArgumentException(key[i] + " is not a value of " + properties.get(i));
        }
        if (value == null) throw new IllegalArgumentException("No value for " + describe(k));
        if (values.putIfAbsent(k, value) != null) throw new IllegalStateException("Value " + describe(k) + " is already defined");
    }

    /** Throws when a combination of values is missing. */
    public void validate() {
        List<List<Comparable<?>>> all = new ArrayList<>();
        all.add(List.of());
        for (class_2769<?> p : properties) {
            List<List<Comparable<?>>> next = new ArrayList<>();
            for (List<Comparable<?>> prefix : all) {
                for (Comparable<?> v : p.method_11898()) {
                    List<Comparable<?>> k = new ArrayList<>(prefix);
                    k.add(v);
                    next.add(k);
                }
            }
            all = next;
        }
        List<String> missing = new ArrayList<>();
        for (List<Comparable<?>> k : all) if (!values.containsKey(k)) missing.add(describe(k));
        if (!missing.isEmpty()) throw new IllegalStateException("Missing definition for properties: " + missing);
    }

    /** The variant key of a combination, e.g. "age=2,half=upper". */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public String describe(List<Comparable<?>> key) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < key.size(); i++) {
            if (i > 0) sb.append(',');
            class_2769 p = properties.get(i);
            sb.append(p.method_11899()).append('=').append(p.name((Comparable) key.get(i)));
        }
        return sb.toString();
    }

    /** Stand-in for BlockStateVariantMap.SingleProperty (class_4926.class_4927). */
    public static final class class_4927<V, T1 extends Comparable<T1>> extends class_4926<V> {
        class_4927(class_2769<T1> p1) {
            super(List.of(p1));
        }

        /** register(value1, variant) */
        public class_4927<V, T1> method_25794(T1 v1, V value) {
            put(value, v1);
            return this;
        }
    }

    /** Stand-in for BlockStateVariantMap.DoubleProperty (class_4926.class_4928). */
    public static final class class_4928<V, T1 extends Comparable<T1>, T2 extends Comparable<T2>> extends class_4926<V> {
        class_4928(class_2769<T1> p1, class_2769<T2> p2) {
            super(List.of(p1, p2));
        }

        /** register(value1, value2, variant) */
        public class_4928<V, T1, T2> method_25798(T1 v1, T2 v2, V value) {
            put(value, v1, v2);
            return this;
        }
    }

    /** Stand-in for BlockStateVariantMap.TripleProperty (class_4926.class_4929). */
    public static final class class_4929<V, T1 extends Comparable<T1>, T2 extends Comparable<T2>, T3 extends Comparable<T3>> extends class_4926<V> {
        class_4929(class_2769<T1> p1, class_2769<T2> p2, class_2769<T3> p3) {
            super(List.of(p1, p2, p3));
        }

        /** register(value1, value2, value3, variant) */
        public class_4929<V, T1, T2, T3> method_25807(T1 v1, T2 v2, T3 v3, V value) {
            put(value, v1, v2, v3);
            return this;
        }
    }
}
