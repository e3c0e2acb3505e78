/*
 * Adds fire-based minion bonuses for owners wearing EmberLocketItem, CombustionChamberItem or
 * BrimstoneSingularityItem. modifyMinionDamage raises damage against targets for which m_6060_ is
 * true. recordMinionHit counts hits in the owner's persistent data and sets the target alight
 * every configured number of hits. The two heat items also build per-owner heat on the target,
 * stored under tags suffixed with the owner's UUID and expiring at a stored game time. With
 * BrimstoneSingularityItem, reaching maximum heat triggers an eruption that is gated by an item
 * cooldown and then resets that heat.
 */
package com.jallalia.summonity.event;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.entity.SummonedMinion;
import com.jallalia.summonity.item.BrimstoneSingularityItem;
import com.jallalia.summonity.item.CombustionChamberItem;
import com.jallalia.summonity.item.EmberLocketItem;
import com.jallalia.summonity.registry.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public final class EmberLocketEvents {
    private static final String HIT_COUNT_TAG = "SummonityEmberLocketHits";
    private static final String HEAT_TAG_PREFIX = "SummonityCombustionHeat_";
    private static final String HEAT_UNTIL_TAG_PREFIX = "SummonityCombustionHeatUntil_";

    private EmberLocketEvents() {
    }

    public static float modifyMinionDamage(Player owner, LivingEntity target, float damage) {
        // Example with a 0.25 base bonus, 3 heat and 0.05 per heat: a heat item gives damage ×
        // 1.4, while the locket alone gives × 1.25.
        if (!hasEmberEffect(owner) || !target.m_6060_()) {
            return damage;
        }

        double bonus = SummonityConfig.SERVER.emberLocketBurningDamageBonus.get();
        // Heat is read even without a heat item, and the read may clear expired heat tags as a
        // side effect.
        int heat = getHeat(target, owner);
        if (hasHeatEffect(owner)) {
            bonus += heat * SummonityConfig.SERVER.combustionChamberDamagePerHeat.get();
        }
        return (float) (damage * (1.0D + bonus));
    }

    public static void recordMinionHit(ServerLevel level, LivingEntity target, Player owner, DamageSource source, float damage) {
        CompoundTag data = owner.getPersistentData();
        // Without any of the three items the counter is dropped, so it does not resume later.
        if (!hasEmberEffect(owner)) {
            data.m_128473_(HIT_COUNT_TAG);
            return;
        }

        int hits = data.m_128451_(HIT_COUNT_TAG) + 1;
        // Example with requiredHits 4: three hits are stored, and the fourth clears the tag and
        // calls m_20254_ with the configured seconds.
        if (hits < SummonityConfig.SERVER.emberLocketRequiredHits.get()) {
            data.m_128405_(HIT_COUNT_TAG, hits);
        } else {
            data.m_128473_(HIT_COUNT_TAG);
            target.m_20254_(SummonityConfig.SERVER.emberLocketBurnDurationSeconds.get());
        }

        if (!hasHeatEffect(owner)) {
            return;
        }

        int heat = getHeat(target, owner);
        int maxHeat = SummonityConfig.SERVER.combustionChamberMaxHeat.get();
        boolean hasSingularity = BrimstoneSingularityItem.isEquipped(owner);
        // This branch applies only when m_6084_ is false for the target and its heat is already at
        // the maximum, letting the final hit erupt. If the cooldown blocks the eruption, control
        // falls through to the normal heat path.
        if (hasSingularity && !target.m_6084_() && heat >= maxHeat && tryErupt(level, target, owner, source, damage)) {
            resetHeat(target, owner);
            return;
        }

        // Heat grows only while m_6060_ holds for the target, which can include the hit that just
        // ignited it above.
        if (target.m_6060_()) {
            heat = addHeat(target, owner);
            // A blocked eruption leaves heat at the maximum, so the next hit made off cooldown can
            // erupt.
            if (hasSingularity && heat >= maxHeat && tryErupt(level, target, owner, source, damage)) {
                resetHeat(target, owner);
            }
        }
    }

    private static boolean hasEmberEffect(Player owner) {
        return EmberLocketItem.isEquipped(owner)
                || CombustionChamberItem.isEquipped(owner)
                || BrimstoneSingularityItem.isEquipped(owner);
    }

    private static boolean hasHeatEffect(Player owner) {
        return CombustionChamberItem.isEquipped(owner) || BrimstoneSingularityItem.isEquipped(owner);
    }

    // Heat is tracked per owner on the target and expires after a set game time.
    private static int getHeat(LivingEntity target, Player owner) {
        CompoundTag data = target.getPersistentData();
        String suffix = owner.m_20148_().toString();
        String heatTag = HEAT_TAG_PREFIX + suffix;
        String expiryTag = HEAT_UNTIL_TAG_PREFIX + suffix;
        // An expiry at or before the current game time clears both tags, so heat does not outlive
        // its window. Stored heat above a lowered maximum is clamped when read.
        if (data.m_128454_(expiryTag) <= target.m_9236_().m_46467_()) {
            data.m_128473_(heatTag);
            data.m_128473_(expiryTag);
            return 0;
        }
        return Math.min(data.m_128451_(heatTag), SummonityConfig.SERVER.combustionChamberMaxHeat.get());
    }

    private static int addHeat(LivingEntity target, Player owner) {
        CompoundTag data = target.getPersistentData();
        String suffix = owner.m_20148_().toString();
        String heatTag = HEAT_TAG_PREFIX + suffix;
        String expiryTag = HEAT_UNTIL_TAG_PREFIX + suffix;
        int heat = getHeat(target, owner);
        // Each added point pushes the expiry to the current time plus the configured duration, so
        // steady hits keep the heat alive. With max 5, heat already at 5 stays 5.
        int newHeat = Math.min(heat + 1, SummonityConfig.SERVER.combustionChamberMaxHeat.get());
        data.m_128405_(heatTag, newHeat);
        data.m_128356_(expiryTag, target.m_9236_().m_46467_()
                + SummonityConfig.SERVER.combustionChamberHeatDurationTicks.get());
        return newHeat;
    }

    private static void resetHeat(LivingEntity target, Player owner) {
        String suffix = owner.m_20148_().toString();
        target.getPersistentData().m_128473_(HEAT_TAG_PREFIX + suffix);
        target.getPersistentData().m_128473_(HEAT_UNTIL_TAG_PREFIX + suffix);
    }

    private static boolean tryErupt(ServerLevel level, LivingEntity center, Player owner, DamageSource source, float triggeringDamage) {
        // The cooldown is checked and started before any damage, allowing one eruption per
        // cooldown window across all of this owner's targets.
        if (owner.m_36335_().m_41519_(ModItems.BRIMSTONE_SINGULARITY.get())) {
            return false;
        }

        owner.m_36335_().m_41524_(ModItems.BRIMSTONE_SINGULARITY.get(),
                SummonityConfig.SERVER.brimstoneSingularityCooldownTicks.get());
        double radius = SummonityConfig.SERVER.brimstoneSingularityEruptionRadius.get();
        // Example: an 8.0 triggering hit with a multiplier of 1.5 deals 12.0 to each mob in range.
        float eruptionDamage = triggeringDamage
                * SummonityConfig.SERVER.brimstoneSingularityEruptionDamage.get().floatValue();
        AABB area = center.m_20191_().m_82400_(radius);
        // The center is not excluded by identity, only by the m_6084_ check, and mobs for which
        // owner.m_7307_ is true are skipped.
        for (LivingEntity target : level.m_6443_(LivingEntity.class, area,
                entity -> entity instanceof Mob && entity.m_6084_() && entity != owner
                        && !(entity instanceof SummonedMinion) && !owner.m_7307_(entity))) {
            int previousInvulnerableTime = target.f_19802_;
            boolean hurt;
            try {
                target.f_19802_ = 0;
                hurt = target.m_6469_(source, eruptionDamage);
            } finally {
                target.f_19802_ = previousInvulnerableTime;
            }
            // Only mobs that m_6469_ reports as damaged are set alight.
            if (hurt) {
                target.m_20254_(SummonityConfig.SERVER.emberLocketBurnDurationSeconds.get());
            }
        }

        // Particles and sound play, and true is returned, even when no mob was in range, so the
        // caller still resets the heat.
        level.m_8767_(ParticleTypes.f_123812_, center.m_20185_(), center.m_20188_(),
                center.m_20189_(), 1, 0.0, 0.0, 0.0, 0.0);
        level.m_5594_(null, center.m_20183_(), SoundEvents.f_11913_,
                SoundSource.PLAYERS, 0.8F, 0.9F);
        return true;
    }
}
