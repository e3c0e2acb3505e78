/*
 * Renders the gnome through GeckoLib with SummonedGnomeModel, sets f_114477_ to 0.35, and passes
 * 0.7 on all three axes to m_85841_ before the inherited m_7392_ draws it.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.client.model.SummonedGnomeModel;
import com.jallalia.summonity.entity.SummonedGnomeEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class SummonedGnomeRenderer extends GeoEntityRenderer<SummonedGnomeEntity> {
    public SummonedGnomeRenderer(EntityRendererProvider.Context context) {
        super(context, new SummonedGnomeModel());
        this.f_114477_ = 0.35F;
    }

    @Override
    public void m_7392_(SummonedGnomeEntity gnome, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // The factor is applied before super.m_7392_, so everything the inherited call draws for
        // the gnome goes through it.
        poseStack.m_85841_(0.7F, 0.7F, 0.7F);
        super.m_7392_(gnome, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
