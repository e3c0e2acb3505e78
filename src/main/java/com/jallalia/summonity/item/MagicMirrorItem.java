/*
 * A summoning item that places a pair of mirror minions, taking 2 slots, around a clicked block. A
 * null player or a sneaking click defers to the parent. On the server it requires at least 2 slots
 * of capacity and dismisses the oldest minions to make room. It then spawns both mirrors under one
 * random group id on opposite sides of the block, plays a sound and syncs slot data. The summon
 * cooldown starts on both sides whenever no failure is returned.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.entity.MinionHelper;
import com.jallalia.summonity.entity.SummonedMagicMirrorEntity;
import com.jallalia.summonity.player.SummonityPlayerData;
import com.jallalia.summonity.registry.ModEntities;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.Vec3;

public final class MagicMirrorItem extends SummoningItem {

    public MagicMirrorItem(Properties properties) {
        super(
                properties,
                ModEntities.SUMMONED_MAGIC_MIRROR,
                () -> SummonityConfig.SERVER.magicMirror.damage.get(),
                () -> SummonityConfig.SERVER.magicMirror.cooldownTicks.get(),
                SoundEvents.f_144243_,
                "tooltip.summonity.summoned.magic_mirror"
        );
    }

    @Override
    public int getSummonSlotCost() {
        // The literal 2 used in the slot checks and in the spawn loop below matches this cost.
        return 2;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        if (player == null || player.m_6144_()) {
            return super.m_6225_(context);
        }

        if (context.m_43725_() instanceof ServerLevel serverLevel) {
            int slotCapacity = SummonityPlayerData.getMinionSlots(player);
            // With under 2 slots of capacity the pair can never fit, so it fails before dismissing
            // any minion.
            if (slotCapacity < 2) {
                return InteractionResult.FAIL;
            }

            // Free enough slots for the pair of mirrors by dismissing the oldest minions.
            int usedBefore = MinionHelper.getUsedMinionSlots(serverLevel, player);
            // Requests used - capacity + 2, floored at 0. For example, capacity 5 with 4 used
            // gives 1, and capacity 5 with 2 used gives 0.
            MinionHelper.removeOldestMinions(serverLevel, player, Math.max(0, usedBefore - slotCapacity + 2));
            int usedAfter = MinionHelper.getUsedMinionSlots(serverLevel, player);
            // Slots are recounted instead of assumed. If the pair still does not fit after
            // removal, the summon fails without spawning.
            if (usedAfter + 2 > slotCapacity) {
                return InteractionResult.FAIL;
            }

            // One id shared by both mirrors marks them as a pair, and the index 0 or 1 tells them
            // apart.
            UUID summonGroupId = UUID.randomUUID();
            // The center is the middle of the clicked block raised by one block.
            Vec3 center = Vec3.m_82512_(context.m_8083_()).m_82520_(0.0D, 1.0D, 0.0D);
            for (int mirrorIndex = 0; mirrorIndex < 2; mirrorIndex++) {
                SummonedMagicMirrorEntity mirror = ModEntities.SUMMONED_MAGIC_MIRROR.get().m_20615_(serverLevel);
                if (mirror == null) {
                    return InteractionResult.FAIL;
                }

                // Place the two mirrors on opposite sides of the clicked block.
                double angle = mirrorIndex * Math.PI;
                mirror.initialize(player, summonGroupId, mirrorIndex, getBaseSummonDamage());
                // At index 0 the angle is 0, giving x+1 and z+0. At index 1 the angle is π, giving
                // x-1 and z≈0. So the mirrors sit 2 blocks apart along x, both turned to the
                // player's yaw.
                mirror.m_7678_(
                        center.f_82479_ + Math.cos(angle),
                        center.f_82480_,
                        center.f_82481_ + Math.sin(angle),
                        player.m_146908_(),
                        0.0F
                );
                serverLevel.m_7967_(mirror);
            }

            serverLevel.m_5594_(
                    null,
                    context.m_8083_(),
                    SoundEvents.f_144243_,
                    SoundSource.PLAYERS,
                    0.9F,
                    1.2F
            );

            // Slot data is synced after both mirrors exist, so the count includes them.
            syncSummonSlots(player);
        }

        startSummonCooldown(player);
        return InteractionResult.m_19078_(context.m_43725_().m_5776_());
    }
}
