/*
 * Renders the psy fly through GeckoLib at 0.65 via withScale, with f_114477_ set to 0, then draws
 * a trail behind it in the fixed TRAIL_RED, TRAIL_GREEN and TRAIL_BLUE color. On every m_7392_
 * call it records the interpolated center 0.15 above the fly into the entity's client trail. It
 * then passes the stored points, the current center and the position to SmoothMinionTrail.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.client.model.SummonedPsyFlyModel;
import com.jallalia.summonity.entity.SummonedPsyFlyEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class SummonedPsyFlyRenderer extends GeoEntityRenderer<SummonedPsyFlyEntity> {
    private static final float TRAIL_RED = 0.76F;
    private static final float TRAIL_GREEN = 0.42F;
    private static final float TRAIL_BLUE = 1.00F;

    public SummonedPsyFlyRenderer(EntityRendererProvider.Context context) {
        super(context, new SummonedPsyFlyModel());
        this.withScale(0.65F);
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(SummonedPsyFlyEntity fly, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        super.m_7392_(fly, entityYaw, partialTick, poseStack, buffers, packedLight);

        Vec3 flyPosition = fly.m_20318_(partialTick);
        Vec3 flyCenter = flyPosition.m_82520_(0.0, 0.15, 0.0);
        // Recorded before rendering the trail, so its newest point matches flyCenter, the head
        // passed alongside it.
        fly.recordClientTrailPoint(flyCenter);
        SmoothMinionTrail.render(
                fly.getClientTrailPositions(),
                flyCenter,
                flyPosition,
                partialTick,
                poseStack,
                buffers,
                TRAIL_RED,
                TRAIL_GREEN,
                TRAIL_BLUE,
                0.085
        );
    }
}
