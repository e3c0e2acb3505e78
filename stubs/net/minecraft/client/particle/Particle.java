// Stand-in for Minecraft's net.minecraft.client.particle.Particle, not the real class: only what Summonity uses.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    // Top of the stand-in world's stone floor.
    private static final double FLOOR_Y = 64.0D;
    protected final ClientLevel f_107208_;
    protected double f_107209_, f_107210_, f_107211_;
    protected double f_107212_, f_107213_, f_107214_;
    protected double f_107215_, f_107216_, f_107217_;
    protected boolean f_107218_;
    protected boolean f_107219_ = true;
    protected boolean f_107220_;
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    protected int f_107224_;
    protected int f_107225_;
    protected float f_107226_;
    protected float f_107227_ = 1.0F, f_107228_ = 1.0F, f_107229_ = 1.0F, f_107230_ = 1.0F;
    protected float f_172258_ = 0.98F;

    protected Particle(ClientLevel level, double x, double y, double z) {
        f_107208_ = level;
        m_107264_(x, y, z);
        f_107209_ = x; f_107210_ = y; f_107211_ = z;
        f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }
    public Particle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
        this(level, x, y, z);
        // The given velocity is kept as is; Minecraft's constructor adds random spread to it and
        // rescales it to a random speed with an upward bias.
        f_107215_ = dx; f_107216_ = dy; f_107217_ = dz;
    }

    public void m_107264_(double x, double y, double z) { f_107212_ = x; f_107213_ = y; f_107214_ = z; }
    public int m_107273_() { return f_107225_; }
    public void m_107274_() { f_107220_ = true; }
    public boolean m_107276_() { return !f_107220_; }

    // Ages the particle, applies gravity, moves it and its friction; removed when its lifetime is reached.
    public void m_5989_() {
        f_107209_ = f_107212_; f_107210_ = f_107213_; f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) { m_107274_(); return; }
        f_107216_ -= 0.04D * f_107226_;
        m_6257_(f_107215_, f_107216_, f_107217_);
        f_107215_ *= f_172258_; f_107216_ *= f_172258_; f_107217_ *= f_172258_;
        if (f_107218_) { f_107215_ *= 0.7D; f_107217_ *= 0.7D; }
    }

    /**
     * Collision here is only a flat floor at FLOOR_Y, and only when it is crossed from above;
     * Minecraft moves a particle against the level's actual block shapes.
     */
    public void m_6257_(double dx, double dy, double dz) {
        double ny = f_107213_ + dy;
        f_107218_ = false;
        if (f_107219_ && ny < FLOOR_Y && f_107213_ >= FLOOR_Y) { ny = FLOOR_Y; f_107216_ = 0.0D; f_107218_ = true; }
        m_107264_(f_107212_ + dx, ny, f_107214_ + dz);
    }

    public abstract void m_5744_(VertexConsumer out, Camera camera, float partialTick);
    public abstract ParticleRenderType m_7556_();

    // Stand-in readers for runs.
    public double x() { return f_107212_; }
    public double y() { return f_107213_; }
    public double z() { return f_107214_; }
    public int age() { return f_107224_; }
    public float alpha() { return f_107230_; }
    public float[] color() { return new float[]{f_107227_, f_107228_, f_107229_}; }
}
