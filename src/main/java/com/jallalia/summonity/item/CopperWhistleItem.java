/*
 * Curio whistle whose tooltip reports a trigger duration, an attack speed bonus and a rally
 * cooldown, all read from server config; isEquipped lets other code test whether an entity wears a
 * copper whistle in any curio slot.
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

public final class CopperWhistleItem extends Item implements WhistleItem {
    public CopperWhistleItem(Properties properties) {
        super(properties);
    }

    /**
     * False when the entity has no curios inventory; otherwise true if any curio slot holds a
     * copper whistle.
     */
    public static boolean isEquipped(LivingEntity entity) {
        return CuriosApi.getCuriosInventory(entity)
                .map(handler -> !handler.findCurios(ModItems.COPPER_WHISTLE.get()).isEmpty())
                .orElse(false);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Durations are stored in ticks and shown in seconds through formatSeconds.
        tooltip.add(Component.m_237110_(
                        "tooltip.summonity.war_whistle.trigger",
                        formatSeconds(SummonityConfig.SERVER.copperWhistleDurationTicks.get()))
                .m_130940_(ChatFormatting.GRAY));
        // The bonus is a fraction shown as a whole percent, so 0.15 appears as 15.
        tooltip.add(Component.m_237110_(
                        "tooltip.summonity.war_whistle.bonus",
                        Math.round(SummonityConfig.SERVER.copperWhistleAttackSpeedBonus.get() * 100.0D))
                .m_130940_(ChatFormatting.BLUE));
        tooltip.add(Component.m_237110_(
                        "tooltip.summonity.whistle.cooldown",
                        formatSeconds(SummonityConfig.SERVER.whistleRallyCooldownTicks.get()))
                .m_130940_(ChatFormatting.DARK_GRAY));
        super.m_7373_(stack, level, tooltip, flag);
    }

    /**
     * Converts at 20 ticks per second and drops the decimal for whole seconds: 60 ticks gives "3",
     * 50 ticks gives "2.5". Locale.ROOT keeps a dot as the decimal separator whatever the user's
     * locale.
     */
    private static String formatSeconds(int ticks) {
        double seconds = ticks / 20.0D;
        return seconds == Math.rint(seconds)
                ? Long.toString(Math.round(seconds))
                : String.format(Locale.ROOT, "%.1f", seconds);
    }
}
