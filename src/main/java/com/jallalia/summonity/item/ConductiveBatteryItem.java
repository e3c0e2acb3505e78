/*
 * Defines a unique charm that multiplies MINION_DAMAGE by a config bonus and exposes a static
 * isEquipped check for code that runs its hit-triggered effect. The tooltip shows the required
 * hits and maximum targets, both read from config, then the cooldown in seconds.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.registry.ModAttributes;
import com.jallalia.summonity.registry.ModItems;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;

public final class ConductiveBatteryItem extends Item implements UniqueCharmItem {
    public ConductiveBatteryItem(Properties properties) {
        super(properties);
    }

    /**
     * False when no Curios inventory exists; true once any slot holds the battery.
     */
    public static boolean isEquipped(LivingEntity player) {
        return CuriosApi.getCuriosInventory(player)
            .map(inventory -> !inventory.findCurios(ModItems.CONDUCTIVE_BATTERY.get()).isEmpty())
            .orElse(false);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        // One MULTIPLY_TOTAL modifier under the passed UUID; a bonus of 0.1 scales final minion
        // damage by 1.1.
        return ImmutableMultimap.of(
            ModAttributes.MINION_DAMAGE.get(),
            new AttributeModifier(
                uuid,
                "Conductive Battery summon damage",
                SummonityConfig.SERVER.conductiveBatterySummonDamageBonus.get(),
                AttributeModifier.Operation.MULTIPLY_TOTAL
            )
        );
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Both the hit count and the target cap are read from config here, unlike the Arc Reactor
        // Core's fixed MAX_TARGETS.
        tooltip.add(Component.m_237110_(
            "tooltip.summonity.conductive_battery.effect",
            SummonityConfig.SERVER.conductiveBatteryRequiredHits.get(),
            SummonityConfig.SERVER.conductiveBatteryMaxTargets.get()
        ).m_130940_(ChatFormatting.GRAY));
        // Cooldown ticks over 20.0 show seconds, e.g. 40 ticks shows 2.0.
        tooltip.add(Component.m_237110_(
            "tooltip.summonity.conductive_battery.cooldown",
            SummonityConfig.SERVER.conductiveBatteryCooldownTicks.get() / 20.0D
        ).m_130940_(ChatFormatting.DARK_GRAY));
        super.m_7373_(stack, level, tooltip, flag);
    }
}
