/*
 * Declares eight numeric attributes and queues them on one DeferredRegister for the "summonity"
 * namespace. When the attribute-modification event fires, it attaches each of them to the entity
 * type EntityType.f_20532_. register(eventBus) must run during mod setup so that the registry
 * event creates the attribute objects. addPlayerAttributes calls get() on every RegistryObject, so
 * it only works once those objects exist.
 */
package com.jallalia.summonity.registry;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModAttributes {
    /**
     * This field is declared before every RegistryObject field because static fields initialize
     * top to bottom. If it came later, ATTRIBUTES would still be null when the first register call
     * runs.
     */
    private static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(
            ForgeRegistries.ATTRIBUTES, "summonity");

    /**
     * RangedAttribute takes a translation key, a default, a minimum and a maximum, and clamps
     * values into that range. Here 1.0 is the starting slot count, and a computed 250 would be
     * held at 100.0.
     */
    public static final RegistryObject<Attribute> MINION_SLOTS = ATTRIBUTES.register("minion_slots",
            () -> new RangedAttribute("attribute.summonity.minion_slots", 1.0, 0.0, 100.0).m_22084_(true));

    public static final RegistryObject<Attribute> MINION_RANGE = ATTRIBUTES.register("minion_range",
            () -> new RangedAttribute("attribute.summonity.minion_range", 20.0, 1.0, 128.0).m_22084_(true));

    public static final RegistryObject<Attribute> MINION_DAMAGE = ATTRIBUTES.register("minion_damage",
            () -> new RangedAttribute("attribute.summonity.minion_damage", 1.0, 0.0, 100.0).m_22084_(true));

    /**
     * The speed attributes have a floor of 0.05 instead of 0.0, so modifiers that would push one
     * to -0.3 leave it at 0.05.
     */
    public static final RegistryObject<Attribute> MINION_ATTACK_SPEED = ATTRIBUTES.register("minion_attack_speed",
            () -> new RangedAttribute("attribute.summonity.minion_attack_speed", 1.0, 0.05, 100.0).m_22084_(true));

    public static final RegistryObject<Attribute> MINION_MOVEMENT_SPEED = ATTRIBUTES.register("minion_movement_speed",
            () -> new RangedAttribute("attribute.summonity.minion_movement_speed", 1.0, 0.05, 100.0).m_22084_(true));

    public static final RegistryObject<Attribute> WHIP_RANGE = ATTRIBUTES.register("whip_range",
            () -> new RangedAttribute("attribute.summonity.whip_range", 1.0, 0.0, 128.0).m_22084_(true));

    public static final RegistryObject<Attribute> WHIP_DAMAGE = ATTRIBUTES.register("whip_damage",
            () -> new RangedAttribute("attribute.summonity.whip_damage", 1.0, 0.0, 100.0).m_22084_(true));

    public static final RegistryObject<Attribute> WHIP_ATTACK_SPEED = ATTRIBUTES.register("whip_attack_speed",
            () -> new RangedAttribute("attribute.summonity.whip_attack_speed", 1.0, 0.05, 100.0).m_22084_(true));

    private ModAttributes() {}

    public static void register(IEventBus eventBus) {
        ATTRIBUTES.register(eventBus);
    }

    public static void addPlayerAttributes(EntityAttributeModificationEvent event) {
        for (RegistryObject<Attribute> attribute : List.of(
                MINION_SLOTS,
                MINION_RANGE,
                MINION_DAMAGE,
                MINION_ATTACK_SPEED,
                MINION_MOVEMENT_SPEED,
                WHIP_RANGE,
                WHIP_DAMAGE,
                WHIP_ATTACK_SPEED)) {
            // The has check skips an attribute the type already carries, so it is never added
            // twice. Calling add without a value gives the attribute its default.
            if (!event.has(EntityType.f_20532_, attribute.get())) {
                event.add(EntityType.f_20532_, attribute.get());
            }
        }
    }
}
