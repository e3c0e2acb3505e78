// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeSupplier, not the real class: only what Summonity uses.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The default base values of a kind of entity. */
public class AttributeSupplier {
    private final Map<Attribute, Double> bases;

    AttributeSupplier(Map<Attribute, Double> bases) { this.bases = Collections.unmodifiableMap(new LinkedHashMap<>(bases)); }

    public boolean hasAttribute(Attribute attribute) { return bases.containsKey(attribute); }
    public double baseValue(Attribute attribute) {
        Double v = bases.get(attribute);
        if (v == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return v;
    }
    public Map<Attribute, Double> bases() { return bases; }
    /** A copy with one more attribute (EntityAttributeModificationEvent.add). */
    public AttributeSupplier with(Attribute attribute, double base) {
        Map<Attribute, Double> copy = new LinkedHashMap<>(bases); copy.put(attribute, base); return new AttributeSupplier(copy);
    }

    public static Builder m_22244_() { return new Builder(); }

    public static class Builder {
        private final Map<Attribute, Double> bases = new LinkedHashMap<>();
        public Builder() {}
        public Builder m_22266_(Attribute attribute) { bases.put(attribute, attribute.m_22082_()); return this; }
        public Builder m_22268_(Attribute attribute, double base) { bases.put(attribute, base); return this; }
        public boolean hasAttribute(Attribute attribute) { return bases.containsKey(attribute); }
        /**
         * Minecraft's builder refuses further changes once built; this one keeps accepting them,
         * and each build copies the map as it stands then.
         */
        public AttributeSupplier m_22265_() { return new AttributeSupplier(bases); }
    }
}
