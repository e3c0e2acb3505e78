/*
 * Renders the stardust dragon through GeckoLib with f_114477_ at 0. It overrides applyRotations to
 * feed GeckoLib its own interpolated yaw, then adds a rotation about Axis.f_252529_ by the negated
 * m_5686_ value for the current partialTick.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.client.model.SummonedStardustDragonModel;
import com.jallalia.summonity.entity.SummonedStardustDragonEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class SummonedStardustDragonRenderer extends GeoEntityRenderer<SummonedStardustDragonEntity> {
    public SummonedStardustDragonRenderer(EntityRendererProvider.Context context) {
        super(context, new SummonedStardustDragonModel());
        this.f_114477_ = 0.0F;
    }

    @Override
    protected void applyRotations(SummonedStardustDragonEntity dragon, PoseStack poseStack,
                                  float ageInTicks, float rotationYaw, float partialTick) {
        // Mth.m_14189_ blends dragon.f_19859_ toward m_146908_() by partialTick, and the result
        // replaces rotationYaw, so the caller's rotationYaw is not used.
        float interpolatedYaw = Mth.m_14189_(partialTick, dragon.f_19859_, dragon.m_146908_());
        super.applyRotations(dragon, poseStack, ageInTicks, interpolatedYaw, partialTick);
        // Applied after super.applyRotations, so this rotation stacks on the yaw-based rotations
        // instead of coming before them.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-dragon.m_5686_(partialTick)));
    }
}
