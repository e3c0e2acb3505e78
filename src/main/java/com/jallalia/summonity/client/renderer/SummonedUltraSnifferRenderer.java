/*
 * Draws the summoned ultra sniffer through GeckoLib at three-quarter size by scaling the pose
 * stack before delegating to the superclass.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.client.model.SummonedUltraSnifferModel;
import com.jallalia.summonity.entity.SummonedUltraSnifferEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class SummonedUltraSnifferRenderer extends GeoEntityRenderer<SummonedUltraSnifferEntity> {
    public SummonedUltraSnifferRenderer(EntityRendererProvider.Context context) {
        super(context, new SummonedUltraSnifferModel());
        this.f_114477_ = 0.5f;
    }

    @Override
    public void m_7392_(SummonedUltraSnifferEntity sniffer, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Applied to the pose stack before the superclass call, so every vertex that call emits is
        // shrunk uniformly on all three axes.
        poseStack.m_85841_(0.75f, 0.75f, 0.75f);
        super.m_7392_(sniffer, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }
}
