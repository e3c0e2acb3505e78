// Stand-in for Minecraft's net.minecraft.client.particle.ParticleEngine, not the real class: only what Summonity uses.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class ParticleEngine {
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }

    // No atlas: a sprite set holds named sprites, each covering the whole 0..1 texture range.
    public static final class MutableSpriteSet implements SpriteSet {
        private final List<TextureAtlasSprite> sprites = new ArrayList<>();
        public MutableSpriteSet(List<ResourceLocation> names) {
            for (ResourceLocation n : names) sprites.add(new TextureAtlasSprite(n, 0, 1, 0, 1));
        }
        @Override public TextureAtlasSprite m_5819_(int age, int lifetime) {
            return sprites.get(age * (sprites.size() - 1) / Math.max(1, lifetime));
        }
        @Override public TextureAtlasSprite m_213979_(RandomSource random) { return sprites.get(random.m_188503_(sprites.size())); }
        public List<TextureAtlasSprite> sprites() { return Collections.unmodifiableList(sprites); }
    }

    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final Map<ParticleType<?>, MutableSpriteSet> spriteSets = new HashMap<>();
    /**
     * This list has no size limit; Minecraft keeps the particles of each render type in a queue
     * capped at 16384, dropping the oldest.
     */
    private final List<Particle> particles = new ArrayList<>();
    private final Map<ParticleRenderType, RenderType> renderTypes = new HashMap<>();
    private ClientLevel level;

    public void m_107342_(ClientLevel level) { this.level = level; particles.clear(); }

    public <T extends ParticleOptions> void register(ParticleType<T> type, ParticleProvider<T> provider) { providers.put(type, provider); }
    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        // Each sprite set gets a single sprite, named from the type's toString, so animated
        // particles show one frame; Minecraft reads the sprite list from the particle's JSON
        // definition.
        MutableSpriteSet set = new MutableSpriteSet(List.of(ResourceLocation.fromNamespaceAndPath("minecraft",
                "particle/" + type.toString().replaceAll("[^a-z0-9_./-]", "_").toLowerCase())));
        spriteSets.put(type, set);
        providers.put(type, registration.m_107419_(set));
    }
    public boolean hasProvider(ParticleType<?> type) { return providers.containsKey(type); }

    @SuppressWarnings("unchecked")
    public Particle m_107370_(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) providers.get(options.getType());
        if (provider == null || level == null) return null;
        Particle particle = provider.m_6966_(options, level, x, y, z, dx, dy, dz);
        if (particle != null) m_107344_(particle);
        return particle;
    }
    /**
     * The particle goes straight into the live list, so it renders at once; Minecraft queues new
     * particles and moves them in at the next tick.
     */
    public void m_107344_(Particle particle) { particles.add(particle); }

    public void m_107388_() {
        for (Particle p : new ArrayList<>(particles)) p.m_5989_();
        particles.removeIf(p -> !p.m_107276_());
    }

    // Draws every live particle into a render type per particle render type (NO_RENDER ones are skipped).
    public void render(MultiBufferSource buffers, Camera camera, float partialTick) {
        for (Particle p : particles) {
            ParticleRenderType prt = p.m_7556_();
            if (prt == ParticleRenderType.f_107434_) continue;
            RenderType type = renderTypes.computeIfAbsent(prt, t -> RenderType.m_173215_("particle_" + t.name().toLowerCase(),
                    DefaultVertexFormat.PARTICLE, VertexFormat.Mode.QUADS, 2097152, false, false,
                    RenderType.CompositeState.m_110628_().m_110691_(false)));
            VertexConsumer out = buffers.m_6299_(type);
            p.m_5744_(out, camera, partialTick);
        }
    }

    public List<Particle> particles() { return Collections.unmodifiableList(particles); }
}
