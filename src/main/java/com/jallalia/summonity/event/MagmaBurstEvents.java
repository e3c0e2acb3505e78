/*
 * Handles the firecracker mark. markTarget tags a target with the owner and an expiry time. The
 * next minion hit from that owner before the expiry uses up the mark and damages nearby mobs with
 * a multiple of the hit's damage. Any qualifying minion hit removes the mark, whether or not it
 * matches.
 */
package com.jallalia.summonity.event;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.entity.SummonedMinion;
import com.jallalia.summonity.registry.ModDamageTypes;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "summonity")
public final class MagmaBurstEvents {
    private static final String OWNER_TAG = "SummonityMagmaBurstOwner";
    private static final String EXPIRY_TAG = "SummonityMagmaBurstExpiry";
    // Keeps the explosion's own damage from triggering another burst.
    private static boolean applyingExplosionDamage;

    private MagmaBurstEvents() {
    }

    public static void markTarget(ServerLevel level, Player owner, LivingEntity target) {
        if (!SummonityConfig.SERVER.firecrackerEnabled.get()) {
            return;
        }

        CompoundTag data = target.getPersistentData();
        data.m_128362_(OWNER_TAG, owner.m_20148_());
        // The expiry is an absolute game time.
        data.m_128356_(EXPIRY_TAG, level.m_46467_() + SummonityConfig.SERVER.firecrackerDurationTicks.get());
        level.m_8767_(ParticleTypes.f_123744_, target.m_20185_(), target.m_20188_(), target.m_20189_(), 12, 0.35, 0.35, 0.35, 0.03);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!SummonityConfig.SERVER.firecrackerEnabled.get() || applyingExplosionDamage
                || !(event.getEntity().m_9236_() instanceof ServerLevel level)) {
            return;
        }

        if (!event.getSource().m_276093_(ModDamageTypes.MINION_ATTACK)
                || !(event.getSource().m_7640_() instanceof SummonedMinion)
                || !(event.getSource().m_7639_() instanceof Player owner)) {
            return;
        }

        LivingEntity markedTarget = event.getEntity();
        CompoundTag data = markedTarget.getPersistentData();
        // Example: a duration of 100 at tick 500 gives an expiry of 600. A hit at tick 600 still
        // triggers, because the check is a strict less-than, and a hit at 601 only clears the
        // mark.
        if (!data.m_128403_(OWNER_TAG) || !owner.m_20148_().equals(data.m_128342_(OWNER_TAG))
                || data.m_128454_(EXPIRY_TAG) < level.m_46467_()) {
            // A hit from another owner's minion, or a hit after expiry, erases the mark without an
            // explosion.
            data.m_128473_(OWNER_TAG);
            data.m_128473_(EXPIRY_TAG);
            return;
        }

        // The mark is removed before the explosion, so it fires once.
        data.m_128473_(OWNER_TAG);
        data.m_128473_(EXPIRY_TAG);
        // Example: an 8-damage hit with a multiplier of 1.5 deals 12 to each mob in range.
        triggerExplosion(level, markedTarget, owner, event.getAmount() * SummonityConfig.SERVER.firecrackerDamageMultiplier.get().floatValue(), event);
    }

    private static void triggerExplosion(ServerLevel level, LivingEntity center, Player owner, float damage, LivingHurtEvent triggerEvent) {
        level.m_8767_(ParticleTypes.f_123813_, center.m_20185_(), center.m_20227_(0.5), center.m_20189_(), 1, 0, 0, 0, 0);
        level.m_8767_(ParticleTypes.f_123744_, center.m_20185_(), center.m_20227_(0.5), center.m_20189_(), 24, 0.6, 0.6, 0.6, 0.08);
        level.m_5594_(null, center.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0f, 1.15f);

        // The target's bounding box is grown by the radius on every side.
        AABB area = center.m_20191_().m_82400_(SummonityConfig.SERVER.firecrackerRadius.get());
        applyingExplosionDamage = true;
        try {
            // Only living Mob instances are hit, and minions are left out. The marked target is
            // included when it is a Mob.
            List<LivingEntity> targets = level.m_6443_(LivingEntity.class, area, entity ->
                    entity instanceof Mob && entity.m_6084_() && !(entity instanceof SummonedMinion));
            for (LivingEntity victim : targets) {
                // Invulnerability time is zeroed so that recent hits, including the triggering
                // one, do not block the burst. It is restored afterwards.
                int previousInvulnerableTime = victim.f_19802_;
                try {
                    victim.f_19802_ = 0;
                    // The triggering damage source is reused, so these hits are minion attack
                    // damage too. The flag keeps them from starting another burst.
                    victim.m_6469_(triggerEvent.getSource(), damage);
                } finally {
                    victim.f_19802_ = previousInvulnerableTime;
                }
            }
        } finally {
            // The flag is cleared in finally, so a failing hit cannot leave bursts switched off.
            applyingExplosionDamage = false;
        }
    }
}
