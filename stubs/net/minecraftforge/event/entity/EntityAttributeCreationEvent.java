// Stand-in for Forge's net.minecraftforge.event.entity.EntityAttributeCreationEvent, not the real class: only what Summonity uses.
package net.minecraftforge.event.entity;

import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.eventbus.api.Event;

/** Collects attribute sets by entity type: straight into DefaultAttributes (no-arg constructor) or into the poster's map. */
public class EntityAttributeCreationEvent extends Event {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> map;
    public EntityAttributeCreationEvent() { this(null); }
    public EntityAttributeCreationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier> map) { this.map = map; }

    public void put(EntityType<? extends LivingEntity> entity, AttributeSupplier supplier) {
        if (map == null) {
            if (DefaultAttributes.get(entity) != null) throw new IllegalStateException("Duplicate DefaultAttributes entry: " + entity);
            DefaultAttributes.put(entity, supplier);
        } else {
            if (map.containsKey(entity)) throw new IllegalStateException("Duplicate DefaultAttributes entry: " + entity);
            map.put(entity, supplier);
        }
    }
}
