/*
 * Marks a target with the CRYSTAL_BURST effect on behalf of one owner. Later minion hits from that
 * owner are counted through the effect's amplifier, and the mark detonates once the count reaches
 * the configured number. markTarget sets or refreshes the mark and stores the owner's UUID in the
 * target's persistent data. onLivingHurt handles MINION_ATTACK damage whose direct source is a
 * SummonedMinion and whose other source is a Player: it raises the amplifier or, at the threshold,
 * clears the mark and calls triggerBurst for extra damage. Both entry points first check
 * crystalBurstEnabled.
 */
package com.jallalia.summonity.event;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.entity.SummonedMinion;
import com.jallalia.summonity.registry.ModDamageTypes;
import com.jallalia.summonity.registry.ModEffects;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "summonity")
public final class CrystalBurstEvents {
    private static final String OWNER_TAG = "SummonityCrystalBurstOwner";

    private CrystalBurstEvents() {
    }

    public static void markTarget(ServerLevel level, Player owner, LivingEntity target) {
        if (!SummonityConfig.SERVER.crystalBurstEnabled.get()) {
            return;
        }

        CompoundTag data = target.getPersistentData();
        MobEffectInstance currentEffect = target.m_21124_(ModEffects.CRYSTAL_BURST.get());
        // The owner tag is overwritten just below, so a different owner takes over the mark. Their
        // old effect is removed first, so the new one starts at amplifier 0 instead of carrying
        // the previous owner's count.
        boolean sameOwner = data.m_128403_(OWNER_TAG) && owner.m_20148_().equals(data.m_128342_(OWNER_TAG));
        // The same owner marking again keeps the current amplifier and only refreshes the
        // duration.
        int amplifier = sameOwner && currentEffect != null ? currentEffect.m_19564_() : 0;
        data.m_128362_(OWNER_TAG, owner.m_20148_());
        if (!sameOwner && currentEffect != null) {
            target.m_21195_(ModEffects.CRYSTAL_BURST.get());
        }
        target.m_7292_(new MobEffectInstance(ModEffects.CRYSTAL_BURST.get(),
                SummonityConfig.SERVER.crystalBurstDurationTicks.get(), amplifier, false, true, true));
        level.m_8767_(ParticleTypes.f_123809_, target.m_20185_(), target.m_20188_(), target.m_20189_(),
                10, 0.35, 0.35, 0.35, 0.05);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!SummonityConfig.SERVER.crystalBurstEnabled.get()
                || !(event.getEntity().m_9236_() instanceof ServerLevel level)
                || !event.getSource().m_276093_(ModDamageTypes.MINION_ATTACK)
                || !(event.getSource().m_7640_() instanceof SummonedMinion)
                || !(event.getSource().m_7639_() instanceof Player owner)) {
            return;
        }

        LivingEntity target = event.getEntity();
        CompoundTag data = target.getPersistentData();
        MobEffectInstance currentEffect = target.m_21124_(ModEffects.CRYSTAL_BURST.get());
        // Hits on an unmarked target, or from an owner other than the stored one, do not advance
        // the count.
        if (currentEffect == null || !data.m_128403_(OWNER_TAG)
                || !owner.m_20148_().equals(data.m_128342_(OWNER_TAG))) {
            return;
        }

        // The amplifier counts prior hits; the marking hit is the first.
        int nextLevel = currentEffect.m_19564_() + 2;
        // Example with requiredHits 3: the mark has amplifier 0, so the next hit gives nextLevel 2
        // and re-applies amplifier 1. The hit after that gives 3 and bursts. A requiredHits of 2
        // or less bursts on the first counted hit.
        if (nextLevel < SummonityConfig.SERVER.crystalBurstRequiredHits.get()) {
            target.m_7292_(new MobEffectInstance(ModEffects.CRYSTAL_BURST.get(),
                    SummonityConfig.SERVER.crystalBurstDurationTicks.get(), nextLevel - 1, false, true, true));
            return;
        }

        // The effect and owner tag are cleared before the burst damage. The burst reuses the
        // minion's source, so the hurt event it raises finds no mark and returns instead of
        // bursting again.
        target.m_21195_(ModEffects.CRYSTAL_BURST.get());
        data.m_128473_(OWNER_TAG);
        // The burst scales the amount this hurt event carries; for example, a 4.0 hit with a
        // multiplier of 2.5 adds a 10.0 burst.
        triggerBurst(level, target, event.getSource(),
                event.getAmount() * SummonityConfig.SERVER.crystalBurstDamageMultiplier.get().floatValue());
    }

    private static void triggerBurst(ServerLevel level, LivingEntity target, DamageSource source, float burstDamage) {
        level.m_8767_(ParticleTypes.f_175830_, target.m_20185_(), target.m_20227_(0.5D), target.m_20189_(),
                40, 0.9, 0.9, 0.9, 0.18);
        level.m_5594_(null, target.m_20183_(), SoundEvents.f_144242_,
                SoundSource.PLAYERS, 1.0F, 1.2F);
        // f_19802_ is zeroed around m_6469_ and restored in finally, so the burst lands right
        // after the hit that triggered it.
        int previousInvulnerableTime = target.f_19802_;
        try {
            target.f_19802_ = 0;
            target.m_6469_(source, burstDamage);
        } finally {
            target.f_19802_ = previousInvulnerableTime;
        }
    }
}
