/*
 * Curio charm that raises minion damage by a server-configured amount while worn.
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

public final class CopperBatteryItem extends Item implements UniqueCharmItem {
    public CopperBatteryItem(Properties properties) {
        super(properties);
    }

    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(
            SlotContext slotContext,
            UUID uuid,
            ItemStack stack) {
        // MULTIPLY_TOTAL scales the final value after additive modifiers: a config bonus of 0.1
        // makes minion damage 1.1 times its value. The uuid supplied for the curio slot identifies
        // the modifier.
        return ImmutableMultimap.of(
                ModAttributes.MINION_DAMAGE.get(),
                new AttributeModifier(uuid,
                        "Copper Battery summon damage",
                        SummonityConfig.SERVER.copperBatterySummonDamageBonus.get(),
                        AttributeModifier.Operation.MULTIPLY_TOTAL));
    }
}
