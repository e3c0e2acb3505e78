/*
 * Curio charm that, while worn, raises the minion slots attribute by a flat amount read from
 * server config. getAttributeModifiers builds one ADDITION modifier on each call, identified by
 * the UUID the curio slot supplies.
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

public class NecromanticScrollItem extends Item implements UniqueCharmItem {
    private static final String MINION_SLOTS_MODIFIER_NAME = "Necromantic Scroll minion slots";

    public NecromanticScrollItem(Properties properties) {
        super(properties);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(
            SlotContext slotContext,
            UUID uuid,
            ItemStack stack
    ) {
        // The config value is read on every call, so a changed slot count takes effect the next
        // time modifiers are requested.
        return ImmutableMultimap.of(
                ModAttributes.MINION_SLOTS.get(),
                new AttributeModifier(
                        uuid,
                        MINION_SLOTS_MODIFIER_NAME,
                        SummonityConfig.SERVER.necromanticScrollSlots.get(),
                        AttributeModifier.Operation.ADDITION
                )
        );
    }
}
