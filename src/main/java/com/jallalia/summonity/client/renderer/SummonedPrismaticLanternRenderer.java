/*
 * Renders the prismatic lantern through GeckoLib, then adds a colored trail and, when the lantern
 * has a witch ring, a stack of spinning rings drawn by LanternRingRenderHelper. m_7392_ records
 * the interpolated center 0.72 above the lantern into the entity's client trail and passes that
 * history to SmoothMinionTrail in a color chosen from getFlameMode. For the rings, the lanterns
 * within 128 that share the same witch target are counted. Only the one with the lowest m_19879_
 * draws, placing one ring per such lantern, 0.22 apart.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.client.model.SummonedPrismaticLanternModel;
import com.jallalia.summonity.entity.SummonedPrismaticLanternEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class SummonedPrismaticLanternRenderer extends GeoEntityRenderer<SummonedPrismaticLanternEntity> {
    private static final ResourceLocation WITCH_RING = ResourceLocation.fromNamespaceAndPath(
            "summonity", "textures/entity/ring_witch.png");

    public SummonedPrismaticLanternRenderer(EntityRendererProvider.Context context) {
        super(context, new SummonedPrismaticLanternModel());
        this.f_114477_ = 0.0F;
    }

    @Override
    protected int m_6086_(SummonedPrismaticLanternEntity lantern, BlockPos position) {
        // Fixed at 12 regardless of lantern or position.
        return 12;
    }

    @Override
    public RenderType getRenderType(SummonedPrismaticLanternEntity lantern, ResourceLocation texture,
                                    MultiBufferSource buffers, float partialTick) {
        return RenderType.m_110452_(texture);
    }

    @Override
    public void m_7392_(SummonedPrismaticLanternEntity lantern, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        super.m_7392_(lantern, entityYaw, partialTick, poseStack, buffers, packedLight);
        Vec3 watchPosition = lantern.m_20318_(partialTick);
        Vec3 watchCenter = watchPosition.m_82520_(0.0, 0.72, 0.0);
        // Called on every m_7392_ call before the trail is drawn, so the newest recorded point
        // equals watchCenter, the head passed to SmoothMinionTrail.
        lantern.recordClientTrailPoint(watchCenter);

        float[] color = auraColor(lantern.getFlameMode());
        SmoothMinionTrail.render(lantern.getClientTrailPositions(), watchCenter, watchPosition,
                partialTick, poseStack, buffers, color[0], color[1], color[2], 0.09);

        // Lanterns sharing a target would otherwise each draw the whole stack; returning unless
        // this one is primary means the stack is drawn once.
        if (!lantern.hasWitchRing() || !isPrimaryWitchRing(lantern)) return;
        Vec3 ringPosition = lantern.getWitchRingPosition();
        // The offset is relative to watchPosition because the pose is at the lantern, not at world
        // origin.
        Vec3 offset = ringPosition.m_82546_(watchPosition);
        int ringCount = getWitchRingCount(lantern);
        for (int ring = 0; ring < ringCount; ring++) {
            poseStack.m_85836_();
            // Ring i is raised by i times 0.22; with three lanterns on one target, the rings sit
            // at +0, +0.22 and +0.44.
            poseStack.m_85837_(offset.f_82479_, offset.f_82480_ + ring * 0.22, offset.f_82481_);
            // Even rings turn at +7 per tick and odd rings at -7, each shifted by 24 per index; at
            // f_19797_ 10 with partialTick 0, ring 1 gets 10 × -7 + 24 = -46.
            float spin = (lantern.f_19797_ + partialTick) * (ring % 2 == 0 ? 7.0F : -7.0F)
                    + ring * 24.0F;
            LanternRingRenderHelper.render(poseStack, buffers, WITCH_RING, 2.4F, 0.90F, spin);
            poseStack.m_85849_();
        }
    }

    private static boolean isPrimaryWitchRing(SummonedPrismaticLanternEntity lantern) {
        int targetId = lantern.getWitchTargetId();
        // A negative target id means no target, so the lantern is never primary.
        if (targetId < 0) return false;
        // The lantern is primary when no other lantern inside its box grown by 128 has a ring on
        // the same target with a smaller m_19879_; lanterns beyond that range are not compared.
        return lantern.m_9236_().m_6443_(
                SummonedPrismaticLanternEntity.class,
                lantern.m_20191_().m_82400_(128.0),
                other -> other != lantern
                        && other.hasWitchRing()
                        && other.getWitchTargetId() == targetId
                        && other.m_19879_() < lantern.m_19879_()
        ).isEmpty();
    }

    private static int getWitchRingCount(SummonedPrismaticLanternEntity lantern) {
        int targetId = lantern.getWitchTargetId();
        // Also 0 for a negative target, so the loop draws nothing.
        if (targetId < 0) return 0;
        return lantern.m_9236_().m_6443_(
                SummonedPrismaticLanternEntity.class,
                lantern.m_20191_().m_82400_(128.0),
                other -> other.hasWitchRing()
                        && other.getWitchTargetId() == targetId
        ).size();
    }

    private static float[] auraColor(int mode) {
        // Modes 1, 2 and 3 map to fixed RGB triples; any other value, including 0 or a negative
        // one, falls to (1.00, 0.52, 0.52).
        return switch (mode) {
            case 1 -> new float[]{0.18F, 0.62F, 1.00F};
            case 2 -> new float[]{0.12F, 1.00F, 0.48F};
            case 3 -> new float[]{0.72F, 0.20F, 1.00F};
            default -> new float[]{1.00F, 0.52F, 0.52F};
        };
    }
}
