/*
 * Curio charm that, while worn, grants extra minion slots and a minion damage bonus, both sized by
 * server config. getAttributeModifiers returns two modifiers that share the curio slot's UUID: a
 * flat ADDITION to minion slots and a MULTIPLY_TOTAL on minion damage.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.registry.ModAttributes;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;

public class PapyrusScarabItem extends Item implements UniqueCharmItem {
    private static final String MINION_SLOTS_MODIFIER_NAME = "Papyrus Scarab minion slots";
    private static final String MINION_DAMAGE_MODIFIER_NAME = "Papyrus Scarab minion damage";

    public PapyrusScarabItem(Properties properties) {
        super(properties);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(
            SlotContext slotContext,
            UUID uuid,
            ItemStack stack
    ) {
        // Both config values are read on each call. MULTIPLY_TOTAL scales the running total by one
        // plus the value, so a configured 0.1 turns a total damage of 10 into 11. Sharing the uuid
        // works because each modifier belongs to a different attribute.
        return ImmutableMultimap.<Attribute, AttributeModifier>builder()
                .put(
                        ModAttributes.MINION_SLOTS.get(),
                        new AttributeModifier(
                                uuid,
                                MINION_SLOTS_MODIFIER_NAME,
                                SummonityConfig.SERVER.papyrusScarabSlots.get(),
                                AttributeModifier.Operation.ADDITION
                        )
                )
                .put(
                        ModAttributes.MINION_DAMAGE.get(),
                        new AttributeModifier(
                                uuid,
                                MINION_DAMAGE_MODIFIER_NAME,
                                SummonityConfig.SERVER.papyrusScarabDamageBonus.get(),
                                AttributeModifier.Operation.MULTIPLY_TOTAL
                        )
                )
                .build();
    }
}
