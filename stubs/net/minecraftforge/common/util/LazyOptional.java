// Stand-in for Forge's net.minecraftforge.common.util.LazyOptional, not the real class: only what Summonity uses.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

// A value made on first use by its supplier (null supplier: empty); invalidate() empties it.
public final class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    private Supplier<T> supplier;
    private T resolved;

    private LazyOptional(Supplier<T> supplier) { this.supplier = supplier; }

    public static <T> LazyOptional<T> of(Supplier<T> supplier) { return supplier == null ? empty() : new LazyOptional<>(supplier); }

    @SuppressWarnings("unchecked")
    public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }

    private T getValue() {
        // Here a supplier that gives null leaves this empty and is called again next time; Forge's
        // LazyOptional throws IllegalStateException instead.
        if (resolved == null && supplier != null) resolved = supplier.get();
        return resolved;
    }

    /**
     * Resolves the value, which Forge's isPresent does not.
     */
    public boolean isPresent() { return supplier != null && getValue() != null; }
    public void ifPresent(Consumer<? super T> consumer) { T v = getValue(); if (supplier != null && v != null) consumer.accept(v); }
    public <U> Optional<U> map(Function<? super T, ? extends U> mapper) { return isPresent() ? Optional.ofNullable(mapper.apply(getValue())) : Optional.empty(); }
    public Optional<T> resolve() { return isPresent() ? Optional.of(getValue()) : Optional.empty(); }
    public T orElse(T other) { return isPresent() ? getValue() : other; }
    public T orElseThrow() { if (!isPresent()) throw new IllegalStateException("LazyOptional is empty"); return getValue(); }
    @SuppressWarnings("unchecked") public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }

    public void invalidate() {
        if (this == EMPTY) return;
        supplier = null;
        resolved = null;
    }
}
