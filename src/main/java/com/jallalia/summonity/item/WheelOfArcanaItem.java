/*
 * Charm item whose only behavior is a tooltip built from server config values, plus a Curios check
 * for whether it is worn. Each effect line is a gray translated line with a blue bonus component
 * nested inside it. Fractions go through percent to become whole percentages, and tick durations
 * are divided by 20 to give seconds.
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

public final class WheelOfArcanaItem extends Item implements UniqueCharmItem {
	public WheelOfArcanaItem(Properties properties) {
		super(properties);
	}

	/**
	 * False when the entity has no Curios inventory, and true when at least one worn slot holds
	 * the registered wheel item.
	 */
	public static boolean isEquipped(LivingEntity livingEntity) {
		return CuriosApi.getCuriosInventory(livingEntity)
				.map(inventory -> !inventory.findCurios(ModItems.WHEEL_OF_ARCANA.get()).isEmpty())
				.orElse(false);
	}

	@Override
	public void m_7373_(ItemStack itemStack, Level level, List<Component> tooltip, TooltipFlag flag) {
		// The required hit count is passed as it is, and the duration as a double of seconds, so
		// 200 ticks arrives as 10.0 and it is up to the translation how to print it.
		tooltip.add(Component.m_237110_(
				"tooltip.summonity.wheel_of_arcana.trigger",
				SummonityConfig.SERVER.wheelOfArcanaRequiredHits.get(),
				SummonityConfig.SERVER.wheelOfArcanaDurationTicks.get() / 20.0D).m_130940_(ChatFormatting.GRAY));
		tooltip.add(Component.m_237110_(
				"tooltip.summonity.wheel_of_arcana.strength",
				Component.m_237110_("tooltip.summonity.wheel_of_arcana.strength.bonus",
						percent(SummonityConfig.SERVER.wheelOfArcanaStrengthDamageBonus.get())).m_130940_(ChatFormatting.BLUE)).m_130940_(ChatFormatting.GRAY));
		tooltip.add(Component.m_237110_(
				"tooltip.summonity.wheel_of_arcana.chariot",
				Component.m_237110_("tooltip.summonity.wheel_of_arcana.chariot.bonus",
						percent(SummonityConfig.SERVER.wheelOfArcanaChariotAttackSpeedBonus.get()),
						percent(SummonityConfig.SERVER.wheelOfArcanaChariotMovementSpeedBonus.get())).m_130940_(ChatFormatting.BLUE)).m_130940_(ChatFormatting.GRAY));
		tooltip.add(Component.m_237110_(
				"tooltip.summonity.wheel_of_arcana.star",
				Component.m_237110_("tooltip.summonity.wheel_of_arcana.star.bonus",
						percent(SummonityConfig.SERVER.wheelOfArcanaStarHealChance.get())).m_130940_(ChatFormatting.BLUE)).m_130940_(ChatFormatting.GRAY));
		tooltip.add(Component.m_237110_(
				"tooltip.summonity.wheel_of_arcana.justice",
				Component.m_237110_("tooltip.summonity.wheel_of_arcana.justice.bonus",
						percent(SummonityConfig.SERVER.wheelOfArcanaJusticeArmorIgnore.get())).m_130940_(ChatFormatting.BLUE)).m_130940_(ChatFormatting.GRAY));
		// The same duration setting as the trigger line supplies this value, so the two always
		// match.
		tooltip.add(Component.m_237110_(
				"tooltip.summonity.wheel_of_arcana.death",
				Component.m_237110_("tooltip.summonity.wheel_of_arcana.death.bonus",
						SummonityConfig.SERVER.wheelOfArcanaDurationTicks.get() / 20.0D).m_130940_(ChatFormatting.BLUE)).m_130940_(ChatFormatting.GRAY));
		// The multiplier is shown as a percentage, while the radius is passed unconverted.
		tooltip.add(Component.m_237110_(
				"tooltip.summonity.wheel_of_arcana.tower",
				Component.m_237110_("tooltip.summonity.wheel_of_arcana.tower.bonus",
						percent(SummonityConfig.SERVER.wheelOfArcanaTowerDamageMultiplier.get()),
						SummonityConfig.SERVER.wheelOfArcanaTowerRadius.get()).m_130940_(ChatFormatting.BLUE)).m_130940_(ChatFormatting.GRAY));
		super.m_7373_(itemStack, level, tooltip, flag);
	}

	/**
	 * Rounds a fraction to a whole percentage, with halves rounding up: 0.15 gives 15 and 0.125
	 * gives 13.
	 */
	private static long percent(double value) {
		return Math.round(value * 100.0D);
	}
}
