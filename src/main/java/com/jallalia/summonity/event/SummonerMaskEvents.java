/*
 * Applies mask bonuses each time a player's minion lands a hit, as reported through
 * recordMinionHit. The mask types equipped decide which bonuses apply: withering the target, a
 * ward granted after a set number of hits, and healing after a kill. Hit counts and cooldown end
 * times live in the owner's persistent data and are compared against the level's game time.
 */
package com.jallalia.summonity.event;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.item.SummonerMaskItem;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "summonity")
public final class SummonerMaskEvents {
    private static final String WARD_HITS_TAG = "SummonitySpireguardMaskHits";
    private static final String WARD_READY_TAG = "SummonitySpireguardMaskWardReady";
    private static final String HEALING_READY_TAG = "SummonitySpireguardMaskHealingReady";

    private SummonerMaskEvents() {}

    /**
     * Forwards to HollowMaskEvents first, then checks each mask group. SERAPHIC and ULTRA_SNIFFER
     * are in both the ward group and the heal group, so one hit can trigger both.
     */
    public static void recordMinionHit(ServerLevel level, LivingEntity target, Player owner, DamageSource source, float damage) {
        HollowMaskEvents.recordMinionHit(level, owner);

        if (SummonerMaskItem.isEquipped(owner, SummonerMaskItem.Type.WITHERED_VISAGE, SummonerMaskItem.Type.VANQUISHERS)) {
            target.m_7292_(new MobEffectInstance(
                    MobEffects.f_19615_,
                    SummonityConfig.SERVER.witheredVisageDurationTicks.get(),
                    0));
        }
        boolean hasSpireguardPower = SummonerMaskItem.isEquipped(owner, SummonerMaskItem.Type.SPIREGUARD, SummonerMaskItem.Type.SERAPHIC, SummonerMaskItem.Type.ULTRA_SNIFFER);
        if (hasSpireguardPower) {
            applySpireguardWard(level, owner);
        }
        if (SummonerMaskItem.isEquipped(owner, SummonerMaskItem.Type.SERAPHIC, SummonerMaskItem.Type.ULTRA_SNIFFER)) {
            healAfterKill(level, target, owner);
        }
    }

    private static void applySpireguardWard(ServerLevel level, Player owner) {
        CompoundTag data = owner.getPersistentData();
        // A missing tag reads as zero, so the first ward is available at once.
        int hits = data.m_128451_(WARD_HITS_TAG) + 1;
        int requiredHits = SummonityConfig.SERVER.spireguardMaskRequiredHits.get();
        if (hits < requiredHits) {
            data.m_128405_(WARD_HITS_TAG, hits);
            return;
        }

        // The counter resets even while the ward is on cooldown, so hits made during the cooldown
        // are lost. With 5 required hits, the 5th hit resets the count to 0 and either grants the
        // effect or does nothing.
        data.m_128405_(WARD_HITS_TAG, 0);
        if (data.m_128454_(WARD_READY_TAG) > level.m_46467_()) {
            return;
        }
        owner.m_7292_(new MobEffectInstance(
                MobEffects.f_19617_,
                SummonityConfig.SERVER.spireguardMaskAbsorptionDurationTicks.get(),
                0,
                true,
                false,
                true));
        data.m_128356_(WARD_READY_TAG, level.m_46467_() + SummonityConfig.SERVER.spireguardMaskWardCooldownTicks.get());
    }

    private static void healAfterKill(ServerLevel level, LivingEntity target, Player owner) {
        CompoundTag data = owner.getPersistentData();
        // Healing happens only when this hit left the target dead, and at most once per cooldown.
        if (target.m_6084_() || data.m_128454_(HEALING_READY_TAG) > level.m_46467_()) {
            return;
        }
        owner.m_5634_(SummonityConfig.SERVER.spireguardMaskKillHealing.get().floatValue());
        data.m_128356_(HEALING_READY_TAG, level.m_46467_()
                + SummonityConfig.SERVER.spireguardMaskHealingCooldownTicks.get());
    }
}
