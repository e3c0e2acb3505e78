/*
 * Curio charm whose tooltip gives the configured effect duration in seconds, with a static
 * isEquipped that lets other code test whether an entity wears it; UniqueCharmItem limits it to
 * one equipped copy.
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

public final class ThornedBraceletsItem extends Item implements UniqueCharmItem {
    public ThornedBraceletsItem(Properties properties) {
        super(properties);
    }

    /**
     * An entity without a curios inventory reports false.
     */
    public static boolean isEquipped(LivingEntity entity) {
        return CuriosApi.getCuriosInventory(entity)
                .map(handler -> !handler.findCurios(ModItems.THORNED_BRACELETS.get()).isEmpty())
                .orElse(false);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // The duration is read from server config each time the tooltip is built.
        tooltip.add(Component.m_237110_(
                "tooltip.summonity.thorned_bracelets.effect",
                new Object[]{formatSeconds(SummonityConfig.SERVER.thornedBraceletsDurationTicks.get())})
                .m_130940_(ChatFormatting.GRAY));
        super.m_7373_(stack, level, tooltip, flag);
    }

    /**
     * Divides by 20 ticks per second: 40 ticks give "2", 30 give "1.5"; Locale.ROOT keeps the
     * decimal separator a dot whatever the default locale.
     */
    private static String formatSeconds(int ticks) {
        double seconds = ticks / 20.0D;
        return seconds == Math.rint(seconds)
                ? Long.toString(Math.round(seconds))
                : String.format(Locale.ROOT, "%.1f", seconds);
    }
}
