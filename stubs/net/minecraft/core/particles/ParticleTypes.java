// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes, not the real class: only what Summonity uses.
package net.minecraft.core.particles;

// The vanilla particles the mod sends; each is named after its field (registry ids live in the registries).
public final class ParticleTypes {
    public static final SimpleParticleType f_123744_ = simple("f_123744_");
    public static final SimpleParticleType f_123745_ = simple("f_123745_");
    public static final SimpleParticleType f_123746_ = simple("f_123746_");
    public static final SimpleParticleType f_123760_ = simple("f_123760_");
    public static final SimpleParticleType f_123762_ = simple("f_123762_");
    public static final SimpleParticleType f_123797_ = simple("f_123797_");
    public static final SimpleParticleType f_123798_ = simple("f_123798_");
    public static final SimpleParticleType f_123809_ = simple("f_123809_");
    public static final SimpleParticleType f_123810_ = simple("f_123810_");
    public static final SimpleParticleType f_123812_ = simple("f_123812_");
    public static final SimpleParticleType f_123813_ = simple("f_123813_");
    public static final SimpleParticleType f_123815_ = simple("f_123815_");
    public static final SimpleParticleType f_175830_ = simple("f_175830_");
    public static final SimpleParticleType f_276452_ = simple("f_276452_");
    public static final ParticleType<DustParticleOptions> DUST = new ParticleType<DustParticleOptions>(false).named("dust");

    private ParticleTypes() {}

    private static SimpleParticleType simple(String name) { SimpleParticleType t = new SimpleParticleType(false); t.named(name); return t; }
}
