// Stand-in for Mojang's com.mojang.serialization.codecs.RecordCodecBuilder, not the real class: only what Summonity uses.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.datafixers.kinds.App;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

// One record field (its map codec and the getter that reads it from the record), or, once the
// fields are applied to a constructor, the whole record's map codec.
public final class RecordCodecBuilder<O, F> implements App<RecordCodecBuilder.Mu<O>, F> {
    public static final class Mu<O> {}

    /**
     * Only one- and two-field groups exist here, whereas DFU's Instance can group up to sixteen
     * fields.
     */
    public static final class Instance<O> {
        public <T1> Products.P1<Mu<O>, T1> group(App<Mu<O>, T1> t1) { return new Products.P1<>(t1); }
        public <T1, T2> Products.P2<Mu<O>, T1, T2> group(App<Mu<O>, T1> t1, App<Mu<O>, T2> t2) { return new Products.P2<>(t1, t2); }
    }

    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) { this.getter = getter; this.codec = codec; }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) { return new RecordCodecBuilder<>(getter, codec); }

    @SuppressWarnings("unchecked")
    public static <O, F> RecordCodecBuilder<O, F> unbox(App<?, F> box) { return (RecordCodecBuilder<O, F>) box; }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) { return mapCodec(builder).codec(); }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, ? extends App<Mu<O>, O>> builder) {
        return RecordCodecBuilder.<O, O>unbox(builder.apply(new Instance<>())).codec;
    }

    // The combined builder's getter is the identity: it stands for the record itself.
    @SuppressWarnings("unchecked")
    public static <F, T1, R> App<F, R> combine(App<F, T1> a1, Function<T1, R> function) {
        RecordCodecBuilder<Object, T1> b1 = unbox(a1);
        return (App<F, R>) new RecordCodecBuilder<Object, R>(o -> (R) o, new MapCodec<>() {
            @Override public <T> DataResult<R> read(DynamicOps<T> ops, Map<String, T> fields) { return b1.codec.read(ops, fields).map(function); }
            @Override public <T> DataResult<Void> write(DynamicOps<T> ops, R value, Map<String, T> out) { return b1.writeField(ops, value, out); }
        });
    }

    @SuppressWarnings("unchecked")
    public static <F, T1, T2, R> App<F, R> combine(App<F, T1> a1, App<F, T2> a2, BiFunction<T1, T2, R> function) {
        RecordCodecBuilder<Object, T1> b1 = unbox(a1);
        RecordCodecBuilder<Object, T2> b2 = unbox(a2);
        return (App<F, R>) new RecordCodecBuilder<Object, R>(o -> (R) o, new MapCodec<>() {
            // Reading stops at the first failing field, so only that field's error is reported,
            // whereas DFU's record codecs decode every field and join their errors.
            @Override public <T> DataResult<R> read(DynamicOps<T> ops, Map<String, T> fields) {
                return b1.codec.read(ops, fields).flatMap(v1 -> b2.codec.read(ops, fields).map(v2 -> function.apply(v1, v2)));
            }
            @Override public <T> DataResult<Void> write(DynamicOps<T> ops, R value, Map<String, T> out) {
                return b1.writeField(ops, value, out).flatMap(v -> b2.writeField(ops, value, out));
            }
        });
    }

    private <T> DataResult<Void> writeField(DynamicOps<T> ops, Object record, Map<String, T> out) {
        @SuppressWarnings("unchecked") O typed = (O) record;
        return codec.write(ops, getter.apply(typed), out);
    }
}
