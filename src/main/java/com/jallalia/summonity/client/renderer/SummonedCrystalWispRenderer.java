/*
 * Draws the crystal wisp model through GeckoLib and, while the wisp reports an active beam, adds a
 * two-layer, eight-sided beam from a point ahead of and beside the wisp to its beam endpoint.
 * m_7392_ computes the start and the beam vector relative to the interpolated position. renderBeam
 * then orients the pose so +Y follows the beam, and renderBeamLayer emits side quads and two end
 * caps through vertex. Both layers share one white-textured render type and get their color from
 * each BeamLayer, and only the outer layer's radius pulses over time.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.client.model.SummonedCrystalWispModel;
import com.jallalia.summonity.entity.SummonedCrystalWispEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class SummonedCrystalWispRenderer extends GeoEntityRenderer<SummonedCrystalWispEntity> {
    /**
     * Number of faces around each layer; the loop count, the angle step and the u band per face
     * all derive from it, so 8 gives angle steps of 2π/8 and u bands of 0.125.
     */
    private static final int BEAM_SIDES = 8;
    /**
     * The start lies HAND_FORWARD_OFFSET along the look vector and HAND_SIDE_OFFSET along the
     * horizontal side vector, both measured from the point m_20299_ returns.
     */
    private static final double HAND_FORWARD_OFFSET = 0.35;
    private static final double HAND_SIDE_OFFSET = 0.22;

    /**
     * The outer layer is wider and partly transparent (alpha 95 of 255) and is the only one that
     * receives the pulse; the inner core is narrow and fully opaque.
     */
    private static final BeamLayer OUTER_GLOW = new BeamLayer(0.09F, 205, 165, 255, 95);
    private static final BeamLayer INNER_CORE = new BeamLayer(0.032F, 250, 235, 255, 255);

    private static final ResourceLocation BEAM_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "minecraft",
            "textures/misc/white.png"
    );
    /**
     * The texture is plain white, so each face's visible color comes from the per-vertex BeamLayer
     * RGBA.
     */
    private static final RenderType BEAM_RENDER_TYPE = RenderType.m_234338_(BEAM_TEXTURE);
    /**
     * Passed to every beam vertex instead of the packedLight argument, so the beam's light value
     * does not follow the light at the wisp.
     */
    private static final int FULL_BRIGHT = 15728880;

    public SummonedCrystalWispRenderer(EntityRendererProvider.Context context) {
        super(context, new SummonedCrystalWispModel());
        this.f_114477_ = 0.15F;
    }

    @Override
    public void m_7392_(SummonedCrystalWispEntity wisp, float entityYaw,
                        float partialTick, PoseStack poseStack, MultiBufferSource buffers,
                        int packedLight) {
        super.m_7392_(wisp, entityYaw, partialTick, poseStack, buffers, packedLight);
        // The model is always drawn first; only the beam is skipped when hasActiveBeam is false.
        if (!wisp.hasActiveBeam()) return;

        // start and beam are both taken relative to renderPosition, the partialTick-interpolated
        // position, so renderBeam can use them directly as pose offsets; beam runs from start to
        // the endpoint.
        Vec3 renderPosition = wisp.m_20318_(partialTick);
        Vec3 start = getBeamStart(wisp, partialTick).m_82546_(renderPosition);
        Vec3 beam = wisp.getBeamEndpoint().m_82546_(renderPosition).m_82546_(start);
        float length = (float) beam.m_82553_();
        // A beam under 0.001 long is dropped, since the cylinder would have no height and a
        // rotation toward a near-zero vector has no stable direction.
        if (length < 0.001F) return;

        // wisp.f_19797_ plus partialTick, times 0.8, goes through Mth.m_14031_ and is scaled by
        // 0.008; the result is added to the 0.09 outer radius only.
        float glowPulse = Mth.m_14031_((wisp.f_19797_ + partialTick) * 0.8F) * 0.008F;
        renderBeam(poseStack, buffers, start, beam, length, glowPulse);
    }

    private static Vec3 getBeamStart(SummonedCrystalWispEntity wisp, float partialTick) {
        Vec3 look = wisp.m_20252_(partialTick);
        // right uses look's third component negated, zero, and look's first component, which gives
        // a horizontal side direction. When look is nearly vertical, right stays near zero and is
        // not passed to m_82541_, so the side offset almost vanishes.
        Vec3 right = new Vec3(-look.f_82481_, 0.0, look.f_82479_);
        if (right.m_82556_() > 0.0001) right = right.m_82541_();

        return wisp.m_20299_(partialTick)
                .m_82549_(look.m_82490_(HAND_FORWARD_OFFSET))
                .m_82549_(right.m_82490_(HAND_SIDE_OFFSET));
    }

    private static void renderBeam(PoseStack poseStack, MultiBufferSource buffers, Vec3 start,
                                   Vec3 beam, float length, float glowPulse) {
        poseStack.m_85836_();
        poseStack.m_85837_(start.f_82479_, start.f_82480_, start.f_82481_);
        // rotationTo turns +Y onto the beam vector, which is why renderBeamLayer builds each layer
        // along Y from 0 to length.
        poseStack.m_252781_(new Quaternionf().rotationTo(
                0.0F,
                1.0F,
                0.0F,
                (float) beam.f_82479_,
                (float) beam.f_82480_,
                (float) beam.f_82481_
        ));

        PoseStack.Pose pose = poseStack.m_85850_();
        VertexConsumer vertices = buffers.m_6299_(BEAM_RENDER_TYPE);
        // Both layers share the same pose and consumer; the glow is emitted before the core.
        renderBeamLayer(pose, vertices, length, OUTER_GLOW, glowPulse);
        renderBeamLayer(pose, vertices, length, INNER_CORE, 0.0F);
        poseStack.m_85849_();
    }

    private static void renderBeamLayer(PoseStack.Pose pose, VertexConsumer vertices, float length,
                                        BeamLayer layer, float radiusOffset) {
        float radius = layer.radius() + radiusOffset;
        for (int side = 0; side < BEAM_SIDES; side++) {
            // Side 3, for example, spans angles 3π/4 to π and u 0.375 to 0.5, so the eight faces
            // tile u from 0 to 1 once.
            float angle1 = 6.2831855F * side / BEAM_SIDES;
            float angle2 = 6.2831855F * (side + 1) / BEAM_SIDES;
            float x1 = Mth.m_14089_(angle1) * radius;
            float z1 = Mth.m_14031_(angle1) * radius;
            float x2 = Mth.m_14089_(angle2) * radius;
            float z2 = Mth.m_14031_(angle2) * radius;
            float u1 = (float) side / BEAM_SIDES;
            float u2 = (float) (side + 1) / BEAM_SIDES;

            // The bottom edge sits at y 0 with v 1 and the top edge at y length with v 0; the
            // normal uses the side's own x and z with zero y.
            vertex(vertices, pose, layer, x1, 0.0F, z1, u1, 1.0F, x1, 0.0F, z1);
            vertex(vertices, pose, layer, x2, 0.0F, z2, u2, 1.0F, x2, 0.0F, z2);
            vertex(vertices, pose, layer, x2, length, z2, u2, 0.0F, x2, 0.0F, z2);
            vertex(vertices, pose, layer, x1, length, z1, u1, 0.0F, x1, 0.0F, z1);
        }
        // The bottom cap at y 0 faces -Y and the top cap at y length faces +Y.
        renderCap(pose, vertices, layer, 0.0F, radius, -1.0F);
        renderCap(pose, vertices, layer, length, radius, 1.0F);
    }

    private static void renderCap(PoseStack.Pose pose, VertexConsumer vertices, BeamLayer layer,
                                  float y, float radius, float normalY) {
        // Each cap is a square from -radius to radius on x and z, which encloses side corners
        // whose x and z never exceed radius in size.
        vertex(vertices, pose, layer, -radius, y, -radius, 0.0F, 0.0F, 0.0F, normalY, 0.0F);
        vertex(vertices, pose, layer, -radius, y, radius, 0.0F, 1.0F, 0.0F, normalY, 0.0F);
        vertex(vertices, pose, layer, radius, y, radius, 1.0F, 1.0F, 0.0F, normalY, 0.0F);
        vertex(vertices, pose, layer, radius, y, -radius, 1.0F, 0.0F, 0.0F, normalY, 0.0F);
    }

    private static void vertex(VertexConsumer vertices, PoseStack.Pose pose, BeamLayer layer,
                               float x, float y, float z, float u, float v, float normalX,
                               float normalY, float normalZ) {
        // The position goes through pose.m_252922_ and the normal through pose.m_252943_, so both
        // follow the rotation set in renderBeam; m_5752_ closes each vertex.
        vertices.m_252986_(pose.m_252922_(), x, y, z)
                .m_6122_(layer.red(), layer.green(), layer.blue(), layer.alpha())
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(FULL_BRIGHT)
                .m_252939_(pose.m_252943_(), normalX, normalY, normalZ)
                .m_5752_();
    }

    /**
     * Color channels are 0 to 255 integers passed unchanged to m_6122_; radius is the base value
     * before any pulse offset.
     */
    private record BeamLayer(float radius, int red, int green, int blue, int alpha) {}
}
