// Stand-in for Minecraft's net.minecraft.client.particle.ParticleRenderType, not the real class: only what Summonity uses.
package net.minecraft.client.particle;

public interface ParticleRenderType {
    String name();

    record Named(String name, boolean translucent) implements ParticleRenderType {}

    ParticleRenderType f_107431_ = new Named("PARTICLE_SHEET_TRANSLUCENT", true);
    ParticleRenderType f_107434_ = new Named("NO_RENDER", false);
}
