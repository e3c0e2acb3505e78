/*
 * Summoning item that, when used on a block on the server by a player who is not sneaking, spawns
 * nine sword minions in a ring as one group. The whole group costs five minion slots. A sneaking
 * use goes to the parent SummoningItem instead. Spawning is refused when the player already owns
 * an arsenal nearby or has fewer than five slots in total. Otherwise the oldest minions are
 * evicted to make room and the slot count is checked again. Each refusal returns FAIL before the
 * cooldown, while a successful server use and every client-side use start the summon cooldown.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.entity.MinionHelper;
import com.jallalia.summonity.entity.SummonedWarriorsArsenalEntity;
import com.jallalia.summonity.player.SummonityPlayerData;
import com.jallalia.summonity.registry.ModEntities;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.Vec3;

public final class WarriorsArsenalItem extends SummoningItem {
	/**
	 * One arsenal takes five slots however many of its swords actually spawn, and
	 * getSummonSlotCost reports the same figure.
	 */
	private static final int SLOT_COST = 5;

	public WarriorsArsenalItem(Item.Properties properties) {
		super(properties, ModEntities.SUMMONED_WARRIORS_ARSENAL, () -> SummonityConfig.SERVER.warriorsArsenal.damage.get(), () -> SummonityConfig.SERVER.warriorsArsenal.cooldownTicks.get(), SoundEvents.f_11887_,
				"tooltip.summonity.summoned.warriors_arsenal");
	}

	@Override
	public InteractionResult m_6225_(UseOnContext context) {
		Player player = context.m_43723_();
		if (player == null)
			return InteractionResult.PASS;
		if (context.m_43725_() instanceof ServerLevel serverLevel) {
			if (player.m_6144_())
				return super.m_6225_(context);
			if (hasExistingArsenal(serverLevel, player))
				return InteractionResult.FAIL;
			int maxSlots = SummonityPlayerData.getMinionSlots(player);
			if (maxSlots < SLOT_COST)
				return InteractionResult.FAIL;
			int usedSlots = MinionHelper.getUsedMinionSlots(serverLevel, player);
			// Frees only what is missing: with 8 max and 6 used, 6 - 8 + 5 = 3 oldest minions are
			// removed, and with 2 used the result, -1, is clamped to 0.
			int replacementsNeeded = Math.max(0, usedSlots - maxSlots + SLOT_COST);
			MinionHelper.removeOldestMinions(serverLevel, player, replacementsNeeded);
			// Usage is measured again after removal, and if five more slots still do not fit, the
			// use fails with nothing spawned and no cooldown.
			if (MinionHelper.getUsedMinionSlots(serverLevel, player) + SLOT_COST > maxSlots)
				return InteractionResult.FAIL;

			// Ring center sits half a block into the clicked block's x and z and one block above
			// its base.
			Vec3 center = new Vec3(context.m_8083_().m_123341_() + 0.5D, context.m_8083_().m_123342_() + 1.0D, context.m_8083_().m_123343_() + 0.5D);
			// All nine swords share this group id, and each also gets its ring index i.
			UUID group = UUID.randomUUID();
			boolean summoned = false;
			// Nine swords arranged in a ring around the target block
			for (int i = 0; i < 9; i++) {
				SummonedWarriorsArsenalEntity sword = ModEntities.SUMMONED_WARRIORS_ARSENAL.get().m_20615_(serverLevel);
				// A sword that cannot be created is skipped, and the sound and slot sync below run
				// only if at least one spawned.
				if (sword == null)
					continue;
				// Swords are spaced 40 degrees apart on a radius of 1.35: i = 0 sits at x + 1.35,
				// and i = 2 (80 degrees) at roughly x + 0.23, z + 1.33.
				double angle = Math.toRadians(i * 360.0D / 9.0D);
				sword.initializeArsenalSword(player, group, i, getBaseSummonDamage());
				sword.m_7678_(center.f_82479_ + Math.cos(angle) * 1.35D, center.f_82480_, center.f_82481_ + Math.sin(angle) * 1.35D, player.m_146908_(), 0.0F);
				serverLevel.m_7967_(sword);
				summoned = true;
			}
			if (summoned) {
				serverLevel.m_5594_(null, context.m_8083_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 0.8F, 1.2F);
				syncSummonSlots(player);
			}
		}
		startSummonCooldown(player);
		return InteractionResult.m_19078_(context.m_43725_().m_5776_());
	}

	@Override
	public int getSummonSlotCost() {
		return SLOT_COST;
	}

	private boolean hasExistingArsenal(ServerLevel level, Player player) {
		// Searches mobs within 128 blocks of the player's bounding box for an arsenal sword whose
		// owner id equals the player's UUID.
		return !level.m_6443_(Mob.class, player.m_20191_().m_82400_(128.0D),
				entity -> entity instanceof SummonedWarriorsArsenalEntity minion && player.m_20148_().equals(minion.summonity$getOwnerId())).isEmpty();
	}
}
