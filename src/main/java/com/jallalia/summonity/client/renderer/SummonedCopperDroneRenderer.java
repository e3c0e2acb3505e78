/*
 * Draws the summoned copper drone with GeckoLib, then a sagging rope from the drone to a point
 * behind its owner's back. The rope is built from stretched leather whip segment models with a
 * rope texture. It is recomputed every frame from interpolated positions and the owner's
 * interpolated body yaw. The visibility override also renders the drone when the frustum accepts
 * its owner, so the rope can still show.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.client.model.LeatherWhipSegmentModel;
import com.jallalia.summonity.client.model.SummonedCopperDroneModel;
import com.jallalia.summonity.entity.SummonedCopperDroneEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class SummonedCopperDroneRenderer extends GeoEntityRenderer<SummonedCopperDroneEntity> {
    /**
     * MODEL_LENGTH is divided out when stretching each segment. SEGMENT_SPACING sets both the
     * target segment length and the back offset.
     */
    private static final double DRONE_ROPE_HEIGHT = 0.625D, SEGMENT_SPACING = 0.28D, MODEL_LENGTH = 0.25D;
    private static final ResourceLocation ROPE_TEXTURE = ResourceLocation.fromNamespaceAndPath("summonity", "textures/entity/copper_drone_rope.png");
    private final Model ropeSegment;

    public SummonedCopperDroneRenderer(final EntityRendererProvider.Context context) {
        super(context, new SummonedCopperDroneModel());
        this.f_114477_ = 0.15F;
        ropeSegment = new LeatherWhipSegmentModel(context.m_174023_(LeatherWhipSegmentModel.LAYER_LOCATION));
    }

    @Override
    public void m_7392_(final SummonedCopperDroneEntity drone, final float yaw, final float partialTick,
                        final PoseStack pose, final MultiBufferSource buffer, final int packedLight) {
        super.m_7392_(drone, yaw, partialTick, pose, buffer, packedLight);

        final Player owner = drone.getRenderOwner();
        if (owner == null) return;

        final Vec3 dronePosition = drone.m_20318_(partialTick).m_82520_(0, DRONE_ROPE_HEIGHT, 0);

        final float bodyYaw = Mth.m_14179_(partialTick, owner.f_20884_, owner.f_20883_);
        // A direction built from zero pitch and the body yaw, scaled by -0.28, puts the anchor
        // behind the owner. The height is 1.15, or 0.95 when m_6047_ is true.
        final Vec3 back = Vec3.m_82498_(0.0F, bodyYaw).m_82490_(-SEGMENT_SPACING);
        final double backHeight = owner.m_6047_() ? 0.95D : 1.15D;
        final Vec3 ownerPosition = owner.m_20318_(partialTick).m_82549_(back).m_82520_(0, backHeight, 0);

        final Vec3 rope = ownerPosition.m_82546_(dronePosition);
        final double length = rope.m_82553_();
        if (length < 0.001D) return;

        // For example, a 2.0-long rope gives ceil(2.0 / 0.28) = 8 segments.
        final int segments = Math.max(1, (int) Math.ceil(length / SEGMENT_SPACING));
        final VertexConsumer consumer = buffer.m_6299_(ropeSegment.m_103119_(ROPE_TEXTURE));

        pose.m_85836_();
        pose.m_85837_(0, DRONE_ROPE_HEIGHT, 0);
        // Rope points are relative to the drone end, matching the pose offset above, so the walk
        // starts at zero.
        Vec3 previous = Vec3.f_82478_;

        for (int index = 1; index <= segments; index++) {
            final double fraction = (double) index / (double) segments;
            // The sag is zero at both ends, so the rope meets both anchors, and it peaks at 1.28 *
            // 0.25 = 0.32 at the midpoint.
            final double sag = 1.28D * fraction * (1.0D - fraction);
            final Vec3 next = new Vec3(rope.f_82479_ * fraction,
                    rope.f_82480_ * fraction - sag,
                    rope.f_82481_ * fraction);
            renderRopeSegment(previous, next, pose, consumer, packedLight);
            previous = next;
        }
        pose.m_85849_();
    }

    /**
     * Moves to the midpoint and turns the model's +Y onto the segment direction. It then scales Y
     * by (length + 0.025) / 0.25 so neighbouring segments overlap slightly; a 0.25-long segment
     * gets a scale of 1.1.
     */
    private void renderRopeSegment(final Vec3 from, final Vec3 to, final PoseStack pose,
                                   final VertexConsumer consumer, final int packedLight) {
        final Vec3 direction = to.m_82546_(from);
        final double length = direction.m_82553_();
        if (length < 0.0001D) return;
        final Vec3 axis = direction.m_82490_(1.0D / length);
        final Vec3 center = from.m_82549_(to).m_82490_(0.5D);
        pose.m_85836_();
        pose.m_85837_(center.f_82479_, center.f_82480_, center.f_82481_);
        pose.m_252781_(new Quaternionf().rotationTo(0.0F, 1.0F, 0.0F, (float) axis.f_82479_, (float) axis.f_82480_, (float) axis.f_82481_));
        pose.m_85841_(0.72F, (float) ((length + 0.025D) / MODEL_LENGTH), 0.72F);
        ropeSegment.m_7695_(pose, consumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        pose.m_85849_();
    }

    @Override
    public boolean m_5523_(final SummonedCopperDroneEntity drone, final Frustum frustum,
                           final double cameraX, final double cameraY, final double cameraZ) {
        final Player owner = drone.getRenderOwner();
        return super.m_5523_(drone, frustum, cameraX, cameraY, cameraZ)
                || owner != null && frustum.m_113029_(owner.m_6921_());
    }
}
