/*
 * Client particle that starts from the spawn speed plus small random offsets, takes a randomly
 * dimmed green color, grows in size over its life and fades out. The Provider creates one particle
 * per spawn call and hands it the shared sprite set, which the constructor and every tick pass to
 * m_108339_. Size comes from startingSize in m_5902_, while fading happens in m_5989_.
 */
package com.jallalia.summonity.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

public final class GreenGeyserPlumeParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    /**
     * Captured after f_107663_ is multiplied in the constructor, so m_5902_ scales from the
     * already enlarged base rather than the default.
     */
    private final float startingSize;

    private GreenGeyserPlumeParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed, SpriteSet sprites) {
        super(level, x, y, z);
        this.sprites = sprites;
        this.f_172258_ = 0.92F;
        this.f_107226_ = -0.04F;
        this.f_107219_ = false;
        this.f_107215_ = xSpeed + (this.f_107223_.m_188500_() - 0.5D) * 0.025D;
        this.f_107216_ = ySpeed + 0.015D + this.f_107223_.m_188500_() * 0.015D;
        this.f_107217_ = zSpeed + (this.f_107223_.m_188500_() - 0.5D) * 0.025D;

        // One tint factor scales all three color channels equally, so brightness varies but the
        // hue stays the same; at tint 0.80 the green channel is 0.85 × 0.80 = 0.68.
        float tint = 0.80F + this.f_107223_.m_188501_() * 0.20F;
        this.f_107227_ = 0.18F * tint; // R
        this.f_107228_ = 0.85F * tint; // G
        this.f_107229_ = 0.12F * tint; // B
        this.f_107230_ = 0.90F;
        this.f_107663_ *= 2.5F + this.f_107223_.m_188501_() * 0.5F;
        this.startingSize = this.f_107663_;
        // Sets f_107225_, which m_5902_ and m_5989_ divide by to get progress.
        this.f_107225_ = 20 + this.f_107223_.m_188503_(9);
        this.m_108339_(sprites);
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @Override
    public float m_5902_(float partialTick) {
        // Adding partialTick keeps growth smooth between ticks, and the clamp holds the factor at
        // its final value once f_107224_ passes f_107225_.
        float progress = Mth.m_14036_((this.f_107224_ + partialTick) / this.f_107225_, 0.0F, 1.0F);
        return this.startingSize * Mth.m_14179_(progress, 0.75F, 1.5F);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // When f_107220_ has been set by the parent tick, the sprite and fade updates are skipped.
        if (this.f_107220_) {
            return;
        }

        this.m_108339_(this.sprites);
        float progress = (float) this.f_107224_ / (float) this.f_107225_;
        // Fades along 1 − progress²: at halfway the value is 0.90 × 0.75 = 0.675, and it reaches 0
        // when f_107224_ equals f_107225_.
        this.f_107230_ = 0.90F * (1.0F - progress * progress);
    }

    public static final class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new GreenGeyserPlumeParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}
