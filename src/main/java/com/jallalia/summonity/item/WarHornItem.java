/*
 * Defines the war horn charm item. A static check reports whether an entity wears the horn or the
 * warlord's standard in a Curios slot, and the rally event code relies on it. The tooltip shows
 * the configured rally duration, bonus percentages and cooldown.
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

public final class WarHornItem extends Item implements UniqueCharmItem {

    public WarHornItem(Properties properties) {
        super(properties);
    }

    public static boolean isEquipped(LivingEntity livingEntity) {
        // Wearing either item counts. An entity without a Curios inventory falls through to
        // orElse(false).
        return CuriosApi.getCuriosInventory(livingEntity)
                .map(inventory -> !inventory.findCurios(ModItems.WAR_HORN.get()).isEmpty()
                        || !inventory.findCurios(ModItems.WARLORDS_STANDARD.get()).isEmpty())
                .orElse(false);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237110_("tooltip.summonity.war_horn.trigger",
                        formatSeconds(SummonityConfig.SERVER.warHornRallyDurationTicks.get()))
                .m_130940_(ChatFormatting.GRAY));
        // The config bonuses are fractions shown as whole percents, so 0.25 becomes 25 and 0.125
        // rounds to 13.
        tooltip.add(Component.m_237110_("tooltip.summonity.war_horn.bonus",
                        Math.round(SummonityConfig.SERVER.warHornMinionMovementSpeedBonus.get() * 100.0D),
                        Math.round(SummonityConfig.SERVER.warHornMinionAttackSpeedBonus.get() * 100.0D))
                .m_130940_(ChatFormatting.BLUE));
        // The tooltip always shows the horn's cooldown, even when the standard's own cooldown
        // would be the one applied.
        tooltip.add(Component.m_237110_("tooltip.summonity.war_horn.cooldown",
                        formatSeconds(SummonityConfig.SERVER.warHornCooldownTicks.get()))
                .m_130940_(ChatFormatting.DARK_GRAY));
        super.m_7373_(stack, level, tooltip, flag);
    }

    private static String formatSeconds(int ticks) {
        // At 20 ticks per second, 200 ticks shows as "10" and 30 ticks as "1.5". Locale.ROOT keeps
        // the decimal point a dot.
        double seconds = ticks / 20.0D;
        return seconds == Math.rint(seconds) ? Long.toString(Math.round(seconds))
                : String.format(Locale.ROOT, "%.1f", seconds);
    }
}
