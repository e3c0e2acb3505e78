/*
 * Soul variant of the base whip whose range and damage come from server config and whose lifetime
 * is fixed at 12 ticks. When the feature is enabled in config, each hit landed on the server
 * counts towards a stacking buff on the owning player, with the counter kept in the player's
 * persistent data so it lasts between swings.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.config.SummonityConfig;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class SoulWhipEntity extends WhipEntity {
    public static final int LIFETIME_TICKS = 12;
    public static final int COOLDOWN_TICKS = 13;
    public static final double RANGE = 16.0;
    public static final float DAMAGE = 12.0F;
    private static final String SOUL_AEGIS_HITS_TAG = "SummonitySoulAegisHits";

    public SoulWhipEntity(EntityType<? extends SoulWhipEntity> entityType, Level level) {
        super(entityType, level);
    }

    public SoulWhipEntity(EntityType<? extends SoulWhipEntity> entityType, Level level, Player owner) {
        super(entityType, level, owner);
    }

    @Override
    protected int getWhipLifetime() {
        return LIFETIME_TICKS;
    }

    @Override
    public double getWhipRange() {
        return SummonityConfig.SERVER.soulWhip.range.get();
    }

    @Override
    public float getWhipDamage() {
        return SummonityConfig.SERVER.soulWhip.damage.get().floatValue();
    }

    /**
     * Counts hits until the configured hits-per-stack is reached, then resets the count and
     * applies the effect one level above what the player already has, capped at the configured max
     * level. With 3 hits per stack, hits 1 and 2 are stored and hit 3 triggers the stack; a
     * setting of 1 or less stacks on every hit.
     */
    @Override
    protected void onWhipHit(Player owner, LivingEntity target) {
        if (!(m_9236_() instanceof ServerLevel serverLevel) || !SummonityConfig.SERVER.soulAegisEnabled.get()) {
            return;
        }

        CompoundTag data = owner.getPersistentData();
        int hits = data.m_128451_(SOUL_AEGIS_HITS_TAG) + 1;
        if (hits < SummonityConfig.SERVER.soulAegisHitsPerStack.get()) {
            data.m_128405_(SOUL_AEGIS_HITS_TAG, hits);
            return;
        }

        data.m_128405_(SOUL_AEGIS_HITS_TAG, 0);
        MobEffectInstance resistance = owner.m_21124_(MobEffects.f_19606_);
        // Config levels start at 1 and amplifiers at 0. With max level 3 the cap is 2: no current
        // effect gives 0, amplifier 0 becomes 1, and amplifier 2 stays 2.
        int maxAmplifier = SummonityConfig.SERVER.soulAegisMaxLevel.get() - 1;
        int amplifier = resistance == null ? 0 : Math.min(maxAmplifier, resistance.m_19564_() + 1);
        owner.m_7292_(new MobEffectInstance(
                MobEffects.f_19606_,
                SummonityConfig.SERVER.soulAegisDurationTicks.get(),
                amplifier,
                false,
                true,
                true
        ));

        serverLevel.m_8767_(
                ParticleTypes.f_123745_,
                owner.m_20185_(),
                owner.m_20186_() + 1.0,
                owner.m_20189_(),
                18,
                0.45,
                0.65,
                0.45,
                0.025
        );
        // Pitch rises 0.15 per level, for example 0.9, 1.05, 1.2, so the player hears the stack
        // grow.
        serverLevel.m_5594_(
                null,
                owner.m_20183_(),
                SoundEvents.f_12404_,
                SoundSource.PLAYERS,
                0.8F,
                0.9F + amplifier * 0.15F
        );
    }
}
