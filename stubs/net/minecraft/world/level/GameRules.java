// Stand-in for Minecraft's net.minecraft.world.level.GameRules, not the real class: only what Summonity uses.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

// Rules registered with m_46189_ are known to every GameRules; each instance holds its own values.
public class GameRules {
    private static final Map<Key<?>, Type<?>> TYPES = new LinkedHashMap<>();
    private final Map<Key<?>, Value<?>> rules = new HashMap<>();

    public enum Category { PLAYER, MISC }

    public static final class Key<T extends Value<T>> {
        private final String id;
        private final Category category;
        Key(String id, Category category) { this.id = id; this.category = category; }
        @Override public String toString() { return id; }
    }

    public static class Type<T extends Value<T>> {
        private final Supplier<T> factory;
        Type(Supplier<T> factory) { this.factory = factory; }
        public T createRule() { return factory.get(); }
    }

    public abstract static class Value<T extends Value<T>> {
        public abstract String m_5831_();
    }

    public static class BooleanValue extends Value<BooleanValue> {
        private boolean value;
        public BooleanValue(boolean value) { this.value = value; }
        public static Type<BooleanValue> m_46250_(boolean initial) { return new Type<>(() -> new BooleanValue(initial)); }
        public boolean m_46223_() { return value; }
        /**
         * The server argument is ignored; the game's setter also runs the rule's change callback
         * with it.
         */
        public void m_46246_(boolean value, MinecraftServer server) { this.value = value; }
        @Override public String m_5831_() { return Boolean.toString(value); }
    }

    public static <T extends Value<T>> Key<T> m_46189_(String id, Category category, Type<T> type) {
        Key<T> key = new Key<>(id, category);
        for (Key<?> k : TYPES.keySet()) if (k.id.equals(id)) throw new IllegalStateException("Duplicate game rule registration for " + id);
        TYPES.put(key, type);
        return key;
    }

    @SuppressWarnings("unchecked")
    public <T extends Value<T>> T m_46170_(Key<T> key) {
        Type<T> type = (Type<T>) TYPES.get(key);
        if (type == null) throw new IllegalArgumentException("Tried to access invalid game rule " + key);
        // Values are made on first access here, while the game builds every registered rule's
        // value in the GameRules constructor, so rules registered later are missing there.
        return (T) rules.computeIfAbsent(key, k -> type.createRule());
    }
    public boolean m_46207_(Key<BooleanValue> key) { return m_46170_(key).m_46223_(); }
}
