/*
 * Keeps a client-side list of short-lived lightning bolts, ages them on each client tick, and
 * draws them after entities every frame. addBolt builds the bolt's shape once through createBolt
 * from a seed, so the same seed, endpoints and style always give the same jagged path. clientTick
 * counts ticksRemaining down and drops expired bolts. renderLevel draws each main path and its
 * branches through drawPath, which sizes the tube in screen pixels using pixelRadius.
 */
package com.jallalia.summonity.client;

import com.jallalia.summonity.lightning.LightningStyle;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "summonity", value = Dist.CLIENT)
public final class LightningRenderer {
    /**
     * Live bolts: added by addBolt, removed by clientTick when their countdown ends, and read
     * every frame by renderLevel.
     */
    private static final List<Bolt> BOLTS = new ArrayList<>();

    private LightningRenderer() {}

    public static void addBolt(Vec3 start, Vec3 end, LightningStyle style) {
        // A fresh random seed gives each call its own shape.
        addBolt(start, end, RandomSource.m_216327_().m_188505_(), style);
    }

    public static void addBolt(Vec3 start, Vec3 end, long seed, LightningStyle style) {
        // Endpoints closer than 0.001 blocks (squared distance ≤ 1e-6) are ignored, because
        // createBolt needs a direction it can normalize.
        if (start.m_82557_(end) <= 1.0E-6D) return;
        BOLTS.add(createBolt(start, end, seed, style));
    }

    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent event) {
        // Counting only in the END phase removes exactly one tick per client tick. Nothing is
        // counted while m_91104_ is true, so bolts stay visible for that time.
        if (event.phase != TickEvent.Phase.END || Minecraft.m_91087_().m_91104_()) return;
        Iterator<Bolt> iterator = BOLTS.iterator();
        while (iterator.hasNext()) {
            // The decrement and removal happen in one step through the iterator, which allows
            // removing during the loop. A bolt whose lifetime is 1 or less is removed at the first
            // counted tick.
            if (--iterator.next().ticksRemaining <= 0) iterator.remove();
        }
    }

    @SubscribeEvent
    public static void renderLevel(RenderLevelStageEvent event) {
        // Returning before the pose stack is touched avoids any work on frames with no bolts.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES || BOLTS.isEmpty()) return;

        Vec3 cameraPos = event.getCamera().m_90583_();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource bufferSource = Minecraft.m_91087_().m_91269_().m_110104_();
        poseStack.m_85836_();
        poseStack.m_85837_(-cameraPos.f_82479_, -cameraPos.f_82480_, -cameraPos.f_82481_);
        Matrix4f pose = poseStack.m_85850_().m_252922_();

        for (Bolt bolt : BOLTS) {
            LightningStyle style = bolt.style;
            // Fades only over the last three ticks: 3 or more remaining gives 1, 2 gives 0.667 and
            // 1 gives 0.333. Each layer then scales it further: outer ×0.85 and branches ×0.8.
            float alpha = Math.min(1.0F, bolt.ticksRemaining / 3.0F);
            drawPath(bufferSource, pose, bolt.mainPath, cameraPos, style.outerWidth(), style.outerColor(), 0.85F * alpha);
            // A style with zero core width draws only the outer layer.
            if (style.coreWidth() > 0.0F) {
                drawPath(bufferSource, pose, bolt.mainPath, cameraPos, style.coreWidth(), style.coreColor(), alpha);
            }
            for (List<Vec3> branch : bolt.branches) {
                // Branches are drawn at 0.57 of the outer width and never get a core.
                drawPath(bufferSource, pose, branch, cameraPos, style.outerWidth() * 0.57D, style.outerColor(), 0.8F * alpha);
            }
        }

        poseStack.m_85849_();
    }

    /**
     * Builds bolt geometry in world space around a right/up pair perpendicular to the start-to-end
     * direction. segments is 2.25 per block clamped to 7–18: length 4 gives 9, and length 10 gives
     * 18. Interior points sit at even steps along the line plus random right/up offsets of up to
     * amplitude. Amplitude is 0.16 + 0.035·length, capped at 0.55, then multiplied by jaggedness;
     * length 4 gives 0.30. start and end are added exactly, so the path holds segments+1 points.
     */
    private static Bolt createBolt(Vec3 start, Vec3 end, long seed, LightningStyle style) {
        RandomSource random = RandomSource.m_216335_(seed);
        Vec3 delta = end.m_82546_(start);
        double length = delta.m_82553_();
        Vec3 forward = delta.m_82541_();
        Vec3 helper = Math.abs(forward.f_82480_) < 0.9D ? new Vec3(0.0D, 1.0D, 0.0D) : new Vec3(1.0D, 0.0D, 0.0D);
        Vec3 right = forward.m_82537_(helper).m_82541_();
        Vec3 up = right.m_82537_(forward).m_82541_();
        int segments = Math.max(7, Math.min(18, (int) Math.ceil(length * 2.25D)));
        double amplitude = Math.min(0.55D, 0.16D + length * 0.035D) * style.jaggedness();
        List<Vec3> mainPath = new ArrayList<>(segments + 1);
        mainPath.add(start);
        for (int index = 1; index < segments; index++) {
            double progress = index / (double) segments;
            // Offsets fade out towards both ends so the bolt stays pinned to start and end.
            double envelope = Math.sin(Math.PI * progress);
            Vec3 offset = right.m_82490_((random.m_188500_() * 2.0D - 1.0D) * amplitude * envelope)
                    .m_82549_(up.m_82490_((random.m_188500_() * 2.0D - 1.0D) * amplitude * envelope));
            mainPath.add(start.m_82549_(delta.m_82490_(progress)).m_82549_(offset));
        }
        mainPath.add(end);

        List<List<Vec3>> branches = new ArrayList<>();
        // Capping the branch count at segments−1 puts each branch on a distinct interior point.
        // For example, 9 segments and 2 branches give indices 9/3=3 and 18/3=6. The integer
        // division never yields 0 or segments.
        int branchCount = Math.min(style.branchCount(), segments - 1);
        for (int index = 0; index < branchCount; index++) {
            int segmentIndex = (index + 1) * segments / (branchCount + 1);
            Vec3 origin = mainPath.get(segmentIndex);
            // The branch leans to a random side with a random up tilt in ±0.5 and 0.35 forward,
            // then is normalized. Its length is 0.22 of the bolt length, capped at 1.25 and
            // multiplied by jaggedness.
            Vec3 branchForward = right.m_82490_(random.m_188499_() ? 1.0D : -1.0D)
                    .m_82549_(up.m_82490_(random.m_188500_() - 0.5D))
                    .m_82549_(forward.m_82490_(0.35D))
                    .m_82541_();
            double branchLength = Math.min(1.25D, length * 0.22D) * style.jaggedness();
            List<Vec3> branch = new ArrayList<>();
            branch.add(origin);
            // Each branch has four points: the origin, then three even steps along branchForward,
            // each jittered by up to ±0.11·jaggedness on right and up.
            for (int point = 1; point <= 3; point++) {
                double progress = point / 3.0D;
                Vec3 branchOffset = right.m_82490_((random.m_188500_() - 0.5D) * 0.22D * style.jaggedness())
                        .m_82549_(up.m_82490_((random.m_188500_() - 0.5D) * 0.22D * style.jaggedness()));
                branch.add(origin.m_82549_(branchForward.m_82490_(branchLength * progress)).m_82549_(branchOffset));
            }
            branches.add(branch);
        }

        return new Bolt(mainPath, branches, style);
    }

    /**
     * Draws a polyline as one square tube per segment, with thickness given in screen pixels so
     * its on-screen width stays similar at any distance. color is read as 0xRRGGBB, and alpha
     * comes separately. fov holds the tangent of half the angle read from m_231837_.
     * viewportHeight is at least 1, so pixelRadius never divides by zero. Each call flushes its
     * render type before returning.
     */
    private static void drawPath(MultiBufferSource.BufferSource bufferSource, Matrix4f pose, List<Vec3> path, Vec3 camera, double widthPixels, int color, float alpha) {
        RenderType renderType = RenderType.m_110502_();
        VertexConsumer consumer = bufferSource.m_6299_(renderType);
        float red = ((color >> 16) & 255) / 255.0F;
        float green = ((color >> 8) & 255) / 255.0F;
        float blue = (color & 255) / 255.0F;
        Minecraft minecraft = Minecraft.m_91087_();
        double fov = Math.tan(Math.toRadians(minecraft.f_91066_.m_231837_().m_231551_().intValue()) * 0.5D);
        double viewportHeight = Math.max(1, minecraft.m_91268_().m_85442_());

        for (int index = 0; index < path.size() - 1; index++) {
            Vec3 start = path.get(index);
            Vec3 end = path.get(index + 1);
            Vec3 forward = end.m_82546_(start).m_82541_();
            Vec3 helper = Math.abs(forward.f_82480_) < 0.9D ? new Vec3(0.0D, 1.0D, 0.0D) : new Vec3(1.0D, 0.0D, 0.0D);
            Vec3 right = forward.m_82537_(helper).m_82541_();
            // The basis is rebuilt for every segment, so the squares of adjacent segments can be
            // rotated relative to each other.
            Vec3 up = forward.m_82537_(right).m_82541_();
            // Each end gets its own radius, so a segment leading away from the camera widens in
            // world space while keeping a steady pixel width.
            double startRadius = pixelRadius(start, camera, widthPixels, fov, viewportHeight);
            double endRadius = pixelRadius(end, camera, widthPixels, fov, viewportHeight);
            Vec3[] startCorners = corners(start, right, up, startRadius);
            Vec3[] endCorners = corners(end, right, up, endRadius);
            for (int corner = 0; corner < 4; corner++) {
                int next = (corner + 1) & 3;
                vertex(consumer, pose, startCorners[corner], red, green, blue, alpha);
                vertex(consumer, pose, endCorners[corner], red, green, blue, alpha);
                vertex(consumer, pose, endCorners[next], red, green, blue, alpha);
                vertex(consumer, pose, startCorners[next], red, green, blue, alpha);
            }
        }

        bufferSource.m_109912_(renderType);
    }

    // Converts a width in screen pixels into a world-space radius at the point's distance.
    private static double pixelRadius(Vec3 point, Vec3 camera, double widthPixels, double fovFactor, double viewportHeight) {
        // The 0.25 floor stops points at the camera from collapsing to zero width. Example: 4 px
        // at distance 10, with a 70° view (factor ≈ 0.700) and a 1080-pixel height, gives
        // 4·10·0.700/1080 ≈ 0.026 blocks.
        double distance = Math.max(0.25D, camera.m_82554_(point));
        return widthPixels * distance * fovFactor / viewportHeight;
    }

    /**
     * Corners run around the square so that drawPath's (corner + 1) & 3 loop yields four side
     * faces.
     */
    private static Vec3[] corners(Vec3 center, Vec3 right, Vec3 up, double radius) {
        Vec3 x = right.m_82490_(radius);
        Vec3 y = up.m_82490_(radius);
        return new Vec3[] {
                center.m_82549_(x).m_82549_(y), center.m_82546_(x).m_82549_(y),
                center.m_82546_(x).m_82546_(y), center.m_82549_(x).m_82546_(y)
        };
    }

    private static void vertex(VertexConsumer consumer, Matrix4f pose, Vec3 position, float red, float green, float blue, float alpha) {
        consumer.m_252986_(pose, (float) position.f_82479_, (float) position.f_82480_, (float) position.f_82481_)
                .m_85950_(red, green, blue, alpha)
                .m_5752_();
    }

    /**
     * A precomputed bolt holding its main path, branch polylines, the style used for widths and
     * colours, and a countdown started from the style's lifetime.
     */
    private static final class Bolt {
        private final List<Vec3> mainPath;
        private final List<List<Vec3>> branches;
        private final LightningStyle style;
        private int ticksRemaining;

        private Bolt(List<Vec3> mainPath, List<List<Vec3>> branches, LightningStyle style) {
            this.mainPath = mainPath;
            this.branches = branches;
            this.style = style;
            this.ticksRemaining = style.lifetimeTicks();
        }
    }
}
