/*
 * Spawns a fuel rod cloud under a creature that a minion hits, when the minion's owner has the
 * fuel rod equipped. A per-owner timestamp stored on the target limits how often this can happen.
 * The random roll is made only once that cooldown has passed. The timestamp is written only after
 * a cloud has been added to the level.
 */
package com.jallalia.summonity.event;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.entity.FuelRodCloudEntity;
import com.jallalia.summonity.item.FuelRodItem;
import com.jallalia.summonity.registry.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class FuelRodEvents {
    private static final String COOLDOWNS_TAG = "SummonityFuelRodCooldowns";

    private FuelRodEvents() {
    }

    public static void recordMinionHit(ServerLevel level, LivingEntity target, Player owner) {
        if (!FuelRodItem.isEquipped(owner)) {
            return;
        }

        CompoundTag data = target.getPersistentData();
        // Cooldowns are keyed by the owner's UUID string, so several owners hitting the same
        // target each keep their own cooldown.
        CompoundTag cooldowns = data.m_128469_(COOLDOWNS_TAG);
        String ownerId = owner.m_20148_().toString();
        long gameTime = level.m_46467_();
        // Example: with a 40-tick cooldown and the last cloud at tick 100, hits up to tick 139
        // stop here and a hit at tick 140 goes on to the roll.
        if (cooldowns.m_128441_(ownerId)
                && gameTime - cooldowns.m_128454_(ownerId) < SummonityConfig.SERVER.fuelRodTargetCooldownTicks.get()) {
            return;
        }

        if (level.f_46441_.m_188500_() >= SummonityConfig.SERVER.fuelRodCloudChance.get()) {
            return;
        }

        FuelRodCloudEntity cloud = ModEntities.FUEL_ROD_CLOUD.get().m_20615_(level);
        if (cloud == null) {
            return;
        }

        cloud.setOwner(owner);
        // The cloud is placed 0.1 above the target's feet position.
        cloud.m_6027_(target.m_20185_(), target.m_20186_() + 0.1, target.m_20189_());
        level.m_7967_(cloud);

        // The time is stored only on success, so a failed roll lets the very next hit roll again.
        // Writing the compound back keeps it stored even when it was just created.
        cooldowns.m_128356_(ownerId, gameTime);
        data.m_128365_(COOLDOWNS_TAG, cooldowns);
    }
}
