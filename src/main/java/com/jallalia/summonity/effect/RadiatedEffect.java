/*
 * Declares a harmful effect whose periodic damage comes from a config value, with the check
 * interval halving for each amplifier level.
 */
package com.jallalia.summonity.effect;

import com.jallalia.summonity.config.SummonityConfig;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public final class RadiatedEffect extends MobEffect {
    public RadiatedEffect() {
        super(MobEffectCategory.HARMFUL, 0x55C936);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        entity.m_6469_(entity.m_269291_().m_269425_(),
                SummonityConfig.SERVER.fuelRodRadiatedDamage.get().floatValue());
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // Amplifier 0 gives 25, 1 gives 12 and 4 gives 1. Amplifier 5 or more gives 0, which makes
        // every call return true instead of dividing by zero.
        int interval = 25 >> amplifier;
        return interval <= 0 || duration % interval == 0;
    }
}
