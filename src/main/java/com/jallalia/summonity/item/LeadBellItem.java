/*
 * A curio charm that trades attack speed for damage. While worn, it gives two modifiers under the
 * caller's UUID: one raising minion damage and one lowering minion attack speed. Both amounts are
 * read from config each time modifiers are requested. The tooltip lists both effects before the
 * superclass lines.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.registry.ModAttributes;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.SlotContext;

public final class LeadBellItem extends Item implements UniqueCharmItem {

    private static final String MINION_DAMAGE_MODIFIER_NAME = "Lead Bell minion damage";
    private static final String MINION_ATTACK_SPEED_MODIFIER_NAME = "Lead Bell minion attack speed";

    public LeadBellItem(Properties properties) {
        super(properties);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        // The two modifiers share one UUID but attach to different attributes. The speed penalty
        // is negated, so the config stores a positive amount. With a damage bonus of 0.5 and a
        // penalty of 0.25, MULTIPLY_TOTAL gives damage ×1.5 and attack speed ×0.75.
        return ImmutableMultimap.<Attribute, AttributeModifier>builder()
                .put(ModAttributes.MINION_DAMAGE.get(), new AttributeModifier(
                        uuid,
                        MINION_DAMAGE_MODIFIER_NAME,
                        SummonityConfig.SERVER.leadBellMinionDamageBonus.get(),
                        AttributeModifier.Operation.MULTIPLY_TOTAL
                ))
                .put(ModAttributes.MINION_ATTACK_SPEED.get(), new AttributeModifier(
                        uuid,
                        MINION_ATTACK_SPEED_MODIFIER_NAME,
                        -SummonityConfig.SERVER.leadBellMinionAttackSpeedPenalty.get(),
                        AttributeModifier.Operation.MULTIPLY_TOTAL
                ))
                .build();
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag tooltipFlag) {
        tooltip.add(Component.m_237115_("tooltip.summonity.lead_bell.damage").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.summonity.lead_bell.speed").m_130940_(ChatFormatting.GRAY));
        super.m_7373_(stack, level, tooltip, tooltipFlag);
    }
}
