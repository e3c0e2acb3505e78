/*
 * Defines a unique charm with no attribute modifiers whose effects are described only by the
 * tooltip and checked elsewhere through the static isEquipped. The tooltip reuses the ember locket
 * keys and settings for ignition and burning damage. It then adds a heat stack bonus capped by max
 * heat and a decay time in seconds.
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

public final class CombustionChamberItem extends Item implements UniqueCharmItem {
    public CombustionChamberItem(Properties properties) {
        super(properties);
    }

    /**
     * Without a Curios inventory the result is false; otherwise true when any slot holds the
     * chamber.
     */
    public static boolean isEquipped(LivingEntity player) {
        return CuriosApi.getCuriosInventory(player)
            .map(inventory -> !inventory.findCurios(ModItems.COMBUSTION_CHAMBER.get()).isEmpty())
            .orElse(false);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Ignite and burning-damage lines come from the ember locket keys and config values, so
        // editing those settings changes this tooltip too.
        tooltip.add(Component.m_237110_(
            "tooltip.summonity.ember_locket.ignite",
            SummonityConfig.SERVER.emberLocketRequiredHits.get(),
            SummonityConfig.SERVER.emberLocketBurnDurationSeconds.get()
        ).m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237110_(
            "tooltip.summonity.ember_locket.damage",
            Component.m_237110_(
                "tooltip.summonity.ember_locket.damage.bonus",
                percent(SummonityConfig.SERVER.emberLocketBurningDamageBonus.get())
            ).m_130940_(ChatFormatting.BLUE)
        ).m_130940_(ChatFormatting.GRAY));
        // The per-heat bonus is a percent argument colored BLUE, followed by the max heat count,
        // e.g. 0.04 per heat with 10 max shows 4 and 10.
        tooltip.add(Component.m_237110_(
            "tooltip.summonity.combustion_chamber.heat",
            Component.m_237110_(
                "tooltip.summonity.combustion_chamber.heat.bonus",
                percent(SummonityConfig.SERVER.combustionChamberDamagePerHeat.get())
            ).m_130940_(ChatFormatting.BLUE),
            SummonityConfig.SERVER.combustionChamberMaxHeat.get()
        ).m_130940_(ChatFormatting.GRAY));
        // Heat duration ticks are divided by 20.0, e.g. 100 ticks shows 5.0 seconds.
        tooltip.add(Component.m_237110_(
            "tooltip.summonity.combustion_chamber.decay",
            SummonityConfig.SERVER.combustionChamberHeatDurationTicks.get() / 20.0
        ).m_130940_(ChatFormatting.DARK_GRAY));
    }

    private static long percent(double value) {
        return Math.round(value * 100.0D);
    }
}
