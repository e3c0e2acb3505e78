/*
 * Implements life drain. markTarget puts a stacking drain effect on a target and records the
 * owner's UUID on it. onLivingHurt heals that owner when one of their minions hits the target, and
 * raises the stack by one. Both paths do nothing while life drain is disabled in the config.
 */
package com.jallalia.summonity.event;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.entity.SummonedMinion;
import com.jallalia.summonity.registry.ModDamageTypes;
import com.jallalia.summonity.registry.ModEffects;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "summonity")
public final class LifeDrainEvents {
    private static final String OWNER_TAG = "SummonityLifeDrainOwner";

    private LifeDrainEvents() {
    }

    public static void markTarget(ServerLevel level, Player owner, LivingEntity target) {
        if (!SummonityConfig.SERVER.lifeDrainEnabled.get()) {
            return;
        }

        CompoundTag data = target.getPersistentData();
        MobEffectInstance current = target.m_21124_(ModEffects.LIFE_DRAIN.get());
        // The stack continues only when the recorded owner is the one marking again.
        boolean sameOwner = data.m_128403_(OWNER_TAG) && owner.m_20148_().equals(data.m_128342_(OWNER_TAG));
        int maxAmplifier = SummonityConfig.SERVER.lifeDrainMaxLevel.get() - 1;
        // Example: with a max level of 3 the max amplifier is 2. The same owner at amplifier 1
        // goes to 2 and then stays at 2. A new owner, or no current effect, starts at 0.
        int amplifier = sameOwner && current != null ? Math.min(maxAmplifier, current.m_19564_() + 1) : 0;
        data.m_128362_(OWNER_TAG, owner.m_20148_());
        // A different owner's effect is removed first, so the new owner starts at amplifier 0
        // instead of keeping the old stack.
        if (!sameOwner && current != null) {
            target.m_21195_(ModEffects.LIFE_DRAIN.get());
        }
        target.m_7292_(new MobEffectInstance(ModEffects.LIFE_DRAIN.get(), SummonityConfig.SERVER.lifeDrainDurationTicks.get(),
                amplifier, false, true, true));
        level.m_8767_(ParticleTypes.f_123798_, target.m_20185_(), target.m_20188_(), target.m_20189_(), 6, 0.25, 0.25, 0.25, 0.02);
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!SummonityConfig.SERVER.lifeDrainEnabled.get() || !(event.getEntity().m_9236_() instanceof ServerLevel)) {
            return;
        }

        // Only minion attack damage counts, and only when it is dealt directly by a SummonedMinion
        // and credited to a player.
        if (!event.getSource().m_276093_(ModDamageTypes.MINION_ATTACK)
                || !(event.getSource().m_7640_() instanceof SummonedMinion)
                || !(event.getSource().m_7639_() instanceof Player owner)) {
            return;
        }

        LivingEntity target = event.getEntity();
        CompoundTag data = target.getPersistentData();
        MobEffectInstance effect = target.m_21124_(ModEffects.LIFE_DRAIN.get());
        // Healing goes only to the owner who marked this target.
        if (effect == null || !data.m_128403_(OWNER_TAG) || !owner.m_20148_().equals(data.m_128342_(OWNER_TAG))) {
            return;
        }

        int maxLevel = SummonityConfig.SERVER.lifeDrainMaxLevel.get();
        // The level is the amplifier plus one, capped at the configured maximum.
        int level = Math.min(maxLevel, effect.m_19564_() + 1);
        // Example: 10 damage, 0.05 per level and level 2 heal the owner by 1.0.
        owner.m_5634_(event.getAmount() * SummonityConfig.SERVER.lifeDrainPerLevel.get().floatValue() * level);
        // Each hit also refreshes the duration and raises the amplifier by one, up to max level
        // minus one.
        target.m_7292_(new MobEffectInstance(ModEffects.LIFE_DRAIN.get(), SummonityConfig.SERVER.lifeDrainDurationTicks.get(),
                Math.min(maxLevel - 1, effect.m_19564_() + 1), false, true, true));
    }
}
