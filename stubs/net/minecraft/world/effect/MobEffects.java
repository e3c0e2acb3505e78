// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects, not the real class: only what Summonity uses.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MobEffects {
    /** Speed: +20% movement speed per level. */
    public static final MobEffect f_19596_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x33EBFF)
            .m_19472_(Attributes.f_22279_, "7a6a4b1e-0f2c-4a8e-9d1b-5c0e6f1a2b01", 0.2, AttributeModifier.Operation.MULTIPLY_TOTAL);
    /** Slowness: -15% movement speed per level. */
    public static final MobEffect f_19597_ = new MobEffect(MobEffectCategory.HARMFUL, 0x8BAFE0)
            .m_19472_(Attributes.f_22279_, "7a6a4b1e-0f2c-4a8e-9d1b-5c0e6f1a2b02", -0.15, AttributeModifier.Operation.MULTIPLY_TOTAL);
    /** Jump boost (used by the jump height where the engine reads it). */
    public static final MobEffect f_19603_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0xFDFF84);
    /** Regeneration: heals 1 every 50 >> amplifier ticks. */
    public static final MobEffect f_19605_ = new PeriodicEffect(MobEffectCategory.BENEFICIAL, 0xCD5CAB, 50) {
        @Override public void m_6742_(LivingEntity entity, int amplifier) {
            if (entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F);
        }
    };
    /** Resistance: the damage reduction (20% per level) is applied by the hurt code that asks for it. */
    public static final MobEffect f_19606_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x9146F0);
    public static final MobEffect f_19608_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x98DAC0);
    /** Poison: 1 magic damage every 25 >> amplifier ticks, never below 1 health. */
    public static final MobEffect f_19614_ = new PeriodicEffect(MobEffectCategory.HARMFUL, 0x87A363, 25) {
        @Override public void m_6742_(LivingEntity entity, int amplifier) {
            if (entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F);
        }
    };
    /** Wither: 1 wither damage every 40 >> amplifier ticks. */
    public static final MobEffect f_19615_ = new PeriodicEffect(MobEffectCategory.HARMFUL, 0x736156, 40) {
        @Override public void m_6742_(LivingEntity entity, int amplifier) {
            entity.m_6469_(entity.m_269291_().wither(), 1.0F);
        }
    };
    /** Absorption: 4 absorption hearts-points per level while active. */
    public static final MobEffect f_19617_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x2552A5) {
        @Override public void addAttributeModifiers(LivingEntity entity, int amplifier) {
            super.addAttributeModifiers(entity, amplifier);
            entity.setAbsorptionAmount(entity.m_6103_() + 4.0F * (amplifier + 1));
        }
        @Override public void removeAttributeModifiers(LivingEntity entity, int amplifier) {
            entity.setAbsorptionAmount(Math.max(0.0F, entity.m_6103_() - 4.0F * (amplifier + 1)));
            super.removeAttributeModifiers(entity, amplifier);
        }
    };
    /** Glowing: the entity shows as glowing while the effect is active (engine reads the effect). */
    public static final MobEffect f_19619_ = new MobEffect(MobEffectCategory.NEUTRAL, 0x94A061);

    /** Effects that act every (base >> amplifier) ticks, or every tick once that reaches 0. */
    private static class PeriodicEffect extends MobEffect {
        private final int base;
        PeriodicEffect(MobEffectCategory category, int color, int base) { super(category, color); this.base = base; }
        @Override public boolean m_6584_(int duration, int amplifier) {
            int interval = base >> amplifier;
            return interval <= 0 || duration % interval == 0;
        }
    }
}
