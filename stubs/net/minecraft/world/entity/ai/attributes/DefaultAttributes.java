// Stand-in for Minecraft's net.minecraft.world.entity.ai.attributes.DefaultAttributes, not the real class: only what Summonity uses.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;

/** Attribute suppliers per entity type, filled by the launcher from EntityAttributeCreation/ModificationEvent. */
public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();
    private DefaultAttributes() {}

    public static synchronized void put(EntityType<?> type, AttributeSupplier supplier) { SUPPLIERS.put(type, supplier); }
    public static synchronized AttributeSupplier get(EntityType<?> type) { return SUPPLIERS.get(type); }
    public static synchronized boolean hasSupplier(EntityType<?> type) { return SUPPLIERS.containsKey(type); }
    public static synchronized void clear() { SUPPLIERS.clear(); }
}
