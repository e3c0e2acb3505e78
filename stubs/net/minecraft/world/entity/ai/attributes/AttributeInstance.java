// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeInstance, not the real class: only what Summonity uses.
package net.minecraft.world.entity.ai.attributes;

import java.util.*;

/** Base value plus modifiers; value = (base + sum ADDITION) * (1 + sum MULTIPLY_BASE) * prod(1 + MULTIPLY_TOTAL), clamped. */
public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<UUID> permanent = new HashSet<>();
    private double cachedValue;
    private boolean dirty = true;

    public AttributeInstance(Attribute attribute) { this.attribute = attribute; this.baseValue = attribute.m_22082_(); }

    public double m_22115_() { return baseValue; }
    /**
     * A changed base or modifier only marks this instance dirty; Minecraft's instance also reports
     * the change to its owner for syncing, which this stub does not.
     */
    public void m_22100_(double base) { if (base != baseValue) { baseValue = base; dirty = true; } }

    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }
    public Set<AttributeModifier> getModifiers() { return Set.copyOf(modifiers.values()); }

    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.m_22209_(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        dirty = true;
    }
    public void m_22120_(UUID id) { if (modifiers.remove(id) != null) { permanent.remove(id); dirty = true; } }
    public void removeModifier(AttributeModifier modifier) { m_22120_(modifier.m_22209_()); }

    public double getValue() {
        if (dirty) { cachedValue = calculate(); dirty = false; }
        return cachedValue;
    }

    private double calculate() {
        double base = baseValue;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.ADDITION) base += m.m_22218_();
        double value = base;
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) value += base * m.m_22218_();
        for (AttributeModifier m : modifiers.values()) if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) value *= 1.0 + m.m_22218_();
        return attribute.sanitizeValue(value);
    }
}
