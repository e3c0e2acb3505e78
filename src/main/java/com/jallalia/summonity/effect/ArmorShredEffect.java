/*
 * Defines a harmful effect that lowers armor through a MULTIPLY_TOTAL attribute modifier, plus a
 * static helper that raises its level by one step per call. applyStack reads the target's current
 * instance, adds one level up to a cap, and reapplies the effect with the given duration and
 * source.
 */
package com.jallalia.summonity.effect;

import com.jallalia.summonity.registry.ModEffects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class ArmorShredEffect extends MobEffect {
    public static final int MAX_LEVEL = 3;

    private static final String ARMOR_MODIFIER_UUID = "e7d6d331-79c0-4b87-ab23-0e2ec7272ae2";
    private static final double ARMOR_REDUCTION_PER_LEVEL = -0.10D;

    public ArmorShredEffect() {
        super(MobEffectCategory.HARMFUL, 0x63A63A);
        m_19472_(
                Attributes.f_22284_,
                ARMOR_MODIFIER_UUID,
                ARMOR_REDUCTION_PER_LEVEL,
                AttributeModifier.Operation.MULTIPLY_TOTAL
        );
    }

    public static void applyStack(LivingEntity target, Entity source, int durationTicks, int maximumLevel) {
        // Clamps the caller's cap into 1..MAX_LEVEL, so 0 or a negative value still allows level
        // 1, and 10 becomes 3.
        int cappedMaximum = Math.max(1, Math.min(MAX_LEVEL, maximumLevel));
        MobEffectInstance current = target.m_21124_(ModEffects.ARMOR_SHRED.get());
        // Levels here count from 1 and amplifiers from 0; having no instance counts as level 0.
        // Example: amplifier 1 is level 2, the next level is min(3, 3) = 3, and it is applied as
        // amplifier 2. At the cap, further calls keep amplifier 2.
        int currentLevel = current == null ? 0 : current.m_19564_() + 1;
        int newLevel = Math.min(cappedMaximum, currentLevel + 1);

        target.m_147207_(new MobEffectInstance(
                ModEffects.ARMOR_SHRED.get(),
                durationTicks,
                newLevel - 1,
                false,
                false,
                true
        ), source);
    }
}
