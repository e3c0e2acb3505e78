/*
 * Adds tooltip lines that show the war banner and war whistle numbers from the server config,
 * turned into percentages and seconds. The static isEquipped check asks the Curios inventory
 * whether any copy of the registered standard item is worn, so other code can test for it without
 * holding a stack.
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
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public final class WarlordsStandardItem extends Item implements ICurioItem {
	public WarlordsStandardItem(Properties properties) {
		super(properties);
	}

	/**
	 * Resolves to false when the entity has no Curios inventory, and to true as soon as findCurios
	 * reports at least one matching slot.
	 */
	public static boolean isEquipped(LivingEntity livingEntity) {
		return CuriosApi.getCuriosInventory(livingEntity)
				.map(inventory -> !inventory.findCurios(ModItems.WARLORDS_STANDARD.get()).isEmpty())
				.orElse(false);
	}

	@Override
	public void m_7373_(ItemStack itemStack, Level level, List<Component> tooltip, TooltipFlag flag) {
		tooltip.add(Component.m_237115_("tooltip.summonity.war_banner.effect").m_130940_(ChatFormatting.GRAY));
		tooltip.add(Component.m_237110_(
				"tooltip.summonity.war_banner.scaling",
				Component.m_237113_("+" + Math.round((SummonityConfig.SERVER.warBannerMaxDamageMultiplier.get() - 1.0D) * 100.0D) + "%")
						.m_130940_(ChatFormatting.BLUE),
				Component.m_237113_("-" + Math.round((1.0D - SummonityConfig.SERVER.warBannerMinDamageMultiplier.get()) * 100.0D) + "%")
						.m_130940_(ChatFormatting.BLUE)).m_130940_(ChatFormatting.GRAY));
		tooltip.add(Component.m_237110_(
				"tooltip.summonity.war_whistle.trigger",
				formatSeconds(SummonityConfig.SERVER.warWhistleDurationTicks.get())).m_130940_(ChatFormatting.GRAY));
		tooltip.add(Component.m_237110_(
				"tooltip.summonity.war_whistle.bonus",
				Math.round(SummonityConfig.SERVER.warWhistleAttackSpeedBonus.get() * 100.0D)).m_130940_(ChatFormatting.BLUE));
		tooltip.add(Component.m_237110_(
				"tooltip.summonity.war_whistle.damage",
				Math.round(SummonityConfig.SERVER.warWhistleDamageBonus.get() * 100.0D)).m_130940_(ChatFormatting.BLUE));
		tooltip.add(Component.m_237110_(
				"tooltip.summonity.whistle.cooldown",
				formatSeconds(SummonityConfig.SERVER.whistleRallyCooldownTicks.get())).m_130940_(ChatFormatting.DARK_GRAY));
		// The parent is called last, so any lines it adds come after the banner's own lines.
		super.m_7373_(itemStack, level, tooltip, flag);
	}

	/**
	 * Converts at 20 ticks per second and drops the decimal for whole seconds: 100 ticks gives "5"
	 * and 50 ticks gives "2.5". Locale.ROOT keeps a dot as the separator on every client locale.
	 */
	private static String formatSeconds(int ticks) {
		double seconds = ticks / 20.0D;
		return seconds == Math.rint(seconds) ? Long.toString(Math.round(seconds)) : String.format(Locale.ROOT, "%.1f", seconds);
	}
}
