// Stand-in for Mojang's serialization MapCodec (com.mojang.serialization.MapCodec), only the members this project calls.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/** Reads a value from the fields of an object (a Map) and writes it into one. */
public abstract class MapCodec<A> {
    public abstract A decode(Map<String, Object> map);

    public abstract void encode(A value, Map<String, Object> into);

    /** A codec that reads no fields and always gives this value. */
    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            @Override
            public A decode(Map<String, Object> map) {
                return value;
            }

            @Override
            public void encode(A v, Map<String, Object> into) {
            }
        };
    }

    /** This field read from an object of type O through getter. */
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    /** As a Codec of a whole object. */
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @SuppressWarnings("unchecked")
            @Override
            public A decode(Object input) {
                if (!(input instanceof Map<?, ?> m)) throw new IllegalArgumentException("Not an object: " + input);
                return self.decode((Map<String, Object>) m);
            }

            @Override
            public Object encode(A value) {
                Map<String, Object> out = new LinkedHashMap<>();
                self.encode(value, out);
                return out;
            }
        };
    }

    /** The same fields read as another type. */
    public <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        MapCodec<A> self = this;
        return new MapCodec<>() {
            @Override
            public S decode(Map<String, Object> map) {
                return to.apply(self.decode(map));
            }

            @Override
            public void encode(S value, Map<String, Object> into) {
                self.encode(from.apply(value), into);
            }
        };
    }
}
