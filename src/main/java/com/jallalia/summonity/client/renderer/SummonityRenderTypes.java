/*
 * Supplies two custom render types: one shared beam type and one emissive type per texture. The
 * class extends RenderType only so that the protected static builder and state shards can be
 * reached. Its private constructor is never called, so the class serves purely as a holder of
 * static accessors.
 */
package com.jallalia.summonity.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public final class SummonityRenderTypes extends RenderType {
    /**
     * A single instance, created once when the class loads, so every caller of laserBeam gets the
     * same object.
     */
    private static final RenderType LASER_BEAM = m_173215_("summonity_laser_beam",
            DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256, false, true,
            RenderType.CompositeState.m_110628_()
                    .m_173292_(f_173091_)
                    .m_110685_(f_110136_)
                    .m_110661_(f_110110_)
                    .m_110687_(f_110114_)
                    .m_110691_(false));

    /**
     * The builder lambda receives the texture, giving one render type per texture; callers reach
     * it only through alphaAdditiveEmissive.
     */
    private static final Function<ResourceLocation, RenderType> ALPHA_ADDITIVE_EMISSIVE = Util.m_143827_(texture ->
            m_173215_("summonity_alpha_additive_emissive", DefaultVertexFormat.f_85812_,
                    VertexFormat.Mode.QUADS, 256, true, true,
                    RenderType.CompositeState.m_110628_()
                            .m_173292_(f_234323_)
                            .m_173290_(new RenderStateShard.TextureStateShard(texture, false, false))
                            .m_110685_(f_110136_)
                            .m_110661_(f_110158_)
                            .m_110687_(f_110115_)
                            .m_110677_(f_110154_)
                            .m_110691_(false)));

    /**
     * Private and unused; the empty lambdas fill the setup and clear actions that the superclass
     * constructor requires.
     */
    private SummonityRenderTypes() {
        super("summonity_unused", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS,
                256, false, false, () -> {}, () -> {});
    }

    public static RenderType alphaAdditiveEmissive(ResourceLocation texture) {
        return ALPHA_ADDITIVE_EMISSIVE.apply(texture);
    }

    public static RenderType laserBeam() {
        return LASER_BEAM;
    }
}
