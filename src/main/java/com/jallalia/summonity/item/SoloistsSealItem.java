/*
 * Curio charm with two jobs. Its static isEquipped check lets other code ask whether an entity is
 * wearing it, and its tooltip shows the configured per-unused-slot minion damage and attack-speed
 * bonuses as whole percentages.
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

public final class SoloistsSealItem extends Item implements UniqueCharmItem {
    public SoloistsSealItem(Properties properties) {
        super(properties);
    }

    /**
     * Returns false when the entity has no Curios inventory. Otherwise it returns true if the seal
     * is found in any curio slot.
     */
    public static boolean isEquipped(LivingEntity entity) {
        return CuriosApi.getCuriosInventory(entity)
                .map(handler -> !handler.findCurios(ModItems.SOLOISTS_SEAL.get()).isEmpty())
                .orElse(false);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Lines are added in a fixed order: flavor, description, damage and attack speed. The
        // superclass's own lines go after them.
        tooltip.add(Component.m_237115_("tooltip.summonity.soloists_seal.flavor")
                .m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
        tooltip.add(Component.m_237115_("tooltip.summonity.soloists_seal.description")
                .m_130940_(ChatFormatting.GRAY));
        // The config fraction is turned into a rounded percent for the translation argument, for
        // example 0.1 shown as 10.
        tooltip.add(Component.m_237110_(
                        "tooltip.summonity.soloists_seal.damage",
                        formatPercent(SummonityConfig.SERVER.soloistsSealMinionDamagePerUnusedSlot.get())
                ).m_130940_(ChatFormatting.BLUE));
        tooltip.add(Component.m_237110_(
                        "tooltip.summonity.soloists_seal.attack_speed",
                        formatPercent(SummonityConfig.SERVER.soloistsSealMinionAttackSpeedPerUnusedSlot.get())
                ).m_130940_(ChatFormatting.BLUE));
        super.m_7373_(stack, level, tooltip, flag);
    }

    /**
     * Rounds half up to the nearest whole percent: 0.125 gives 12.5, which rounds to 13. Negative
     * config values stay negative.
     */
    private static long formatPercent(double value) {
        return Math.round(value * 100.0);
    }
}
