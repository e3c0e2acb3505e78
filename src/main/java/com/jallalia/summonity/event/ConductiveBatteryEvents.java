/*
 * Counts minion hits per owner and, once enough land while no cooldown is running, chains
 * lightning from the struck target to nearby mobs. recordMinionHit keeps the counter in the
 * owner's persistent data, starts the item cooldown and calls chainLightning. chainLightning picks
 * the closest eligible mobs, draws an arc to each and deals the damage. With ArcReactorCoreItem
 * equipped, the reactor's cooldown and lightning style are used, the hit's damage passes through
 * unscaled, at most four victims are struck, and the center and each victim get RADIATED.
 */
package com.jallalia.summonity.event;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.entity.SummonedMinion;
import com.jallalia.summonity.item.ArcReactorCoreItem;
import com.jallalia.summonity.item.ConductiveBatteryItem;
import com.jallalia.summonity.lightning.LightningEffects;
import com.jallalia.summonity.lightning.LightningStyle;
import com.jallalia.summonity.registry.ModEffects;
import com.jallalia.summonity.registry.ModItems;

import java.util.Comparator;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class ConductiveBatteryEvents {
    private static final String HIT_COUNT_TAG = "SummonityConductiveBatteryHits";

    private ConductiveBatteryEvents() {
    }

    public static void recordMinionHit(ServerLevel level, LivingEntity target, Player owner, DamageSource source, float damage) {
        CompoundTag data = owner.getPersistentData();
        boolean reactorEquipped = ArcReactorCoreItem.isEquipped(owner);
        // Without either item the counter is dropped, so an old streak does not resume when an
        // item is equipped again.
        if (!reactorEquipped && !ConductiveBatteryItem.isEquipped(owner)) {
            data.m_128473_(HIT_COUNT_TAG);
            return;
        }

        // The reactor wins when both items are worn, because reactorEquipped is checked first.
        Item cooldownItem = reactorEquipped ? ModItems.ARC_REACTOR_CORE.get() : ModItems.CONDUCTIVE_BATTERY.get();
        // Hits during the cooldown are not counted at all, so the counter cannot build up while
        // the cooldown runs.
        if (owner.m_36335_().m_41519_(cooldownItem)) {
            return;
        }

        int requiredHits = SummonityConfig.SERVER.conductiveBatteryRequiredHits.get();
        // Starting from an empty count with requiredHits 3, the stored value goes 1, then 2, and
        // the third hit clears the tag and fires. A requiredHits of 1 or less fires on every hit
        // made off cooldown.
        int hits = data.m_128451_(HIT_COUNT_TAG) + 1;
        if (hits < requiredHits) {
            data.m_128405_(HIT_COUNT_TAG, hits);
            return;
        }

        data.m_128473_(HIT_COUNT_TAG);
        // The cooldown starts before the chain, so a trigger that finds no victims still uses it
        // up.
        owner.m_36335_().m_41524_(cooldownItem, reactorEquipped
                ? SummonityConfig.SERVER.arcReactorCoreCooldownTicks.get()
                : SummonityConfig.SERVER.conductiveBatteryCooldownTicks.get());
        // Battery example: a 6.0 hit with a multiplier of 0.5 chains 3.0 to each victim, while the
        // reactor chains the full 6.0.
        chainLightning(level, target, owner, source,
                reactorEquipped ? damage : damage * SummonityConfig.SERVER.conductiveBatteryDamageMultiplier.get().floatValue(),
                reactorEquipped);
    }

    private static void chainLightning(ServerLevel level, LivingEntity center, Player owner, DamageSource source, float damage, boolean reactorEquipped) {
        if (reactorEquipped) {
            // The center is irradiated before the search, so it gets RADIATED even when no other
            // mob is in range.
            applyRadiated(center, owner);
        }
        double radius = SummonityConfig.SERVER.conductiveBatteryChainRadius.get();
        AABB area = center.m_20191_().m_82400_(radius);
        // Candidates are living Mob instances other than the center, the owner and any
        // SummonedMinion. Sorting ascending by center::m_20280_ before the limit means the closest
        // ones are kept.
        List<LivingEntity> victims = level.m_6443_(LivingEntity.class, area,
                        entity -> entity instanceof Mob && entity.m_6084_() && entity != center
                                && entity != owner && !(entity instanceof SummonedMinion))
                .stream()
                .sorted(Comparator.comparingDouble(center::m_20280_))
                .limit(reactorEquipped ? 4 : SummonityConfig.SERVER.conductiveBatteryMaxTargets.get())
                .toList();
        // With no victims there is no sound and no arc.
        if (victims.isEmpty()) {
            return;
        }

        level.m_5594_(null, center.m_20183_(), SoundEvents.f_12089_,
                SoundSource.PLAYERS, 0.45F, 1.65F);
        for (LivingEntity victim : victims) {
            spawnArc(level, center.m_146892_(), victim.m_146892_(), reactorEquipped);
            if (reactorEquipped) {
                applyRadiated(victim, owner);
            }
            // Clear the hurt cooldown so the chained hit always lands.
            int previousInvulnerableTime = victim.f_19802_;
            // The old value is restored in finally, so the victim is not left with zero f_19802_
            // even if m_6469_ throws.
            try {
                victim.f_19802_ = 0;
                victim.m_6469_(source, damage);
            } finally {
                victim.f_19802_ = previousInvulnerableTime;
            }
        }
    }

    private static void applyRadiated(LivingEntity target, Player owner) {
        target.m_147207_(new MobEffectInstance(ModEffects.RADIATED.get(),
                SummonityConfig.SERVER.fuelRodRadiatedDurationTicks.get(), 0), owner);
    }

    private static void spawnArc(ServerLevel level, Vec3 start, Vec3 end, boolean reactorEquipped) {
        LightningEffects.send(level, start, end, reactorEquipped
                ? LightningStyle.ARC_REACTOR_CORE
                : LightningStyle.CONDUCTIVE_BATTERY);
    }
}
