/*
 * Ring that, while worn in a Curios slot, adds a server-configured flat amount to the wearer's
 * MINION_SLOTS attribute through a single modifier.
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

public class RingOfSummoningItem extends Item implements UniqueCharmItem {
    /**
     * Label carried by the modifier; it does not identify the modifier, which is done by the UUID
     * passed in.
     */
    private static final String MINION_SLOTS_MODIFIER_NAME = "Ring of Summoning minion slots";

    public RingOfSummoningItem(Properties properties) {
        super(properties);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        // Builds a fresh one-entry map on each call, so the amount always matches the current
        // ringOfSummoningSlots config value. ADDITION adds it straight to the base value: a base
        // of 2 slots with a config value of 1 gives 3.
        return ImmutableMultimap.of(
                ModAttributes.MINION_SLOTS.get(),
                new AttributeModifier(uuid, MINION_SLOTS_MODIFIER_NAME, SummonityConfig.SERVER.ringOfSummoningSlots.get(), AttributeModifier.Operation.ADDITION)
        );
    }
}
