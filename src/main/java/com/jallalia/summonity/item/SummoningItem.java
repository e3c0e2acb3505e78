/*
 * Summons a configured mob type as an owned minion when used on a block, and removes the player's
 * minions when used while sneaking. On the server, using it on a block checks slot capacity,
 * evicts the oldest minions to make room, spawns above the clicked block, then syncs slot data.
 * The cooldown is then started on both sides. Damage and cooldown come from suppliers read on
 * every call, and subclasses may override slot cost and configureMinion.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.entity.MinionHelper;
import com.jallalia.summonity.entity.SummonedMinion;
import com.jallalia.summonity.network.ModNetwork;
import com.jallalia.summonity.player.SummonityPlayerData;

import java.util.function.DoubleSupplier;
import java.util.function.IntSupplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.RegistryObject;

public class SummoningItem extends Item {

	private final RegistryObject<? extends EntityType<? extends Mob>> minionType;
	/**
	 * Read each time it is needed, so config changes apply without rebuilding the item. Negatives
	 * are clamped to zero by the getters.
	 */
	private final DoubleSupplier baseSummonDamage;
	private final IntSupplier cooldownTicks;
	private final SoundEvent summonSound;
	private final String summonedNameTranslationKey;

	public SummoningItem(
			Item.Properties properties,
			RegistryObject<? extends EntityType<? extends Mob>> minionType,
			DoubleSupplier baseSummonDamage,
			IntSupplier cooldownTicks,
			SoundEvent summonSound,
			String summonedNameTranslationKey
	) {
		super(properties);

		this.minionType = minionType;
		this.baseSummonDamage = baseSummonDamage;
		this.cooldownTicks = cooldownTicks;
		this.summonSound = summonSound;
		this.summonedNameTranslationKey = summonedNameTranslationKey;
	}

	public double getSummonDamage(Player player) {
		return SummonityPlayerData.getEffectiveMinionDamage(player, getBaseSummonDamage());
	}

	protected double getBaseSummonDamage() {
		return Math.max(0.0D, baseSummonDamage.getAsDouble());
	}

	protected int getSummonCooldownTicks() {
		return Math.max(0, cooldownTicks.getAsInt());
	}

	/**
	 * Callers clamp this to at least 1, so an override returning 0 still costs one slot.
	 */
	public int getSummonSlotCost() {
		return 1;
	}

	public Component getSummonedName() {
		return Component.m_237115_(summonedNameTranslationKey);
	}

	/**
	 * Without sneaking nothing happens here; summoning goes only through use on a block. Only the
	 * server removes minions and syncs.
	 */
	@Override
	public InteractionResultHolder<ItemStack> m_7203_(
			Level level,
			Player player,
			InteractionHand hand
	) {
		ItemStack stack = player.m_21120_(hand);

		if (player.m_6144_()) {
			if (level instanceof ServerLevel serverLevel) {
				unsummon(serverLevel, player);
				syncSummonSlots(player);
			}

			return InteractionResultHolder.m_19092_(stack, level.m_5776_());
		}

		return InteractionResultHolder.m_19098_(stack);
	}

	@Override
	public InteractionResult m_6225_(UseOnContext context) {
		Player player = context.m_43723_();

		if (player == null) {
			return InteractionResult.PASS;
		}

		Level level = context.m_43725_();

		if (level instanceof ServerLevel serverLevel) {
			if (player.m_6144_()) {
				unsummon(serverLevel, player);
				syncSummonSlots(player);
				return InteractionResult.SUCCESS;
			}

			// Fails at once if even an empty roster could not fit this summon.
			int playerSlots = SummonityPlayerData.getMinionSlots(player);
			int slotCost = Math.max(1, getSummonSlotCost());

			if (playerSlots < slotCost) {
				return InteractionResult.FAIL;
			}

			int usedBefore = MinionHelper.getUsedMinionSlots(serverLevel, player);
			// Example: 3 slots, cost 1, 3 used gives 1 to remove; with 1 used, 1 - 3 + 1 = -1
			// clamps to 0.
			int minionsToRemove = Math.max(0, usedBefore - playerSlots + slotCost);

			MinionHelper.removeOldestMinions(serverLevel, player, minionsToRemove);

			// The removal count is in minions while the check is in slots, and minions may cost
			// other than one slot, so usage is measured again.
			int usedAfter = MinionHelper.getUsedMinionSlots(serverLevel, player);

			if (usedAfter + slotCost > playerSlots) {
				return InteractionResult.FAIL;
			}

			// Centres the spawn over the clicked block, one block above it.
			Vec3 spawnPosition = new Vec3(
					context.m_8083_().m_123341_() + 0.5D,
					context.m_8083_().m_123342_() + 1.0D,
					context.m_8083_().m_123343_() + 0.5D
			);

			spawnMinion(serverLevel, player, spawnPosition, context.m_43722_());
			syncSummonSlots(player);
		}

		// On the server this is reached only after a spawn attempt.
		startSummonCooldown(player);

		return InteractionResult.m_19078_(level.m_5776_());
	}

	/**
	 * Starts the cooldown unless the player sneaks or has fewer slots than the summon costs. The
	 * server checks both before it summons; on the client they decide on their own.
	 */
	protected void startSummonCooldown(Player player) {
		if (!player.m_6144_() && SummonityPlayerData.getMinionSlots(player) >= Math.max(1, getSummonSlotCost())) {
			player.m_36335_().m_41524_(this, getSummonCooldownTicks());
		}
	}

	private void spawnMinion(
			ServerLevel level,
			Player player,
			Vec3 spawnPosition,
			ItemStack summoningItem
	) {
		// A created mob that is not a SummonedMinion is never added to the level.
		Mob mob = minionType.get().m_20615_(level);

		if (!(mob instanceof SummonedMinion summonedMinion)) {
			return;
		}

		// Owner, damage and subclass setup happen before the mob is added, so it joins the level
		// fully configured.
		summonedMinion.setOwner(player);
		summonedMinion.summonity$setBaseDamage(getBaseSummonDamage());
		configureMinion(summoningItem, summonedMinion);

		mob.m_7678_(
				spawnPosition.f_82479_,
				spawnPosition.f_82480_,
				spawnPosition.f_82481_,
				player.m_146908_(),
				0.0F
		);

		level.m_7967_(mob);

		level.m_5594_(
				null,
				mob.m_20183_(),
				summonSound,
				SoundSource.PLAYERS,
				0.8F,
				1.2F
		);
	}

	/**
	 * Hook for subclasses. It runs before the minion is positioned and added; the default does
	 * nothing.
	 */
	protected void configureMinion(ItemStack summoningItem, SummonedMinion minion) {
	}

	private void removeAllMinions(Player player) {
		Level level = player.m_9236_();

		if (!(level instanceof ServerLevel serverLevel)) {
			return;
		}

		// Only minions with a positive slot cost are discarded, so zero-cost minions survive an
		// unsummon.
		MinionHelper.getOwnedMinions(serverLevel, player).stream()
				.filter(minion -> minion.summonity$getSlotCost() > 0)
				.forEach(SummonedMinion::m_146870_);
	}

	private void unsummon(ServerLevel level, Player player) {
		removeAllMinions(player);

		// The sound plays even when no minion was removed.
		level.m_5594_(
				null,
				player.m_20183_(),
				SoundEvents.f_11852_,
				SoundSource.PLAYERS,
				0.5F,
				1.4F
		);
	}

	protected void syncSummonSlots(Player player) {
		// No-op for client-side players; only the server sends the sync.
		if (player instanceof ServerPlayer serverPlayer) {
			ModNetwork.syncSummonSlots(serverPlayer);
		}
	}
}
