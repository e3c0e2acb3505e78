/*
 * Draws a laser beam for players using a laser pointer, and hides the local player's first-person
 * hand for the hand holding it while in use. Both handlers are static event subscribers with no
 * shared state of their own. renderLaser gets the muzzle point from getMuzzlePosition and the far
 * end from LaserPointerItem.findBeamEnd. drawBeam then turns each start and end pair into a square
 * tube through corners and vertex. All beams are written to one buffer that is flushed once after
 * the loop.
 */
package com.jallalia.summonity.client;

import com.jallalia.summonity.client.renderer.SummonityRenderTypes;
import com.jallalia.summonity.item.LaserPointerItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "summonity", value = Dist.CLIENT)
public final class LaserPointerRenderer {
    private LaserPointerRenderer() {
    }

    /**
     * Cancels only when a local player exists, the event's stack holds a LaserPointerItem, m_6117_
     * is true for the player, and the player's m_7655_ hand equals the event's hand. The other
     * hand is still drawn, and a pointer held while m_6117_ is false renders normally.
     */
    @SubscribeEvent
    public static void hideFirstPersonHandWhileAiming(RenderHandEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;

        if (player != null
                && event.getItemStack().m_41720_() instanceof LaserPointerItem
                && player.m_6117_()
                && player.m_7655_() == event.getHand()) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void renderLaser(RenderLevelStageEvent event) {
        // The event fires for several stages per frame, so drawing only at AFTER_ENTITIES keeps
        // each beam from being drawn more than once.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            return;
        }

        Vec3 camera = event.getCamera().m_90583_();
        PoseStack poseStack = event.getPoseStack();
        // One consumer for the laser render type is shared by every beam in the loop, so all quads
        // are batched into a single flush.
        MultiBufferSource.BufferSource bufferSource = minecraft.m_91269_().m_110104_();
        RenderType renderType = SummonityRenderTypes.laserBeam();
        VertexConsumer consumer = bufferSource.m_6299_(renderType);
        boolean drewAnyBeam = false;

        poseStack.m_85836_();
        // Translating by the negated camera position lets world-space points such as origin and
        // end be written unchanged. The restore after the loop must stay paired with this, since
        // the pose stack belongs to the event.
        poseStack.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
        Matrix4f pose = poseStack.m_85850_().m_252922_();

        // Every player in the level is checked, not only the local one, so other players' lasers
        // are shown too.
        for (Player player : minecraft.f_91073_.m_6907_()) {
            if (
                    !player.m_6117_()
                            || !(player.m_21211_().m_41720_() instanceof LaserPointerItem)
            ) {
                continue;
            }

            Vec3 origin = getMuzzlePosition(minecraft, event, player);
            double range = LaserPointerItem.getRange();

            Vec3 end = LaserPointerItem.findBeamEnd(player, range);
            // Beams shorter than 0.1 blocks (squared distance under 0.01) are skipped, which also
            // keeps the direction below from being normalized from a near-zero vector.
            if (origin.m_82557_(end) < 0.01D) {
                continue;
            }

            // Extend the beam half a block back behind the muzzle.
            Vec3 direction = end.m_82546_(origin).m_82541_();
            // Example: origin (0, 64, 0) and end (10, 64, 0) give direction (1, 0, 0) and a start
            // at (-0.5, 64, 0).
            Vec3 innerShellStart = origin.m_82546_(direction.m_82490_(0.5D));

            // Drawn outer layer first: a wide, translucent red shell of radius 0.026, then a thin,
            // opaque core of radius 0.008 along the same segment.
            drawBeam(consumer, pose, innerShellStart, end, 0.0260D, 1.0F, 0.0F, 0.0F, 0.32F);
            drawBeam(consumer, pose, innerShellStart, end, 0.0080D, 1.0F, 0.28F, 0.20F, 1.0F);
            drewAnyBeam = true;
        }

        poseStack.m_85849_();
        // The render type is flushed only if at least one beam was written this frame.
        if (drewAnyBeam) {
            bufferSource.m_109912_(renderType);
        }
    }

    /**
     * Returns where the beam appears to leave the pointer. Forward is sampled at the partial tick.
     * Right is made perpendicular to forward and world up, with +X as a fallback when that result
     * is near zero (looking straight up or down). Up is perpendicular to both. rightHand is true
     * when the hand in use maps to the right arm, so using the off hand flips the side.
     */
    private static Vec3 getMuzzlePosition(
            Minecraft minecraft,
            RenderLevelStageEvent event,
            Player player
    ) {
        float partialTick = event.getPartialTick();
        Vec3 forward = player.m_20252_(partialTick);
        Vec3 worldUp = new Vec3(0.0D, 1.0D, 0.0D);
        Vec3 right = forward.m_82537_(worldUp);

        if (right.m_82556_() < 1.0E-5D) {
            right = new Vec3(1.0D, 0.0D, 0.0D);
        } else {
            right = right.m_82541_();
        }

        Vec3 up = right.m_82537_(forward).m_82541_();
        boolean rightHand = player.m_7655_() == InteractionHand.MAIN_HAND
                ? player.m_5737_() == HumanoidArm.RIGHT
                : player.m_5737_() == HumanoidArm.LEFT;

        // For the local player, when m_90612_ holds, the muzzle is placed relative to the camera:
        // 0.38 forward, 0.29 toward the held side and 0.30 down. The beam therefore starts low on
        // the held side of the view instead of at the eye.
        if (player == minecraft.f_91074_ && minecraft.f_91066_.m_92176_().m_90612_()) {
            return event.getCamera().m_90583_()
                    .m_82549_(forward.m_82490_(0.38D))
                    .m_82549_(right.m_82490_(rightHand ? 0.29D : -0.29D))
                    .m_82546_(up.m_82490_(0.30D));
        }

        // For other players, or when that view check fails, the beam starts 0.08 blocks ahead of
        // the m_7398_ position.
        return player.m_7398_(partialTick).m_82549_(forward.m_82490_(0.08D));
    }

    /**
     * Writes a square tube of four quads from start to end. The helper axis is +Y unless the
     * direction is nearly vertical (|y| ≥ 0.9), where +X avoids a degenerate perpendicular. side
     * and up are perpendicular offsets scaled to radius. Each loop pass emits one face, and & 3
     * wraps so the last face joins corner 3 back to corner 0. The normalization relies on
     * renderLaser's distance check keeping start and end apart.
     */
    private static void drawBeam(
            VertexConsumer consumer,
            Matrix4f pose,
            Vec3 start,
            Vec3 end,
            double radius,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        Vec3 direction = end.m_82546_(start).m_82541_();
        Vec3 helper = Math.abs(direction.f_82480_) < 0.9D
                ? new Vec3(0.0D, 1.0D, 0.0D)
                : new Vec3(1.0D, 0.0D, 0.0D);
        Vec3 side = direction.m_82537_(helper).m_82541_().m_82490_(radius);
        Vec3 up = direction.m_82537_(side.m_82541_()).m_82541_().m_82490_(radius);

        Vec3[] startCorners = corners(start, side, up);
        Vec3[] endCorners = corners(end, side, up);

        for (int index = 0; index < 4; index++) {
            int next = (index + 1) & 3;
            vertex(consumer, pose, startCorners[index], red, green, blue, alpha);
            vertex(consumer, pose, endCorners[index], red, green, blue, alpha);
            vertex(consumer, pose, endCorners[next], red, green, blue, alpha);
            vertex(consumer, pose, startCorners[next], red, green, blue, alpha);
        }
    }

    /**
     * Corners run around the square in order (+side+up, −side+up, −side−up, +side−up). drawBeam's
     * face loop depends on this order, and reordering it would produce crossed quads.
     */
    private static Vec3[] corners(Vec3 center, Vec3 side, Vec3 up) {
        return new Vec3[]{
                center.m_82549_(side).m_82549_(up),
                center.m_82546_(side).m_82549_(up),
                center.m_82546_(side).m_82546_(up),
                center.m_82549_(side).m_82546_(up)
        };
    }

    private static void vertex(
            VertexConsumer consumer,
            Matrix4f pose,
            Vec3 vertex,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        consumer.m_252986_(pose, (float) vertex.f_82479_, (float) vertex.f_82480_, (float) vertex.f_82481_)
                .m_85950_(red, green, blue, alpha)
                .m_5752_();
    }
}
