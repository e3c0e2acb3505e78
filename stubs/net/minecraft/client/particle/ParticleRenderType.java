// Stand-in for Minecraft's net.minecraft.client.particle.ParticleRenderType, not the real class: only what Summonity uses.
package net.minecraft.client.particle;

public interface ParticleRenderType {
    String name();

    record Named(String name, boolean translucent) implements ParticleRenderType {}

    ParticleRenderType f_107429_ = new Named("TERRAIN_SHEET", false);
    ParticleRenderType f_107430_ = new Named("PARTICLE_SHEET_OPAQUE", false);
    ParticleRenderType f_107431_ = new Named("PARTICLE_SHEET_TRANSLUCENT", true);
    ParticleRenderType f_107432_ = new Named("PARTICLE_SHEET_LIT", false);
    ParticleRenderType f_107433_ = new Named("CUSTOM", true);
    ParticleRenderType f_107434_ = new Named("NO_RENDER", false);
}
