/*
 * Curio charm that trades range for damage: while worn it raises minion damage and lowers minion
 * range by server-configured amounts.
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

public final class GlassScarabItem extends Item implements UniqueCharmItem {
    public GlassScarabItem(Properties properties) {
        super(properties);
    }

    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(
            SlotContext slotContext,
            UUID uuid,
            ItemStack stack) {
        // Both modifiers share the slot's uuid but sit on different attributes. The range penalty
        // is negated, so a configured 0.2 becomes MULTIPLY_TOTAL -0.2 and range becomes 0.8 times
        // its value, while a damage bonus of 0.3 makes damage 1.3 times its value.
        return ImmutableMultimap.<Attribute, AttributeModifier>builder()
                .put(ModAttributes.MINION_DAMAGE.get(), new AttributeModifier(
                        uuid,
                        "Glass Scarab minion damage",
                        SummonityConfig.SERVER.glassScarabMinionDamageBonus.get(),
                        AttributeModifier.Operation.MULTIPLY_TOTAL))
                .put(ModAttributes.MINION_RANGE.get(), new AttributeModifier(
                        uuid,
                        "Glass Scarab minion range",
                        -SummonityConfig.SERVER.glassScarabMinionRangePenalty.get(),
                        AttributeModifier.Operation.MULTIPLY_TOTAL))
                .build();
    }
}
