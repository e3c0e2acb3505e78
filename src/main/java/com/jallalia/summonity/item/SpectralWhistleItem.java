/*
 * Curio whistle whose static isEquipped check reports whether an entity wears it. Its tooltip
 * turns the configured duration, damage multiplier and cooldown into readable numbers.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.CuriosApi;

public final class SpectralWhistleItem extends Item implements WhistleItem {
    public SpectralWhistleItem(Properties properties) {
        super(properties);
    }

    /**
     * Returns false when the entity has no Curios inventory, and true if a spectral whistle sits
     * in any curio slot.
     */
    public static boolean isEquipped(LivingEntity entity) {
        return CuriosApi.getCuriosInventory(entity)
                .map(handler -> !handler.findCurios(ModItems.SPECTRAL_WHISTLE.get()).isEmpty())
                .orElse(false);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // The duration in ticks is divided by 20.0 to give seconds as a decimal, for example 50
        // ticks shows as 2.5.
        tooltip.add(Component.m_237110_(
                        "tooltip.summonity.spectral_whistle.trigger",
                        SummonityConfig.SERVER.spectralWhistleDurationTicks.get() / 20.0D
                ).m_130940_(ChatFormatting.GRAY));
        // The multiplier is shown as a rounded percent: 1.5 becomes 150, and 0.255 rounds to 26.
        tooltip.add(Component.m_237110_(
                        "tooltip.summonity.spectral_whistle.effect",
                        java.lang.Math.round(SummonityConfig.SERVER.spectralWhistleDamageMultiplier.get() * 100.0D)
                ).m_130940_(ChatFormatting.BLUE));
        // The cooldown is converted from ticks to seconds the same way, so 600 ticks shows as
        // 30.0.
        tooltip.add(Component.m_237110_(
                        "tooltip.summonity.whistle.cooldown",
                        SummonityConfig.SERVER.spectralWhistleCooldownTicks.get() / 20.0D
                ).m_130940_(ChatFormatting.DARK_GRAY));
        super.m_7373_(stack, level, tooltip, flag);
    }
}
