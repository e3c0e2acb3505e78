/*
 * Renders the summoned virentium cube with its GeckoLib model, replacing only the render type used
 * for the model's texture.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.client.model.SummonedVirentiumCubeModel;
import com.jallalia.summonity.entity.SummonedVirentiumCubeEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class SummonedVirentiumCubeRenderer extends GeoEntityRenderer<SummonedVirentiumCubeEntity> {
    public SummonedVirentiumCubeRenderer(EntityRendererProvider.Context context) {
        super(context, new SummonedVirentiumCubeModel());
        this.f_114477_ = 0.0F;
    }

    @Override
    public RenderType getRenderType(SummonedVirentiumCubeEntity entity, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        // The render type is built from whatever texture the superclass passes in, ignoring the
        // entity, buffer source and partial tick.
        return RenderType.m_110452_(texture);
    }
}
