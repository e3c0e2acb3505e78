// Stand-in for Mojang's com.mojang.serialization.Codec, not the real interface: only what Summonity uses.
package com.mojang.serialization;

import java.util.function.Function;

public interface Codec<A> {
    /** Reads a value from data of the given format. */
    <T> DataResult<A> read(DynamicOps<T> ops, T input);
    /** Writes a value as data of the given format. */
    <T> DataResult<T> write(DynamicOps<T> ops, A value);

    /**
     * Here parse just returns read's value, whereas DFU's parse decodes a pair of the value and
     * the leftover input and then keeps the value.
     */
    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return read(ops, input); }

    default MapCodec<A> fieldOf(String name) { return MapCodec.field(name, this); }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            @Override public <T> DataResult<S> read(DynamicOps<T> ops, T input) { return self.read(ops, input).flatMap(a -> to.apply(a).map(s -> (S) s)); }
            @Override public <T> DataResult<T> write(DynamicOps<T> ops, S value) { return from.apply(value).flatMap(a -> self.write(ops, (A) a)); }
        };
    }
    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    Codec<String> STRING = primitive(DynamicOps::getStringValue, DynamicOps::createString);

    private static <A> Codec<A> primitive(Primitive.Reader<A> reader, Primitive.Writer<A> writer) { return new Primitive<>(reader, writer); }

    final class Primitive<A> implements Codec<A> {
        interface Reader<A> { <T> DataResult<A> read(DynamicOps<T> ops, T input); }
        interface Writer<A> { <T> T write(DynamicOps<T> ops, A value); }

        private final Reader<A> reader;
        private final Writer<A> writer;

        Primitive(Reader<A> reader, Writer<A> writer) { this.reader = reader; this.writer = writer; }

        static <A extends Number> Primitive<A> number(Function<Number, A> convert) {
            return new Primitive<>(new Reader<>() {
                @Override public <T> DataResult<A> read(DynamicOps<T> ops, T input) { return ops.getNumberValue(input).map(convert); }
            }, new Writer<>() {
                @Override public <T> T write(DynamicOps<T> ops, A value) { return ops.createNumeric(value); }
            });
        }

        @Override public <T> DataResult<A> read(DynamicOps<T> ops, T input) { return reader.read(ops, input); }
        @Override public <T> DataResult<T> write(DynamicOps<T> ops, A value) { return DataResult.success(writer.write(ops, value)); }
    }
}
