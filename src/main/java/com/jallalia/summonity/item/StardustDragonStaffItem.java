/*
 * Staff that summons a single segmented stardust dragon. The first use on a block spawns a head
 * above it, and each later use grows that head instead of adding a separate minion. Before either,
 * it frees a slot by discarding other slot-using minions, and it fails if that still leaves no
 * room. Sneaking discards every owned minion that costs slots. All changes happen on the server
 * and end by re-syncing the player's slots.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.entity.MinionHelper;
import com.jallalia.summonity.entity.SummonedMinion;
import com.jallalia.summonity.entity.SummonedStardustDragonEntity;
import com.jallalia.summonity.player.SummonityPlayerData;
import com.jallalia.summonity.registry.ModEntities;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.Vec3;

public final class StardustDragonStaffItem extends SummoningItem {
    public StardustDragonStaffItem(Properties properties) {
        super(properties, ModEntities.SUMMONED_STARDUST_DRAGON, () -> SummonityConfig.SERVER.stardustDragonStaff.damage.get(), () -> SummonityConfig.SERVER.stardustDragonStaff.cooldownTicks.get(), SoundEvents.f_144050_, "tooltip.summonity.summoned.stardust_dragon");
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        if (player == null) {
            return InteractionResult.PASS;
        }
        // On the client nothing changes, but SUCCESS is still returned while the server does the
        // work.
        if (!(context.m_43725_() instanceof ServerLevel level)) {
            return InteractionResult.SUCCESS;
        }

        // Sneaking dismisses instead of summoning. Minions whose slot cost is zero or less are
        // left in place.
        if (player.m_6144_()) {
            MinionHelper.getOwnedMinions(level, player).stream()
                    .filter(minion -> minion.summonity$getSlotCost() > 0)
                    .forEach(SummonedMinion::m_146870_);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 0.5F, 1.4F);
            syncSummonSlots(player);
            return InteractionResult.SUCCESS;
        }

        int availableSlots = SummonityPlayerData.getMinionSlots(player);
        if (availableSlots <= 0) {
            return InteractionResult.FAIL;
        }

        // Only a head segment counts as the existing dragon. The first head found is the one that
        // is grown and kept while slots are freed.
        SummonedStardustDragonEntity dragon = MinionHelper.getOwnedMinions(level, player).stream()
                .filter(SummonedStardustDragonEntity.class::isInstance)
                .map(SummonedStardustDragonEntity.class::cast)
                .filter(SummonedStardustDragonEntity::isHead)
                .findFirst()
                .orElse(null);

        // Freeing can still fall short, for example when the kept dragon alone fills every slot,
        // so the used slots are checked again.
        makeRoomForOneSlot(level, player, dragon, availableSlots);
        if (MinionHelper.getUsedMinionSlots(level, player) >= availableSlots) {
            return InteractionResult.FAIL;
        }

        if (dragon == null) {
            dragon = ModEntities.SUMMONED_STARDUST_DRAGON.get().m_20615_(level);
            if (dragon == null) {
                return InteractionResult.FAIL;
            }

            // The head is centred on the context's block position and raised 1.5 above it, so a
            // block at 10, 64, -3 gives 10.5, 65.5, -2.5.
            Vec3 spawnPosition = new Vec3(
                    context.m_8083_().m_123341_() + 0.5D,
                    context.m_8083_().m_123342_() + 1.5D,
                    context.m_8083_().m_123343_() + 0.5D
            );
            dragon.setOwner(player);
            dragon.summonity$setBaseDamage(getBaseSummonDamage());
            dragon.m_7678_(spawnPosition.f_82479_, spawnPosition.f_82480_, spawnPosition.f_82481_, player.m_146908_(), 0.0F);
            level.m_7967_(dragon);
        } else {
            dragon.grow();
        }

        level.m_5594_(null, dragon.m_20183_(), SoundEvents.f_144050_, SoundSource.PLAYERS, 0.8F, 1.25F);
        player.m_36335_().m_41524_(this, getSummonCooldownTicks());
        syncSummonSlots(player);
        return InteractionResult.SUCCESS;
    }

    @Override
    public double getSummonDamage(Player player) {
        // Scales the inherited damage by a config multiplier, so 10 with a multiplier of 1.5 gives
        // 15.
        return super.getSummonDamage(player) * SummonityConfig.SERVER.stardustDragonAttackDamageMultiplier.get();
    }

    // Discards other slot-using minions until at least one slot is free, keeping the given dragon.
    private static void makeRoomForOneSlot(ServerLevel level, Player player, SummonedStardustDragonEntity dragonToKeep, int availableSlots) {
        int usedSlots = MinionHelper.getUsedMinionSlots(level, player);
        // Nothing is discarded while at least one slot is already free.
        if (usedSlots < availableSlots) {
            return;
        }

        for (SummonedMinion minion : MinionHelper.getOwnedMinions(level, player)) {
            if (minion == dragonToKeep || minion.summonity$getSlotCost() <= 0) {
                continue;
            }

            // Each discarded minion's cost is subtracted. With 3 slots available and 3 used,
            // dropping a 1-slot minion leaves 2 and ends the loop.
            usedSlots -= minion.summonity$getSlotCost();
            minion.m_146870_();
            if (usedSlots < availableSlots) {
                return;
            }
        }
    }
}
