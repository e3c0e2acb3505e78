// Stand-in for Minecraft's net.minecraft.core.particles.ParticleType, not the real class: only what Summonity uses.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    private final boolean overrideLimiter;
    private String name = "unnamed";

    public ParticleType(boolean overrideLimiter) { this.overrideLimiter = overrideLimiter; }

    // Stand-in only: a readable name for logs (registry ids live in the registries).
    ParticleType<T> named(String name) { this.name = name; return this; }

    @Override public String toString() { return "ParticleType[" + name + "]"; }
}
