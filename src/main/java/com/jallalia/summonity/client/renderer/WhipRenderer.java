/*
 * Base renderer for whips that draws the whip as a chain of stretched segment models along a curve
 * supplied by the entity. Each frame the curve is sampled at the current tick plus the partial
 * tick, and resampleCurve subdivides it so no piece is longer than SEGMENT_SPACING. Each piece
 * gets the segment model moved to its midpoint, rotated from +Y onto its direction and stretched
 * to its length. Subclasses may turn off the rope, change the model layer and length, tint
 * segments by index, and draw extra parts through renderDecorations, which receives the resampled
 * points.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.client.model.LeatherWhipSegmentModel;
import com.jallalia.summonity.entity.WhipEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

public abstract class WhipRenderer<T extends WhipEntity> extends EntityRenderer<T> {
    private static final double SEGMENT_SPACING = 0.28d;
    /**
     * Added to each piece's length before stretching, so neighbouring segments overlap slightly
     * and no gap shows at the joints.
     */
    private static final double JOINT_OVERLAP = 0.025d;
    /**
     * Height of the unscaled segment model along Y; a 0.28 piece is stretched by (0.28 + 0.025) /
     * 0.25 = 1.22.
     */
    private static final double MODEL_LENGTH = 0.25d;
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "summonity", "textures/entity/leather_whip_segment.png");

    private final Model segmentModel;

    protected WhipRenderer(EntityRendererProvider.Context context) {
        this(context, LeatherWhipSegmentModel.LAYER_LOCATION, LeatherWhipSegmentModel::new);
    }

    protected WhipRenderer(EntityRendererProvider.Context context, ModelLayerLocation layer,
                           Function<ModelPart, Model> modelFactory) {
        super(context);
        this.segmentModel = modelFactory.apply(context.m_174023_(layer));
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(T whip, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffers, int packedLight) {
        List<Vec3> curve = whip.createRenderPoints(whip.f_19797_ + partialTick);
        // With fewer than two points nothing is drawn, including decorations and super.
        if (curve.size() < 2) return;
        List<Vec3> points = resampleCurve(curve);

        Vec3 renderOrigin = whip.m_20318_(partialTick);
        VertexConsumer vertices = buffers.m_6299_(segmentModel.m_103119_(m_5478_(whip)));
        // renderRope sits in the loop condition, so a subclass returning false skips every rope
        // piece but still reaches the decorations.
        for (int index = 0; renderRope() && index < points.size() - 1; index++) {
            // Points are made relative to the interpolated entity position, because the pose stack
            // starts at that position.
            Vec3 start = points.get(index).m_82546_(renderOrigin);
            Vec3 end = points.get(index + 1).m_82546_(renderOrigin);
            Vec3 segment = end.m_82546_(start);
            double length = segment.m_82553_();
            // Duplicate or nearly equal points give a zero-length piece whose direction can't be
            // normalized, so that piece is skipped.
            if (length < 0.0001d) continue;

            Vec3 tangent = segment.m_82490_(1.0d / length);
            Vec3 midpoint = start.m_82549_(end).m_82490_(0.5d);
            float[] color = getSegmentColor(index);
            poseStack.m_85836_();
            poseStack.m_85837_(midpoint.f_82479_, midpoint.f_82480_, midpoint.f_82481_);
            // Rotates the model's +Y axis onto the tangent, so the segment model must stand along
            // Y.
            poseStack.m_252781_(new Quaternionf().rotationTo(0.0f, 1.0f, 0.0f,
                    (float) tangent.f_82479_, (float) tangent.f_82480_, (float) tangent.f_82481_));
            poseStack.m_85841_(1.0f, (float) ((length + JOINT_OVERLAP) / getModelLength()), 1.0f);
            segmentModel.m_7695_(poseStack, vertices, packedLight, OverlayTexture.f_118083_,
                    color[0], color[1], color[2], 1.0f);
            poseStack.m_85849_();
        }

        renderDecorations(whip, points, renderOrigin, poseStack, buffers, packedLight);
        super.m_7392_(whip, entityYaw, partialTick, poseStack, buffers, packedLight);
    }

    protected boolean renderRope() {
        return true;
    }

    protected double getModelLength() {
        return MODEL_LENGTH;
    }

    protected void renderDecorations(T whip, List<Vec3> points, Vec3 renderOrigin, PoseStack poseStack,
                                     MultiBufferSource buffers, int packedLight) {
    }

    /**
     * Returns a new array on each call; index 0, 1 and 2 feed the red, green and blue tint above.
     */
    protected float[] getSegmentColor(int index) {
        return new float[]{1.0f, 1.0f, 1.0f};
    }

    private static List<Vec3> resampleCurve(List<Vec3> curve) {
        List<Vec3> result = new ArrayList<>();
        // The first point is added once, and each span then adds only its interior and end points,
        // so shared endpoints appear once.
        result.add(curve.get(0));
        for (int index = 0; index < curve.size() - 1; index++) {
            Vec3 start = curve.get(index);
            Vec3 end = curve.get(index + 1);
            // For two points 0.7 apart, ceil(0.7 / 0.28) = 3 steps give pieces about 0.233 long.
            // Coincident points still take one step, which adds a duplicate point that the render
            // loop skips.
            int steps = Math.max(1, (int) Math.ceil(start.m_82554_(end) / SEGMENT_SPACING));
            for (int step = 1; step <= steps; step++) {
                result.add(start.m_165921_(end, step / (double) steps));
            }
        }
        return result;
    }

    @Override
    public boolean m_5523_(T whip, Frustum frustum, double cameraX, double cameraY, double cameraZ) {
        // Returns true whatever the frustum and camera, so this check never hides the whip.
        return true;
    }

    @Override
    public ResourceLocation m_5478_(T whip) {
        return TEXTURE;
    }
}
