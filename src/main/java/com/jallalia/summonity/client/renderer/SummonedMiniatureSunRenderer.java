/*
 * Renders the miniature sun through GeckoLib with an extra EmissiveMaskLayer that uses the
 * glow-mask texture. m_6086_ returns a fixed 15 for every position, and the base texture is drawn
 * with RenderType.m_110452_. m_7392_ brackets the inherited drawing with m_85836_ and m_85849_ and
 * applies the entity's getVisualScale factor on all three axes inside that bracket.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.client.model.SummonedMiniatureSunModel;
import com.jallalia.summonity.entity.SummonedMiniatureSunEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class SummonedMiniatureSunRenderer extends GeoEntityRenderer<SummonedMiniatureSunEntity> {
    private static final ResourceLocation GLOW_MASK = ResourceLocation.fromNamespaceAndPath(
            "summonity",
            "textures/entity/miniature_sun_glowmask.png"
    );

    public SummonedMiniatureSunRenderer(EntityRendererProvider.Context context) {
        super(context, new SummonedMiniatureSunModel());
        // The layer is added once in the constructor, so it runs for every sun this renderer
        // draws, all with the same GLOW_MASK path.
        this.addRenderLayer(new EmissiveMaskLayer<>(this, GLOW_MASK));
        this.f_114477_ = 0.0F;
    }

    @Override
    protected int m_6086_(SummonedMiniatureSunEntity sun, BlockPos position) {
        // Ignores both the sun and the block position, so every sun gets 15 wherever it is.
        return 15;
    }

    @Override
    public RenderType getRenderType(SummonedMiniatureSunEntity sun, ResourceLocation texture,
                                    MultiBufferSource buffers, float partialTick) {
        return RenderType.m_110452_(texture);
    }

    @Override
    public void m_7392_(SummonedMiniatureSunEntity sun, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        poseStack.m_85836_();
        // The scale is read every frame, so changes on the entity show up on the next frame; the
        // m_85849_ after super undoes it before the caller continues.
        float scale = sun.getVisualScale();
        poseStack.m_85841_(scale, scale, scale);
        super.m_7392_(sun, entityYaw, partialTick, poseStack, buffers, packedLight);
        poseStack.m_85849_();
    }
}
