// Stand-in for Mojang's com.mojang.serialization.DynamicOps, not the real interface: only what Summonity uses.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

// One data format (only JsonOps exists here): read and make strings, numbers, booleans, lists, maps.
public interface DynamicOps<T> {
    T empty();
    T createString(String value);
    T createNumeric(Number value);
    T createBoolean(boolean value);
    T createList(Stream<T> values);
    T createFields(Map<String, T> fields);

    DataResult<String> getStringValue(T input);
    DataResult<Number> getNumberValue(T input);
    DataResult<Boolean> getBooleanValue(T input);
    DataResult<Stream<T>> getStream(T input);
    DataResult<Map<String, T>> getFields(T input);

    /** Rebuilds a value of this format in another one. */
    default <U> U convertTo(DynamicOps<U> out, T input) {
        if (out == this) { @SuppressWarnings("unchecked") U same = (U) input; return same; }
        DataResult<Map<String, T>> fields = getFields(input);
        if (fields.isSuccess()) {
            Map<String, U> converted = new LinkedHashMap<>();
            fields.result().get().forEach((k, v) -> converted.put(k, convertTo(out, v)));
            return out.createFields(converted);
        }
        DataResult<Stream<T>> list = getStream(input);
        if (list.isSuccess()) return out.createList(list.result().get().map(v -> convertTo(out, v)));
        DataResult<Boolean> bool = getBooleanValue(input);
        if (bool.isSuccess()) return out.createBoolean(bool.result().get());
        DataResult<Number> number = getNumberValue(input);
        if (number.isSuccess()) return out.createNumeric(number.result().get());
        DataResult<String> string = getStringValue(input);
        return string.isSuccess() ? out.createString(string.result().get()) : out.empty();
    }
}
