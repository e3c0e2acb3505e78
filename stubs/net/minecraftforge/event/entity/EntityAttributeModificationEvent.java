// Stand-in for Forge's net.minecraftforge.event.entity.EntityAttributeModificationEvent, not the real class: only what Summonity uses.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

/**
 * Adds attributes to the attribute sets kept in DefaultAttributes (post it after the creation
 * event's map has been put there). The player type's set starts from Player.m_36340_() when
 * DefaultAttributes has none for it yet.
 */
public class EntityAttributeModificationEvent extends Event {
    public EntityAttributeModificationEvent() {}

    private static AttributeSupplier current(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = DefaultAttributes.get(type);
        if (supplier == null && type == EntityType.f_20532_) {
            supplier = Player.m_36340_().m_22265_();
            DefaultAttributes.put(type, supplier);
        }
        return supplier;
    }

    public void add(EntityType<? extends LivingEntity> type, Attribute attribute, double value) {
        AttributeSupplier supplier = current(type);
        if (supplier == null) throw new IllegalStateException("No attribute set for " + type + " to modify");
        DefaultAttributes.put(type, supplier.with(attribute, value));
    }
    public void add(EntityType<? extends LivingEntity> type, Attribute attribute) { add(type, attribute, attribute.m_22082_()); }

    public boolean has(EntityType<? extends LivingEntity> type, Attribute attribute) {
        AttributeSupplier supplier = current(type);
        return supplier != null && supplier.hasAttribute(attribute);
    }
}
