// Stand-in for Minecraft's net.minecraft.nbt.Tag, not the real class: only what Summonity uses.
package net.minecraft.nbt;

public interface Tag {
    byte TAG_BYTE = 1, TAG_SHORT = 2, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6, TAG_STRING = 8,
            TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11, TAG_ANY_NUMERIC = 99;

    // Type id (the constants above).
    byte getId();

    // Deep copy.
    Tag copy();

    // A number, string or int array held as one tag (stand-in for the vanilla primitive tag classes).
    final class Value implements Tag {
        private final byte id;
        private final Object value;

        public Value(byte id, Object value) { this.id = id; this.value = value; }
        public byte getId() { return id; }
        public Object get() { return value; }
        public Tag copy() { return value instanceof int[] a ? new Value(id, a.clone()) : this; }
        public Number number() { return value instanceof Number n ? n : value instanceof Boolean b ? (b ? 1 : 0) : 0; }
        @Override public boolean equals(Object o) {
            return o instanceof Value v && v.id == id && (value instanceof int[] a && v.value instanceof int[] b
                    ? java.util.Arrays.equals(a, b) : java.util.Objects.equals(value, v.value));
        }
        @Override public int hashCode() { return value instanceof int[] a ? java.util.Arrays.hashCode(a) : java.util.Objects.hashCode(value); }
        @Override public String toString() {
            if (value instanceof int[] a) return java.util.Arrays.toString(a);
            if (value instanceof String s) return '"' + s.replace("\"", "\\\"") + '"';
            return switch (id) { case TAG_BYTE -> value + "b"; case TAG_LONG -> value + "L"; case TAG_FLOAT -> value + "f";
                case TAG_DOUBLE -> value + "d"; case TAG_SHORT -> value + "s"; default -> String.valueOf(value); };
        }
    }
}
