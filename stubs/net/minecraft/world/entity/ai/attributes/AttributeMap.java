// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.AttributeMap, not the real class: only what Summonity uses.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** The attribute instances of one living entity: one per attribute its supplier knows. */
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        supplier.bases().forEach((attribute, base) -> { AttributeInstance i = new AttributeInstance(attribute); i.m_22100_(base); instances.put(attribute, i); });
    }

    public AttributeInstance getInstance(Attribute attribute) { return instances.get(attribute); }
    public boolean hasAttribute(Attribute attribute) { return instances.containsKey(attribute); }
    public double getValue(Attribute attribute) {
        AttributeInstance i = instances.get(attribute);
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return i.getValue();
    }
    public Collection<AttributeInstance> instances() { return instances.values(); }
}
