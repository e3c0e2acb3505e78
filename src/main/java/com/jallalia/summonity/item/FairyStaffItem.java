/*
 * Staff that summons a group of three fairies at once, together costing two minion slots, instead
 * of the base class's single summon. Sneaking use on a block defers to the base class. Otherwise
 * the server refuses when the player already owns fairies or has fewer than two slots in total,
 * evicts the oldest minions to make room, then spawns three fairies sharing one random group id.
 * The cooldown starts on the client and on the server when no check fails.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.entity.MinionHelper;
import com.jallalia.summonity.entity.SummonedFairyEntity;
import com.jallalia.summonity.player.SummonityPlayerData;
import com.jallalia.summonity.registry.ModEntities;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.Vec3;

public final class FairyStaffItem extends SummoningItem {
    /**
     * Slots taken by the whole three-fairy group, also reported by getSummonSlotCost.
     */
    private static final int SLOT_COST = 2;

    public FairyStaffItem(Properties properties) {
        super(properties,
                ModEntities.SUMMONED_FAIRY,
                () -> 0.0,
                () -> 10,
                SoundEvents.f_144243_,
                "tooltip.summonity.summoned.fairies");
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        // A use without a player passes with no effect.
        if (player == null) {
            return InteractionResult.PASS;
        }

        if (context.m_43725_() instanceof ServerLevel level) {
            // Sneaking falls through to the base use-on behavior and skips both the group summon
            // and this method's cooldown.
            if (player.m_6144_()) {
                return super.m_6225_(context);
            }
            // One fairy group per owner: any owned SummonedFairyEntity blocks a new summon.
            if (hasExistingFairies(level, player)) {
                return InteractionResult.FAIL;
            }

            int availableSlots = SummonityPlayerData.getMinionSlots(player);
            // A player with fewer than two slots in total can never fit the group, so no minions
            // are evicted.
            if (availableSlots < SLOT_COST) {
                return InteractionResult.FAIL;
            }

            int usedSlots = MinionHelper.getUsedMinionSlots(level, player);
            // Asks for just enough eviction to free two slots: with 5 available and 5 used it
            // passes 5 - 5 + 2 = 2, with 5 available and 2 used it passes 0.
            MinionHelper.removeOldestMinions(level, player, Math.max(0, usedSlots - availableSlots + SLOT_COST));
            // Rechecked after eviction in case removing minions did not free enough; if still
            // short, it fails before anything spawns.
            if (MinionHelper.getUsedMinionSlots(level, player) + SLOT_COST > availableSlots) {
                return InteractionResult.FAIL;
            }

            // One id shared by all three fairies marks them as a single group.
            UUID group = UUID.randomUUID();
            // The ring is centered 0.8 blocks above the player's eye position.
            Vec3 center = player.m_146892_().m_82520_(0.0D, 0.8D, 0.0D);
            List<SummonedFairyEntity> fairies = new ArrayList<>(3);
            // Three fairies spaced evenly on a circle around the player's eyes
            for (int variant = 0; variant < 3; variant++) {
                SummonedFairyEntity fairy = ModEntities.SUMMONED_FAIRY.get().m_20615_(level);
                // If any fairy cannot be created, the ones already built are discarded and none is
                // added to the level.
                if (fairy == null) {
                    fairies.forEach(SummonedFairyEntity::m_146870_);
                    return InteractionResult.FAIL;
                }
                // Angles are 0, 120 and 240 degrees; each fairy sits 0.9 blocks from the center at
                // eye height plus 0.8 and takes the player's yaw.
                double angle = variant * Math.PI * 2.0D / 3.0D;
                fairy.initializeFairy(player, group, variant);
                fairy.m_7678_(center.f_82479_ + Math.cos(angle) * 0.9D, center.f_82480_, center.f_82481_ + Math.sin(angle) * 0.9D, player.m_146908_(), 0.0F);
                fairies.add(fairy);
            }
            // Added only after all three are built, so a failed creation leaves no partial group
            // in the level.
            fairies.forEach(level::m_7967_);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.9F, 1.35F);
            // Slot usage is synced to the player once the group is in the level.
            syncSummonSlots(player);
        }
        startSummonCooldown(player);
        // The client-side flag picks the sided success result.
        return InteractionResult.m_19078_(context.m_43725_().m_5776_());
    }

    @Override
    public int getSummonSlotCost() {
        return SLOT_COST;
    }

    private boolean hasExistingFairies(ServerLevel level, Player player) {
        return MinionHelper.getOwnedMinions(level, player).stream().anyMatch(SummonedFairyEntity.class::isInstance);
    }
}
