/*
 * Abstract base for whip weapons, built from three suppliers for attack speed, damage and range
 * that are read again on each use. While the whip is in the main hand, an attack speed modifier
 * lifts or lowers the player's base 4.0 to the supplied speed. Left clicks are routed through the
 * normal use handler with a static flag raised, which lets clearFocusIfSneaking tell them apart
 * from right clicks. A sneaking right click clears minion focus and the war banner target.
 * startSharedCooldown scales a cooldown by attack speed and applies it to all seven whip items at
 * once.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.entity.MinionHelper;
import com.jallalia.summonity.event.WarBannerEvents;
import com.jallalia.summonity.registry.ModAttributes;
import com.jallalia.summonity.registry.ModItems;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.Locale;
import java.util.function.DoubleSupplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class WhipItem extends Item {
	private static final double PLAYER_BASE_ATTACK_SPEED = 4.0D;
	/**
	 * A single flag shared by every whip instance. It is true only while activateFromLeftClick
	 * runs.
	 */
	private static boolean leftClickActivation;
	private final DoubleSupplier attackSpeed;
	private final DoubleSupplier whipDamage;
	private final DoubleSupplier whipRange;

	protected WhipItem(Properties properties, DoubleSupplier attackSpeed, DoubleSupplier whipDamage, DoubleSupplier whipRange) {
		super(properties);
		this.attackSpeed = attackSpeed;
		this.whipDamage = whipDamage;
		this.whipRange = whipRange;
	}

	/**
	 * Raises the flag only for the duration of this use call, and the finally block lowers it
	 * again even if the use handler throws.
	 */
	public InteractionResultHolder<ItemStack> activateFromLeftClick(Level level, Player player, InteractionHand hand) {
		leftClickActivation = true;
		try {
			return m_7203_(level, player, hand);
		} finally {
			leftClickActivation = false;
		}
	}

	protected static boolean isLeftClickActivation() {
		return leftClickActivation;
	}

	/**
	 * Returns null when the use is not a sneaking right click, so the caller carries on with its
	 * normal whip action. A non-null result means the use was handled here. The arm swings on both
	 * sides, but clearing and the sound happen only on the server.
	 */
	protected InteractionResultHolder<ItemStack> clearFocusIfSneaking(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.m_21120_(hand);
		if (player.m_6144_() && !isLeftClickActivation()) {
			if (level instanceof ServerLevel serverLevel) {
				MinionHelper.clearFocus(serverLevel, player);
				WarBannerEvents.clearTarget(player);
				serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 0.35F, 0.65F);
			}
			player.m_21011_(hand, true);
			return InteractionResultHolder.m_19092_(stack, level.m_5776_());
		}
		return null;
	}

	public double getAttackSpeed(Player player) {
		// Effective whip speed is the player's attack speed attribute times the whip attack speed
		// attribute, for example 1.2 * 0.8 = 0.96.
		return player.m_21133_(Attributes.f_22283_) * player.m_21133_(ModAttributes.WHIP_ATTACK_SPEED.get());
	}

	@Override
	public boolean m_8120_(ItemStack stack) {
		return true;
	}

	@Override
	public int m_6473_() {
		return 15;
	}

	/**
	 * Floors keep the supplied values usable: speed at least 0.01, damage at least 0 and range at
	 * least 0.1, even if a supplier returns something lower.
	 */
	private double configuredAttackSpeed() {
		return Math.max(0.01D, this.attackSpeed.getAsDouble());
	}

	private double configuredWhipDamage() {
		return Math.max(0.0D, this.whipDamage.getAsDouble());
	}

	private double configuredWhipRange() {
		return Math.max(0.1D, this.whipRange.getAsDouble());
	}

	@Override
	public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot equipmentSlot, ItemStack stack) {
		if (equipmentSlot == EquipmentSlot.MAINHAND) {
			ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
			builder.putAll(super.getAttributeModifiers(equipmentSlot, stack));
			// The addition is relative to a base of 4.0, so a configured speed of 1.2 adds -2.8
			// and brings a player with the default base down to 1.2.
			builder.put(Attributes.f_22283_, new AttributeModifier(f_41375_, "Whip attack speed", this.configuredAttackSpeed() - PLAYER_BASE_ATTACK_SPEED,
					AttributeModifier.Operation.ADDITION));
			return builder.build();
		}
		return super.getAttributeModifiers(equipmentSlot, stack);
	}

	protected void appendWhipStats(List<Component> tooltip) {
		tooltip.add(Component.m_237119_());
		tooltip.add(Component.m_237110_("tooltip.summonity.attack_speed", String.format(Locale.ROOT, "%.2f", this.configuredAttackSpeed()))
				.m_130940_(ChatFormatting.DARK_GREEN));
		tooltip.add(
				Component.m_237110_("tooltip.summonity.entity_reach", (int) this.configuredWhipRange()).m_130940_(ChatFormatting.DARK_GREEN));
		tooltip.add(
				Component.m_237110_("tooltip.summonity.attack_damage", formatStat(this.configuredWhipDamage())).m_130940_(ChatFormatting.DARK_GREEN));
	}

	private static String formatStat(double value) {
		// Whole values print without decimals, so 4.0 shows "4" and 2.5 shows "2.50".
		return value == Math.rint(value) ? Long.toString(Math.round(value)) : String.format(Locale.ROOT, "%.2f", value);
	}

	protected void startSharedCooldown(Player player, int ticks) {
		double baseAttackSpeed = player.m_21133_(Attributes.f_22283_);
		double whipAttackSpeed = player.m_21133_(ModAttributes.WHIP_ATTACK_SPEED.get());
		double beforeAttackSpeed = baseAttackSpeed * whipAttackSpeed;
		// Scales by configured speed over current speed. With 20 ticks and a configured speed of
		// 1.5, a current speed of 0.75 gives 40 ticks and 3.0 gives 10. The result is never below
		// 1, and a current speed of 0 or less leaves the ticks unchanged.
		int adjustedTicks = beforeAttackSpeed > 0.0D
				? Math.max(1, (int) Math.ceil((double) ticks * configuredAttackSpeed() / beforeAttackSpeed))
				: ticks;

		// The same cooldown goes on every whip item, so switching whips does not skip it.
		player.m_36335_().m_41524_(ModItems.LEATHER_WHIP.get(), adjustedTicks);
		player.m_36335_().m_41524_(ModItems.SPINAL_WHIP.get(), adjustedTicks);
		player.m_36335_().m_41524_(ModItems.AMETHYST_WHIP.get(), adjustedTicks);
		player.m_36335_().m_41524_(ModItems.SOUL_WHIP.get(), adjustedTicks);
		player.m_36335_().m_41524_(ModItems.MAGMA_WHIP.get(), adjustedTicks);
		player.m_36335_().m_41524_(ModItems.HEMORRHAGE_WHIP.get(), adjustedTicks);
		player.m_36335_().m_41524_(ModItems.CONSTELLATION_WHIP.get(), adjustedTicks);
	}
}
