// Stand-in for Minecraft's net.minecraft.client.particle.TextureSheetParticle, not the real class: only what Summonity uses.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public abstract class TextureSheetParticle extends SingleQuadParticle {
    protected TextureAtlasSprite f_108321_;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) { super(level, x, y, z); }
    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        super(level, x, y, z);
        // Velocity is kept exactly as given; the game's constructor adds random spread to it and
        // rescales it.
        f_107215_ = dx; f_107216_ = dy; f_107217_ = dz;
    }

    protected void m_108337_(TextureAtlasSprite sprite) { f_108321_ = sprite; }
    public void m_108339_(SpriteSet sprites) { if (!f_107220_) m_108337_(sprites.m_5819_(f_107224_, f_107225_)); }
    public TextureAtlasSprite sprite() { return f_108321_; }

    @Override protected float m_5970_() { return f_108321_ == null ? 0 : f_108321_.m_118409_(); }
    @Override protected float m_5952_() { return f_108321_ == null ? 1 : f_108321_.m_118410_(); }
    @Override protected float m_5951_() { return f_108321_ == null ? 0 : f_108321_.m_118411_(); }
    @Override protected float m_5950_() { return f_108321_ == null ? 1 : f_108321_.m_118412_(); }
}
