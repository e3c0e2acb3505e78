/*
 * Curio locket whose tooltip describes an ignite effect and a bonus against burning targets, using
 * server config values, plus isEquipped so other code can test whether it is worn. Its tooltip
 * adds no base tooltip lines.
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

public final class EmberLocketItem extends Item implements UniqueCharmItem {
    public EmberLocketItem(Properties properties) {
        super(properties);
    }

    /**
     * False when the entity has no curios inventory; otherwise true if any curio slot holds the
     * locket.
     */
    public static boolean isEquipped(LivingEntity entity) {
        return CuriosApi.getCuriosInventory(entity)
                .map(handler -> !handler.findCurios(ModItems.EMBER_LOCKET.get()).isEmpty())
                .orElse(false);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Arguments fill the translation in order: the required hit count, then the burn duration
        // in seconds.
        tooltip.add(Component.m_237110_("tooltip.summonity.ember_locket.ignite",
                        SummonityConfig.SERVER.emberLocketRequiredHits.get(),
                        SummonityConfig.SERVER.emberLocketBurnDurationSeconds.get())
                .m_130940_(ChatFormatting.GRAY));
        // The percentage is a nested translatable component colored blue inside a gray line, so
        // only the bonus stands out; a 0.25 bonus shows as 25.
        tooltip.add(Component.m_237110_("tooltip.summonity.ember_locket.damage",
                Component.m_237110_("tooltip.summonity.ember_locket.damage.bonus",
                                Math.round(SummonityConfig.SERVER.emberLocketBurningDamageBonus.get() * 100.0D))
                        .m_130940_(ChatFormatting.BLUE))
                .m_130940_(ChatFormatting.GRAY));
    }
}
