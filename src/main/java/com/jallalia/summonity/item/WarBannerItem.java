/*
 * Curio item whose equip check and tooltip describe configured damage scaling. isEquipped treats
 * the WARLORDS_STANDARD item as also giving the banner effect, and the tooltip turns the min and
 * max damage multipliers into signed percentages. It implements ICurioItem directly rather than
 * UniqueCharmItem, so the one-copy equip check does not apply.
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
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public final class WarBannerItem extends Item implements ICurioItem {
    public WarBannerItem(Properties properties) {
        super(properties);
    }

    /**
     * True when either the banner or WARLORDS_STANDARD is found as a curio; false when the entity
     * has no curios inventory.
     */
    public static boolean isEquipped(LivingEntity entity) {
        return CuriosApi.getCuriosInventory(entity)
                .map(handler -> !handler.findCurios(ModItems.WAR_BANNER.get()).isEmpty()
                        || !handler.findCurios(ModItems.WARLORDS_STANDARD.get()).isEmpty())
                .orElse(false);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.summonity.war_banner.effect").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237110_(
                "tooltip.summonity.war_banner.scaling",
                new Object[]{
                        Component.m_237113_("+" + Math.round((SummonityConfig.SERVER.warBannerMaxDamageMultiplier.get() - 1.0D)
                                * 100.0D) + "%").m_130940_(ChatFormatting.BLUE),
                        Component.m_237113_("-" + Math.round((1.0D - SummonityConfig.SERVER.warBannerMinDamageMultiplier.get())
                                * 100.0D) + "%").m_130940_(ChatFormatting.BLUE)}).m_130940_(ChatFormatting.GRAY));
        super.m_7373_(stack, level, tooltip, flag);
    }
}
