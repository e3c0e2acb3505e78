/*
 * Summons a prismatic lantern whose flame mode, one of four, is stored in the item stack's tag.
 * getMode and cycleMode read and advance that value, and configureMinion copies it onto the
 * lantern when it is summoned. The tooltip lists all four modes, marks the current one and shows
 * its description. Damage and cooldown are fixed suppliers rather than config values.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.entity.SummonedMinion;
import com.jallalia.summonity.entity.SummonedPrismaticLanternEntity;
import com.jallalia.summonity.registry.ModEntities;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class PrismaticLanternItem extends SummoningItem {
	private static final String MODE_TAG = "FlameMode";

	public PrismaticLanternItem(Properties properties) {
		super(
				properties,
				ModEntities.SUMMONED_PRISMATIC_LANTERN,
				() -> 6.0,
				() -> 10,
				SoundEvents.f_12028_,
				"tooltip.summonity.summoned.prismatic_lantern"
		);
	}

	public static int getMode(ItemStack stack) {
		// Math.floorMod keeps any stored value within 0 to 3, negatives included; for example, -1
		// reads as 3 and 5 reads as 1.
		return Math.floorMod(stack.m_41784_().m_128451_(MODE_TAG), 4);
	}

	public static int cycleMode(ItemStack stack) {
		// Advances from the normalised mode and wraps, so 3 becomes 0. The new value is written
		// back to the tag and returned.
		int mode = (getMode(stack) + 1) % 4;
		stack.m_41784_().m_128405_(MODE_TAG, mode);
		return mode;
	}

	@Override
	protected void configureMinion(ItemStack stack, SummonedMinion minion) {
		// Only a SummonedPrismaticLanternEntity receives the mode; other minion types are not
		// touched.
		if (minion instanceof SummonedPrismaticLanternEntity lantern) {
			lantern.setFlameMode(getMode(stack));
		}
	}

	@Override
	public void m_7373_(
			ItemStack stack,
			Level level,
			List<Component> tooltip,
			TooltipFlag flag
	) {
		int mode = getMode(stack);
		tooltip.add(Component.m_237115_("tooltip.summonity.prismatic_lantern.switch").m_130940_(ChatFormatting.GRAY));

		// Each mode gets one line: the current one is prefixed with "> " in AQUA, the others with
		// two spaces in DARK_GRAY.
		for (int i = 0; i < 4; i++) {
			tooltip.add(
					Component.m_237113_(i == mode ? "> " : "  ")
							.m_7220_(Component.m_237115_(modeKey(i)))
							.m_130940_(i == mode ? ChatFormatting.AQUA : ChatFormatting.DARK_GRAY)
			);
		}

		tooltip.add(Component.m_237115_(descriptionKey(mode)).m_130940_(ChatFormatting.GRAY));

		super.m_7373_(stack, level, tooltip, flag);
	}

	public static String modeKey(int mode) {
		// Values 1 to 3 map to named keys; anything else, including 0, falls back to cinder, which
		// matches getMode's range.
		return "tooltip.summonity.prismatic_lantern.mode." + switch (mode) {
			case 1 -> "soul";
			case 2 -> "verdant";
			case 3 -> "witch";
			default -> "cinder";
		};
	}

	private static String descriptionKey(int mode) {
		return modeKey(mode) + ".description";
	}
}
