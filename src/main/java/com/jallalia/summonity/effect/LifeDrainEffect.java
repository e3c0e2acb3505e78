/*
 * Declares a harmful effect that adds no behavior of its own to the base MobEffect.
 */
package com.jallalia.summonity.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public final class LifeDrainEffect extends MobEffect {
    public LifeDrainEffect() {
        super(MobEffectCategory.HARMFUL, 0x8F1D35);
    }
}
