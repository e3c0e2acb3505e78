// Stand-in for Forge's net.minecraftforge.common.ForgeConfigSpec, not the real class: only what Summonity uses.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import org.apache.commons.lang3.tuple.Pair;

// The spec lists every defined value (path, default, range, comment); correct() checks a loaded
// night-config against it (missing or mistyped -> default, out of range -> clamped) and values are
// read from the bound config.
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
        values.forEach(v -> v.spec = this);
    }

    public List<ConfigValue<?>> getValues() { return Collections.unmodifiableList(values); }

    /**
     * This only binds the config and clears the cached values. Forge's setConfig also corrects a
     * config that does not match the spec, and saves it when it is a file.
     */
    public void setConfig(CommentedConfig config) {
        this.config = config;
        values.forEach(v -> v.cached = null);
    }

    /** Fixes the config in place; returns the number of entries added or changed. */
    public int correct(CommentedConfig data) {
        // Entries the spec does not define stay in the data untouched. Forge's correct() also
        // removes them and counts each removal as a change.
        int changes = 0;
        sectionComments.forEach(data::setComment);
        for (ConfigValue<?> value : values) {
            Object raw = data.contains(value.path) ? data.get(value.path) : null;
            Object fixed = value.correct(raw);
            if (!same(raw, fixed)) {
                data.set(value.path, fixed);
                changes++;
            }
            data.setComment(value.path, value.fullComment());
        }
        return changes;
    }

    private static boolean same(Object raw, Object fixed) {
        if (raw instanceof Number a && fixed instanceof Number b) return a.doubleValue() == b.doubleValue();
        return fixed.equals(raw);
    }

    public void save() {
        if (config instanceof FileConfig file) file.save();
    }

    CommentedConfig loaded() {
        if (config == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
        return config;
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String pendingComment;

        public Builder comment(String comment) { pendingComment = comment; return this; }
        public Builder comment(String... lines) { return comment(String.join("\n", lines)); }

        public Builder push(String path) { return push(split(path)); }
        public Builder push(List<String> path) {
            currentPath.addAll(path);
            if (pendingComment != null) sectionComments.put(List.copyOf(currentPath), takeComment());
            return this;
        }
        public Builder pop() { return pop(1); }
        public Builder pop(int count) {
            if (count > currentPath.size()) throw new IllegalArgumentException("Attempted to pop " + count + " elements when we only had: " + currentPath);
            for (int i = 0; i < count; i++) currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), defaultValue, takeComment()));
        }
        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(new ConfigValue<>(fullPath(path), defaultValue, takeComment(), null, null));
        }
        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(path), defaultValue, takeComment(), min, max));
        }
        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(fullPath(path), defaultValue, takeComment(), min, max));
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T owner = consumer.apply(this);
            return Pair.of(owner, build());
        }

        public ForgeConfigSpec build() {
            if (!currentPath.isEmpty()) throw new IllegalStateException("Missing pop() calls; still inside " + currentPath);
            return new ForgeConfigSpec(new ArrayList<>(values), new LinkedHashMap<>(sectionComments));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            for (ConfigValue<?> other : values)
                if (other.path.equals(value.path)) throw new IllegalArgumentException("Duplicate config value " + String.join(".", value.path));
            values.add(value);
            return value;
        }
        private List<String> fullPath(String path) {
            List<String> out = new ArrayList<>(currentPath);
            out.addAll(split(path));
            return List.copyOf(out);
        }
        private String takeComment() { String c = pendingComment; pendingComment = null; return c; }
        private static List<String> split(String path) { return Arrays.asList(path.split("\\.")); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Comparable<?> min, max;
        ForgeConfigSpec spec;
        T cached;

        ConfigValue(List<String> path, T defaultValue, String comment, Comparable<?> min, Comparable<?> max) {
            this.path = path; this.defaultValue = defaultValue; this.comment = comment; this.min = min; this.max = max;
        }

        public List<String> getPath() { return path; }
        public T getDefault() { return defaultValue; }

        /**
         * The read goes through correct(), so a missing or mistyped entry gives the default and an
         * out-of-range number comes back clamped. Forge's get returns the stored entry as it is,
         * with the default only when it is absent, and leaves range fixes to the spec's correct().
         */
        @Override public T get() {
            if (spec == null) throw new IllegalStateException("Cannot get config value before spec is built");
            if (cached == null) cached = correct(spec.loaded().get(path));
            return cached;
        }

        public void set(T value) {
            // The value is corrected before it is stored, so an out-of-range number is clamped and
            // a mistyped one becomes the default. Forge's set stores and caches the given value
            // unchanged.
            T fixed = correct(value);
            spec.loaded().set(path, fixed);
            cached = fixed;
        }

        private static boolean same(Object raw, Object fixed) {
        if (raw instanceof Number a && fixed instanceof Number b) return a.doubleValue() == b.doubleValue();
        return fixed.equals(raw);
    }

    public void save() { spec.save(); }

        /** The value to keep for a raw entry: converted and clamped when usable, the default otherwise. */
        @SuppressWarnings("unchecked")
        T correct(Object raw) {
            return raw != null && defaultValue.getClass().isInstance(raw) ? (T) raw : defaultValue;
        }

        String fullComment() {
            String range = min == null ? null : "Range: " + min + " ~ " + max;
            if (comment == null) return range;
            return range == null ? comment : comment + "\n" + range;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean def, String comment) { super(path, def, comment, null, null); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int lo, hi;
        IntValue(List<String> path, int def, String comment, int min, int max) { super(path, def, comment, min, max); lo = min; hi = max; }
        @Override Integer correct(Object raw) {
            if (!(raw instanceof Integer || raw instanceof Long || raw instanceof Short || raw instanceof Byte)) return getDefault();
            long v = ((Number) raw).longValue();
            return (int) Math.max(lo, Math.min(hi, v));
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double lo, hi;
        DoubleValue(List<String> path, double def, String comment, double min, double max) { super(path, def, comment, min, max); lo = min; hi = max; }
        @Override Double correct(Object raw) {
            if (!(raw instanceof Number n) || Double.isNaN(n.doubleValue())) return getDefault();
            return Math.max(lo, Math.min(hi, n.doubleValue()));
        }
    }
}
