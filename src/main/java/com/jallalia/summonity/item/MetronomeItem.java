/*
 * A curio charm that, while worn, raises the wearer's minion attack speed attribute by a config
 * bonus. The bonus is read from config each time modifiers are requested, and the caller's UUID
 * identifies the single modifier.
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

public final class MetronomeItem extends Item implements UniqueCharmItem {

    private static final String MINION_ATTACK_SPEED_MODIFIER_NAME = "Metronome minion attack speed";

    public MetronomeItem(Properties properties) {
        super(properties);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        // MULTIPLY_TOTAL multiplies the final value by (1 + bonus). A bonus of 0.25 makes an
        // attack speed of 4 into 5, and this stacks multiplicatively with the other charms'
        // MULTIPLY_TOTAL modifiers on the same attribute.
        return ImmutableMultimap.of(ModAttributes.MINION_ATTACK_SPEED.get(), new AttributeModifier(
                uuid,
                MINION_ATTACK_SPEED_MODIFIER_NAME,
                SummonityConfig.SERVER.metronomeMinionAttackSpeedBonus.get(),
                AttributeModifier.Operation.MULTIPLY_TOTAL
        ));
    }
}
