/*
 * Renders a whip without its rope, placing a scaled copy of the GEM_CLUSTER block state at every
 * point of the whip and orienting each along the whip's direction. The parent WhipRenderer
 * supplies the point list, render origin and pose stack; this class only turns each point into one
 * block draw. Alternate points use two sizes.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.entity.AmethystWhipEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.model.data.ModelData;

public final class AmethystWhipRenderer extends WhipRenderer<AmethystWhipEntity> {
    private static final BlockState GEM_CLUSTER = Blocks.f_152492_.m_49966_();

    public AmethystWhipRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected float[] getSegmentColor(int index) {
        return new float[]{1.0F, 1.0F, 1.0F};
    }

    @Override
    protected boolean renderRope() {
        return false;
    }

    @Override
    protected void renderDecorations(AmethystWhipEntity whip, List<Vec3> points, Vec3 renderOrigin, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        for (int index = 0; index < points.size(); index++) {
            // Subtracting renderOrigin puts each point into the pose stack's local space before
            // any transform is pushed.
            Vec3 position = points.get(index).m_82546_(renderOrigin);
            // The first point has no predecessor, so it faces toward the next point instead; this
            // needs at least two points whenever the list is not empty.
            Vec3 tangent = index == 0
                    ? points.get(1).m_82546_(points.get(0)).m_82541_()
                    : points.get(index).m_82546_(points.get(index - 1)).m_82541_();
            // The axis direction closest to the tangent becomes the block's facing value, so each
            // block points along the whip at that spot.
            Direction facing = Direction.m_122366_(tangent.f_82479_, tangent.f_82480_, tangent.f_82481_);
            // Odd indices draw at 0.55 scale and even ones at 0.40, alternating large and small
            // along the whip.
            boolean large = index % 2 == 1;
            BlockState state = GEM_CLUSTER.m_61124_(BlockStateProperties.f_61372_, facing);

            poseStack.m_85836_();
            // The net shift is the point itself; scaling between the +0.5 and −0.5 shifts keeps
            // the unit block centred on the point, so at scale 0.40 it spans 0.2 either side of
            // the point instead of shrinking toward a corner.
            poseStack.m_85837_(position.f_82479_ - 0.5D, position.f_82480_ - 0.5D, position.f_82481_ - 0.5D);
            poseStack.m_85837_(0.5D, 0.5D, 0.5D);
            float scale = large ? 0.55F : 0.40F;
            poseStack.m_85841_(scale, scale, scale);
            poseStack.m_85837_(-0.5D, -0.5D, -0.5D);
            Minecraft.m_91087_().m_91289_().renderSingleBlock(
                    state,
                    poseStack,
                    buffers,
                    packedLight,
                    OverlayTexture.f_118083_,
                    ModelData.EMPTY,
                    null
            );
            // Popping after each point stops one block's translate and scale from stacking onto
            // the next.
            poseStack.m_85849_();
        }
    }
}
