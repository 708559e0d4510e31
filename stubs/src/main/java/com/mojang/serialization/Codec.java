// Stand-in for Mojang's serialization Codec (com.mojang.serialization.Codec), only the members this project calls.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Turns a value into plain data and back. Plain data is what a JSON parser gives: Map (objects,
 * with String keys), List, String, Number, Boolean. Decoding bad data throws
 * IllegalArgumentException.
 */
public interface Codec<A> {
    Codec<String> STRING = of(o -> {
        if (o instanceof String s) return s;
        throw new IllegalArgumentException("Not a string: " + o);
    }, s -> s);
    Codec<Boolean> BOOL = of(o -> {
        if (o instanceof Boolean b) return b;
        throw new IllegalArgumentException("Not a boolean: " + o);
    }, b -> b);
    Codec<Integer> INT = of(o -> number(o).intValue(), i -> i);
    Codec<Long> LONG = of(o -> number(o).longValue(), l -> l);
    Codec<Float> FLOAT = of(o -> number(o).floatValue(), f -> f);
    Codec<Double> DOUBLE = of(o -> number(o).doubleValue(), d -> d);

    /** Reads a value from plain data. */
    A decode(Object input);

    /** Writes a value as plain data. */
    Object encode(A value);

    static <A> Codec<A> of(Function<Object, A> decoder, Function<A, Object> encoder) {
        return new Codec<>() {
            @Override
            public A decode(Object input) {
                return decoder.apply(input);
            }

            @Override
            public Object encode(A value) {
                return encoder.apply(value);
            }
        };
    }

    private static Number number(Object o) {
        if (o instanceof Number n) return n;
        throw new IllegalArgumentException("Not a number: " + o);
    }

    /** A codec that reads nothing and always gives this value. */
    static <A> Codec<A> unit(A value) {
        return unit(() -> value);
    }

    static <A> Codec<A> unit(Supplier<A> value) {
        return of(o -> value.get(), a -> Map.of());
    }

    /** This codec as field "name" of an object. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override
            public A decode(Map<String, Object> map) {
                if (!map.containsKey(name)) throw new IllegalArgumentException("No key " + name + " in " + map);
                return self.decode(map.get(name));
            }

            @Override
            public void encode(A value, Map<String, Object> into) {
                into.put(name, self.encode(value));
            }
        };
    }

    /** The same data read as another type. */
    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return of(o -> to.apply(self.decode(o)), s -> self.encode(from.apply(s)));
    }

    /** A list of values. */
    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return of(o -> {
            if (!(o instanceof List<?> l)) throw new IllegalArgumentException("Not a list: " + o);
            List<A> out = new ArrayList<>();
            for (Object e : l) out.add(self.decode(e));
            return out;
        }, list -> {
            List<Object> out = new ArrayList<>();
            for (A a : list) out.add(self.encode(a));
            return out;
        });
    }
}
