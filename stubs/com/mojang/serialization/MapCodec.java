// Stand-in for Mojang's com.mojang.serialization.MapCodec, not the real class: only what Summonity uses.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

// Reads from and writes into the fields of one map (a JSON object).
public abstract class MapCodec<A> {
    /**
     * Reads from a plain map of fields and writes into one, where the real MapCodec decodes from a
     * MapLike and encodes through a RecordBuilder.
     */
    public abstract <T> DataResult<A> read(DynamicOps<T> ops, Map<String, T> fields);
    public abstract <T> DataResult<Void> write(DynamicOps<T> ops, A value, Map<String, T> out);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return RecordCodecBuilder.of(getter, this); }

    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override public <T> DataResult<A> read(DynamicOps<T> ops, T input) { return ops.getFields(input).flatMap(fields -> self.read(ops, fields)); }
            @Override public <T> DataResult<T> write(DynamicOps<T> ops, A value) {
                Map<String, T> out = new LinkedHashMap<>();
                return self.write(ops, value, out).map(v -> ops.createFields(out));
            }
        };
    }

    public static <A> MapCodec<A> field(String name, Codec<A> element) {
        return new MapCodec<>() {
            @Override public <T> DataResult<A> read(DynamicOps<T> ops, Map<String, T> fields) {
                T raw = fields.get(name);
                if (raw == null) return DataResult.error(() -> "No key " + name + " in " + fields.keySet());
                DataResult<A> result = element.read(ops, raw);
                // A failed element read comes back with the field name put before its message,
                // where the real field decoder passes the element's result on as it is.
                return result.isSuccess() ? result : DataResult.error(() -> name + ": " + result.error().get().message());
            }
            @Override public <T> DataResult<Void> write(DynamicOps<T> ops, A value, Map<String, T> out) {
                return element.write(ops, value).map(t -> { out.put(name, t); return null; });
            }
        };
    }
}
