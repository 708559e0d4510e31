// Stand-in for Mojang's RecordCodecBuilder (com.mojang.serialization.codecs.RecordCodecBuilder), only the members this project calls.
package com.mojang.serialization.codecs;

import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * One field of a record-like object O: the codec of the field and the getter that reads it from O.
 * {@link #mapCodec} builds an object codec from a group of fields and a constructor.
 */
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    F read(Map<String, Object> map) {
        return codec.decode(map);
    }

    void write(O object, Map<String, Object> into) {
        codec.encode(getter.apply(object), into);
    }

    /** The object codec the builder function describes: instance.group(fields...).apply(instance, constructor). */
    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends Built<O>> builder) {
        Built<O> built = builder.apply(new Instance<>());
        return new MapCodec<>() {
            @Override
            public O decode(Map<String, Object> map) {
                // A field that fails to read throws here, where DFU's decode returns a DataResult
                // instead of throwing.
                return built.decode.apply(map);
            }

            @Override
            public void encode(O value, Map<String, Object> into) {
                built.encode.accept(value, into);
            }
        };
    }

    /** The decoder and encoder a group of fields applied to a constructor gives. */
    public static final class Built<O> {
        final Function<Map<String, Object>, O> decode;
        final java.util.function.BiConsumer<O, Map<String, Object>> encode;

        Built(Function<Map<String, Object>, O> decode, java.util.function.BiConsumer<O, Map<String, Object>> encode) {
            this.decode = decode;
            this.encode = encode;
        }
    }

    /** A constructor of three fields. */
    @FunctionalInterface
    public interface Function3<T1, T2, T3, R> {
        R apply(T1 t1, T2 t2, T3 t3);
    }

    /** A constructor of four fields. */
    @FunctionalInterface
    public interface Function4<T1, T2, T3, T4, R> {
        R apply(T1 t1, T2 t2, T3 t3, T4 t4);
    }

    /** What the builder function is given: groups fields. */
    public static final class Instance<O> {
        Instance() {
        }

        /** stable(f): the constructor itself */
        public <F> F stable(F f) {
            // Returns the constructor as it is, where DFU wraps it as an App of the builder; here
            // apply takes the plain function.
            return f;
        }

        /**
         * Groups of one to four fields only, where DFU's Instance.group goes up to sixteen.
         */
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> f1) {
            return new P1<>(f1);
        }

        public <T1, T2> P2<O, T1, T2> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) {
            return new P2<>(f1, f2);
        }

        public <T1, T2, T3> P3<O, T1, T2, T3> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3) {
            return new P3<>(f1, f2, f3);
        }

        public <T1, T2, T3, T4> P4<O, T1, T2, T3, T4> group(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4) {
            return new P4<>(f1, f2, f3, f4);
        }
    }

    public record P1<O, T1>(RecordCodecBuilder<O, T1> f1) {
        /**
         * The instance argument is ignored; DFU's apply combines the fields through it into an
         * App, not a Built pair of functions.
         */
        public Built<O> apply(Instance<O> instance, Function<T1, ? extends O> constructor) {
            return new Built<>(m -> constructor.apply(f1.read(m)), (o, m) -> f1.write(o, m));
        }
    }

    public record P2<O, T1, T2>(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2) {
        public Built<O> apply(Instance<O> instance, BiFunction<T1, T2, ? extends O> constructor) {
            return new Built<>(m -> constructor.apply(f1.read(m), f2.read(m)), (o, m) -> {
                f1.write(o, m);
                f2.write(o, m);
            });
        }
    }

    public record P3<O, T1, T2, T3>(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3) {
        public Built<O> apply(Instance<O> instance, Function3<T1, T2, T3, ? extends O> constructor) {
            return new Built<>(m -> constructor.apply(f1.read(m), f2.read(m), f3.read(m)), (o, m) -> {
                f1.write(o, m);
                f2.write(o, m);
                f3.write(o, m);
            });
        }
    }

    public record P4<O, T1, T2, T3, T4>(RecordCodecBuilder<O, T1> f1, RecordCodecBuilder<O, T2> f2, RecordCodecBuilder<O, T3> f3, RecordCodecBuilder<O, T4> f4) {
        public Built<O> apply(Instance<O> instance, Function4<T1, T2, T3, T4, ? extends O> constructor) {
            return new Built<>(m -> constructor.apply(f1.read(m), f2.read(m), f3.read(m), f4.read(m)), (o, m) -> {
                f1.write(o, m);
                f2.write(o, m);
                f3.write(o, m);
                f4.write(o, m);
            });
        }
    }
}
