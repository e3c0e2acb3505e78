// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag, not the real class: only what Summonity uses.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * Keeps insertion order, so copy, iteration and toString follow put order; the game's compound
     * uses a hash map with no set order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public byte getId() { return TAG_COMPOUND; }

    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.copy()));
        return c;
    }

    // ---- puts
    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }
    public void m_128405_(String key, int v) { tags.put(key, new Value(TAG_INT, v)); }
    public void m_128356_(String key, long v) { tags.put(key, new Value(TAG_LONG, v)); }
    public void m_128350_(String key, float v) { tags.put(key, new Value(TAG_FLOAT, v)); }
    public void m_128347_(String key, double v) { tags.put(key, new Value(TAG_DOUBLE, v)); }
    public void m_128379_(String key, boolean v) { tags.put(key, new Value(TAG_BYTE, (byte) (v ? 1 : 0))); }
    public void m_128362_(String key, UUID id) { tags.put(key, new Value(TAG_INT_ARRAY, uuidToInts(id))); }
    public void putByte(String key, byte v) { tags.put(key, new Value(TAG_BYTE, v)); }
    public void putString(String key, String v) { tags.put(key, new Value(TAG_STRING, v)); }

    // ---- gets (a missing key or another type gives the type's zero, as the game does)
    public int m_128451_(String key) { return num(key).intValue(); }
    public long m_128454_(String key) { return num(key).longValue(); }
    public float m_128457_(String key) { return num(key).floatValue(); }
    public double m_128459_(String key) { return num(key).doubleValue(); }
    public boolean m_128471_(String key) { return num(key).byteValue() != 0; }
    public byte getByte(String key) { return num(key).byteValue(); }
    public String getString(String key) { return tags.get(key) instanceof Value v && v.get() instanceof String s ? s : ""; }
    public UUID m_128342_(String key) {
        if (tags.get(key) instanceof Value v && v.get() instanceof int[] a && a.length == 4) return intsToUuid(a);
        throw new IllegalArgumentException("Expected UUID-Tag to be of type 11, but found " + (tags.containsKey(key) ? tags.get(key).getId() : 0));
    }
    public boolean m_128403_(String key) { return tags.get(key) instanceof Value v && v.get() instanceof int[] a && a.length == 4; }

    // getCompound: the stored compound (changes write through), or a new empty one.
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    // getList(key, elementType): the stored list if its elements have that type (or it is empty), else a new empty list.
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type)) return l;
        return new ListTag();
    }

    public Tag get(String key) { return tags.get(key); }
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    // contains(key, type); type 99 matches any number.
    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        if (t == null) return false;
        if (t.getId() == type) return true;
        return type == TAG_ANY_NUMERIC && t instanceof Value v && v.get() instanceof Number;
    }
    public void m_128473_(String key) { tags.remove(key); }
    public int size() { return tags.size(); }
    public boolean isEmpty() { return tags.isEmpty(); }

    private Number num(String key) { return tags.get(key) instanceof Value v ? v.number() : 0; }

    static int[] uuidToInts(UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        return new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l};
    }

    static UUID intsToUuid(int[] a) {
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    @Override public String toString() {
        StringBuilder b = new StringBuilder("{");
        // Keys are written as they are, where the game's text form quotes any key with a character
        // outside letters, digits and . _ + -.
        tags.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(k).append(':').append(v));
        return b.append('}').toString();
    }
}
