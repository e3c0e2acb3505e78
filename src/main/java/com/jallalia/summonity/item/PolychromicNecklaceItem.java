/*
 * Curio charm whose tooltip states a damage bonus per summon type, capped at a maximum, with both
 * values read from server config and shown as whole percentages. isEquipped lets other code ask
 * whether an entity is wearing the necklace by searching its Curios inventory for this item.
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

public final class PolychromicNecklaceItem extends Item implements UniqueCharmItem {
	public PolychromicNecklaceItem(Properties properties) {
		super(properties);
	}

	public static boolean isEquipped(LivingEntity wearer) {
		// An entity without a Curios inventory gives an empty Optional and counts as not wearing
		// it; otherwise any matching stack found counts.
		return CuriosApi.getCuriosInventory(wearer)
				.map(curios -> !curios.findCurios(ModItems.POLYCHROMIC_NECKLACE.get()).isEmpty())
				.orElse(false);
	}

	@Override
	public void m_7373_(
			ItemStack stack,
			Level level,
			List<Component> tooltip,
			TooltipFlag flag
	) {
		tooltip.add(
				Component.m_237115_("tooltip.summonity.polychromic_necklace.flavor")
						.m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC)
		);
		// The effect line nests the per-type bonus as a blue translated argument and the cap as a
		// blue literal inside a gray line. For example, a cap of 0.5 is shown as "+50%".
		tooltip.add(
				Component.m_237110_(
								"tooltip.summonity.polychromic_necklace.effect",
								Component.m_237110_(
												"tooltip.summonity.polychromic_necklace.damage_bonus",
												formatPercent(SummonityConfig.SERVER.polychromicNecklaceDamagePerSummonType.get())
										)
										.m_130940_(ChatFormatting.BLUE),
								Component.m_237113_("+" + formatPercent(SummonityConfig.SERVER.polychromicNecklaceMaxDamageBonus.get()) + "%")
										.m_130940_(ChatFormatting.BLUE)
						)
						.m_130940_(ChatFormatting.GRAY)
		);

		super.m_7373_(stack, level, tooltip, flag);
	}

	/**
	 * Turns a fraction into a rounded whole percent; for example, 0.125 gives 12.5, which
	 * Math.round makes 13.
	 */
	private static long formatPercent(double value) {
		return Math.round(value * 100.0);
	}
}
