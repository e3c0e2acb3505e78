/*
 * Curio whistle item. isEquipped reports whether the entity's Curios inventory holds one in any
 * slot, and gives false when the entity has no Curios inventory. Its tooltip lists the trigger
 * duration, lifesteal and cooldown, read from server config each time it is built.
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

public final class StygianWhistleItem extends Item implements WhistleItem {
    public StygianWhistleItem(Properties properties) {
        super(properties);
    }

    public static boolean isEquipped(LivingEntity entity) {
        return CuriosApi.getCuriosInventory(entity)
                .map(inventory -> !inventory.findCurios(ModItems.STYGIAN_WHISTLE.get()).isEmpty())
                .orElse(false);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Tick counts are divided by 20 to show seconds, so 100 ticks reads as 5.0. Lifesteal is
        // shown as a rounded percentage, so 0.15 becomes 15.
        tooltip.add(Component.m_237110_("tooltip.summonity.stygian_whistle.trigger", SummonityConfig.SERVER.stygianWhistleDurationTicks.get() / 20.0)
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237110_("tooltip.summonity.stygian_whistle.lifesteal", Math.round(SummonityConfig.SERVER.stygianWhistleLifesteal.get() * 100.0))
                .m_130940_(ChatFormatting.BLUE));
        tooltip.add(Component.m_237110_("tooltip.summonity.stygian_whistle.cooldown", SummonityConfig.SERVER.stygianWhistleCooldownTicks.get() / 20.0)
                .m_130940_(ChatFormatting.DARK_GRAY));
        super.m_7373_(stack, level, tooltip, flag);
    }
}
