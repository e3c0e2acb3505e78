/*
 * Renders the magic mirror through GeckoLib with SummonedMagicMirrorModel and f_114477_ set to 0.
 * It overrides getRenderType so the model texture is drawn with RenderType.m_110458_ instead of
 * the type GeckoLib would otherwise choose.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.client.model.SummonedMagicMirrorModel;
import com.jallalia.summonity.entity.SummonedMagicMirrorEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class SummonedMagicMirrorRenderer extends GeoEntityRenderer<SummonedMagicMirrorEntity> {
    public SummonedMagicMirrorRenderer(EntityRendererProvider.Context context) {
        super(context, new SummonedMagicMirrorModel());
        this.f_114477_ = 0.0F;
    }

    @Override
    public RenderType getRenderType(SummonedMagicMirrorEntity entity, ResourceLocation texture,
                                    MultiBufferSource buffers, float partialTick) {
        // The entity, buffers and partialTick are ignored; only the texture GeckoLib passes in
        // decides the result.
        return RenderType.m_110458_(texture);
    }
}
