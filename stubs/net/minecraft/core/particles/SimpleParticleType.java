// Stand-in for Minecraft's net.minecraft.core.particles.SimpleParticleType, not the real class: only what Summonity uses.
package net.minecraft.core.particles;

// A particle type without options: the type is its own options.
public class SimpleParticleType extends ParticleType<SimpleParticleType> implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) { super(overrideLimiter); }

    public SimpleParticleType getType() { return this; }
}
