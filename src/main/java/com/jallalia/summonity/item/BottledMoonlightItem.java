/*
 * Defines a unique charm with no attribute modifiers, so its bonuses must be applied by code that
 * calls the static isEquipped. The tooltip lists a condition line followed by damage, attack-speed
 * and movement-speed bonuses, each read from config and shown as a whole percent.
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

public final class BottledMoonlightItem extends Item implements UniqueCharmItem {
    public BottledMoonlightItem(Properties properties) {
        super(properties);
    }

    /**
     * An entity without a Curios inventory counts as not wearing it.
     */
    public static boolean isEquipped(LivingEntity player) {
        return CuriosApi.getCuriosInventory(player)
            .map(inventory -> !inventory.findCurios(ModItems.BOTTLED_MOONLIGHT.get()).isEmpty())
            .orElse(false);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // The condition line takes no arguments and comes first, above the three bonus lines.
        tooltip.add(Component.m_237115_("tooltip.summonity.bottled_moonlight.condition").m_130940_(ChatFormatting.DARK_GRAY));
        tooltip.add(Component.m_237110_(
            "tooltip.summonity.bottled_moonlight.damage",
            percent(SummonityConfig.SERVER.bottledMoonlightDamageBonus.get())
        ).m_130940_(ChatFormatting.BLUE));
        tooltip.add(Component.m_237110_(
            "tooltip.summonity.bottled_moonlight.attack_speed",
            percent(SummonityConfig.SERVER.bottledMoonlightAttackSpeedBonus.get())
        ).m_130940_(ChatFormatting.BLUE));
        tooltip.add(Component.m_237110_(
            "tooltip.summonity.bottled_moonlight.movement_speed",
            percent(SummonityConfig.SERVER.bottledMoonlightMovementSpeedBonus.get())
        ).m_130940_(ChatFormatting.BLUE));
        super.m_7373_(stack, level, tooltip, flag);
    }

    /**
     * Math.round rounds halves up, so 0.125 becomes 12.5 and then 13.
     */
    private static long percent(double value) {
        return Math.round(value * 100.0D);
    }
}
