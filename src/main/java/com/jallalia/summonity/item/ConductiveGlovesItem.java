/*
 * Extends the whipping gloves with an attack-speed streak, described in a tooltip computed from
 * config, and a static isEquipped check for other code. The streak lines are added after the
 * inherited glove tooltip.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.registry.ModItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.CuriosApi;

public final class ConductiveGlovesItem extends WhippingGlovesItem {
    public ConductiveGlovesItem(Properties properties) {
        super(properties);
    }

    /**
     * False when the entity lacks a Curios inventory; true when any slot holds these gloves.
     */
    public static boolean isEquipped(LivingEntity player) {
        return CuriosApi.getCuriosInventory(player)
            .map(inventory -> !inventory.findCurios(ModItems.CONDUCTIVE_GLOVES.get()).isEmpty())
            .orElse(false);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Called first so the inherited glove lines sit above the streak lines.
        super.m_7373_(stack, level, tooltip, flag);
        // The fraction per hit becomes a whole percent, e.g. 0.05 gives 5.
        int perHit = (int) Math.round(SummonityConfig.SERVER.conductiveGlovesAttackSpeedPerHit.get() * 100.0D);
        // Built from the rounded per-hit value, e.g. 5 per hit with 6 stacks gives 30, shown as
        // +30%; a per-hit value of 0.025 rounds to 3, so 4 stacks show +12%.
        int maximum = perHit * SummonityConfig.SERVER.conductiveGlovesMaxStacks.get();
        tooltip.add(Component.m_237110_(
            "tooltip.summonity.conductive_gloves.streak",
            Component.m_237110_("tooltip.summonity.conductive_gloves.streak.bonus", perHit).m_130940_(ChatFormatting.BLUE),
            Component.m_237113_("+" + maximum + "%").m_130940_(ChatFormatting.BLUE)
        ).m_130940_(ChatFormatting.GRAY));
        // The reset line takes no arguments and is always the last line.
        tooltip.add(Component.m_237115_("tooltip.summonity.conductive_gloves.reset").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
