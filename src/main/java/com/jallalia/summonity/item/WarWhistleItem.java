/*
 * Curio whistle whose tooltip shows the configured effect duration, attack speed and damage
 * bonuses, and the rally cooldown. isEquipped also counts the WARLORDS_STANDARD item, as
 * WarBannerItem does, so one standard satisfies both checks.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.registry.ModItems;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.CuriosApi;

public final class WarWhistleItem extends Item implements WhistleItem {
    public WarWhistleItem(Properties properties) {
        super(properties);
    }

    /**
     * Either item is enough; an entity without a curios inventory reports false.
     */
    public static boolean isEquipped(LivingEntity entity) {
        return CuriosApi.getCuriosInventory(entity)
                .map(handler -> !handler.findCurios(ModItems.WAR_WHISTLE.get()).isEmpty()
                        || !handler.findCurios(ModItems.WARLORDS_STANDARD.get()).isEmpty())
                .orElse(false);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Duration and cooldown share formatSeconds, so both read as seconds.
        tooltip.add(Component.m_237110_("tooltip.summonity.war_whistle.trigger",
                        new Object[]{formatSeconds(SummonityConfig.SERVER.warWhistleDurationTicks.get())})
                .m_130940_(ChatFormatting.GRAY));
        // Bonuses are fractions shown as whole percents: 0.15 becomes 15.
        tooltip.add(Component.m_237110_("tooltip.summonity.war_whistle.bonus",
                        new Object[]{Math.round(SummonityConfig.SERVER.warWhistleAttackSpeedBonus.get() * 100.0D)})
                .m_130940_(ChatFormatting.BLUE));
        tooltip.add(Component.m_237110_("tooltip.summonity.war_whistle.damage",
                        new Object[]{Math.round(SummonityConfig.SERVER.warWhistleDamageBonus.get() * 100.0D)})
                .m_130940_(ChatFormatting.BLUE));
        // The cooldown reads whistleRallyCooldownTicks, not a key specific to this item.
        tooltip.add(Component.m_237110_("tooltip.summonity.whistle.cooldown",
                        new Object[]{formatSeconds(SummonityConfig.SERVER.whistleRallyCooldownTicks.get())})
                .m_130940_(ChatFormatting.DARK_GRAY));
        super.m_7373_(stack, level, tooltip, flag);
    }

    /**
     * Converts at 20 ticks per second: 100 ticks show "5" and 50 ticks "2.5"; whole values drop
     * the decimal, others keep one digit.
     */
    private static String formatSeconds(int ticks) {
        double seconds = ticks / 20.0D;
        return seconds == Math.rint(seconds)
                ? Long.toString(Math.round(seconds))
                : String.format(Locale.ROOT, "%.1f", seconds);
    }
}
