/*
 * Draws a ConstellationWhipEntity as an untextured chain of light built entirely from
 * position-and-colour quads. Each frame the entity's render points are resampled to even spacing
 * and shifted to be relative to the interpolated entity position. A camera-facing side vector is
 * then built per point, and two ribbons (glow and spine), stars spaced along the curve and a comet
 * star at the last point are drawn. Everything goes into one vertex consumer with the current pose
 * matrix. The Billboard record gives each star a right, up and forward basis facing the camera.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.entity.ConstellationWhipEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public final class ConstellationWhipRenderer
	extends EntityRenderer<ConstellationWhipEntity>
{
	/**
	 * Largest gap between resampled points: a 0.5 long segment becomes ceil(0.5 / 0.16) = 4 steps
	 * of 0.125.
	 */
	private static final double	POINT_SPACING	= 0.16D;
	/**
	 * Reference axis for billboard right vectors, and for ribbon sides when the camera lies on the
	 * curve's tangent.
	 */
	private static final Vec3	WORLD_UP	= new Vec3(0.0D, 1.0D,
		0.0D);
	
	public ConstellationWhipRenderer(
		final EntityRendererProvider.Context context)
	{
		super(context);
		this.f_114477_ = 0.0F;
	}
	
	@Override
	public void m_7392_(final ConstellationWhipEntity entity,
		final float entityYaw, final float partialTick,
		final PoseStack poseStack, final MultiBufferSource buffers,
		final int packedLight)
	{
		// Points are requested at fractional age so the shape moves smoothly between ticks.
		final List<Vec3> source = resampleCurve(
			entity.createRenderPoints(entity.f_19797_ + partialTick));
		// With fewer than two points there is no segment to draw; this return also skips the super
		// call.
		if(source.size() < 2)
			return;
		
		// Points and camera are both made relative to origin so all later math shares one frame.
		final Vec3 origin = entity.m_20318_(partialTick);
		final List<Vec3> points = new ArrayList<>(source.size());
		for(final Vec3 point : source)
			points.add(point.m_82546_(origin));
		
		final Vec3 cameraPos = Minecraft.m_91087_().f_91063_.m_109153_()
			.m_90583_().m_82546_(origin);
		final List<Vec3> sides = buildRibbonSides(points, cameraPos);
		final Matrix4f pose = poseStack.m_85850_().m_252922_();
		final VertexConsumer consumer =
			buffers.m_6299_(RenderType.m_110502_());
		
		// Wide, faint outer glow.
		drawRibbon(consumer, pose, points, sides, cameraPos, 0.085D, 0.035D,
			0.000D, 0.27F, 0.12F, 0.78F, 0.28F);
		
		// Bright spine as main thread.
		drawRibbon(consumer, pose, points, sides, cameraPos, 0.036D, 0.014D,
			0.006D, 0.78F, 0.69F, 1.0F, 0.92F);
		
		drawStars(consumer, pose, points, cameraPos,
			entity.f_19797_ + partialTick);
		drawCometTip(consumer, pose, points, cameraPos,
			entity.f_19797_ + partialTick);
		
		super.m_7392_(entity, entityYaw, partialTick, poseStack, buffers,
			packedLight);
	}
	
	/**
	 * Emits one quad per segment, with width going linearly from startWidth at the first point to
	 * endWidth at the last. Each edge is offset by side times width around a centre nudged
	 * frontOffset toward the camera, which keeps the spine in front of the glow on the same
	 * centreline. sides needs one entry per point. Example: 11 points, segment 5 has u0 = 0.5, so
	 * the glow is 0.06 wide there.
	 */
	private static void drawRibbon(final VertexConsumer consumer,
		final Matrix4f pose, final List<Vec3> points, final List<Vec3> sides,
		final Vec3 cameraPos, final double startWidth, final double endWidth,
		final double frontOffset, final float red, final float green,
		final float blue, final float alpha)
	{
		final int last = points.size() - 1;
		for(int i = 0; i < last; i++)
		{
			final double u0 = i / (double)last;
			final double u1 = (i + 1) / (double)last;
			final double width0 = lerp(startWidth, endWidth, u0);
			final double width1 = lerp(startWidth, endWidth, u1);
			final Vec3 offset0 = sides.get(i).m_82490_(width0);
			final Vec3 offset1 = sides.get(i + 1).m_82490_(width1);
			final Vec3 center0 =
				moveTowardCamera(points.get(i), cameraPos, frontOffset);
			final Vec3 center1 =
				moveTowardCamera(points.get(i + 1), cameraPos, frontOffset);
			
			vertex(consumer, pose, center0.m_82549_(offset0), red, green, blue,
				alpha);
			vertex(consumer, pose, center1.m_82549_(offset1), red, green, blue,
				alpha);
			vertex(consumer, pose, center1.m_82546_(offset1), red, green, blue,
				alpha);
			vertex(consumer, pose, center0.m_82546_(offset0), red, green, blue,
				alpha);
		}
	}
	
	/**
	 * A star goes every step points, skipping both ends; step is at least 3, otherwise last / 6.
	 * Example: last = 30 gives step 5 and stars at 5, 10, 15, 20 and 25. Size grows slightly
	 * toward the tip, and a sine wave travelling along the curve scales it between 0.76 and 1.08.
	 */
	private static void drawStars(final VertexConsumer consumer,
		final Matrix4f pose, final List<Vec3> points, final Vec3 cameraPos,
		final float ageTicks)
	{
		final int last = points.size() - 1;
		final int step = Math.max(3, last / 6);
		for(int i = step; i < last; i += step)
		{
			final double progress = i / (double)last;
			final double wave =
				0.92D + 0.16D * Math.sin(ageTicks * 0.72D - progress * Math.PI * 5.0D);
			final double size =
				(0.18D + progress * 0.07D) * wave;
			renderCelestial(consumer, pose, points.get(i), cameraPos, size);
		}
	}
	
	/**
	 * Glow at 1.8 times size; the core is pushed 0.008 along forward, toward the camera, so it
	 * sorts in front of the glow.
	 */
	public static void renderCelestial(final VertexConsumer consumer,
		final Matrix4f pose, final Vec3 center, final Vec3 cameraPos,
		final double size)
	{
		final Billboard billboard = billboard(center, cameraPos);
		
		// Soft four-point diamond star. Bigger glow, crisp point as core.
		drawFourPointStar(consumer, pose, center, billboard, size * 1.80D,
			0.38F, 0.20F, 0.95F, 0.25F);
		drawFourPointStar(consumer, pose,
			center
				.m_82549_(billboard.forward().m_82490_(0.008D)),
			billboard, size, 0.94F, 0.90F, 1.0F, 0.96F);
	}
	
	private static void drawCometTip(final VertexConsumer consumer,
		final Matrix4f pose, final List<Vec3> points, final Vec3 cameraPos,
		final float ageTicks)
	{
		final int last = points.size() - 1;
		final Vec3 tip = points.get(last);
		// Tangent runs from two points back to the tip, clamped to index 0 on short curves, and
		// falls back to straight up when those points coincide.
		final Vec3 direction =
			tip.m_82546_(points.get(Math.max(0, last - 2)));
		final Vec3 tangent =
			direction.m_82556_() < 1.0E-8D ? new Vec3(0.0D, 1.0D, 0.0D)
				: direction.m_82541_();
		
		final Billboard billboard = billboard(tip, cameraPos);
		final double pulse =
			1.0D + 0.09D * Math.sin(ageTicks * 0.95D);
		
		// Main star at the tip, glow then core.
		drawFourPointStar(consumer, pose, tip, billboard,
			0.52D * pulse, 0.34F, 0.16F, 1.0F, 0.32F);
		drawFourPointStar(consumer, pose,
			tip.m_82549_(billboard.forward().m_82490_(0.010D)),
			billboard, 0.31D * pulse, 1.0F, 0.96F, 1.0F, 1.0F);
		
		// Thin horizontal comet tail streaks.
		final Vec3 side = billboard.right();
		// The streaks start 0.34 behind the tip along the tangent, 0.075 to either side, and
		// converge on the tip.
		final Vec3 start = tip
			.m_82546_(tangent.m_82490_(0.34D));
		drawTaperedStreak(consumer, pose,
			start.m_82549_(side.m_82490_(0.075D))
				,
			tip, side, 0.034D, 0.008D, 0.59F, 0.42F, 1.00F, 0.45F);
		drawTaperedStreak(consumer, pose,
			start.m_82546_(side.m_82490_(0.075D))
				,
			tip, side, 0.034D, 0.008D, 0.59F, 0.42F, 1.00F, 0.45F);
	}
	
	/**
	 * Builds an eight-point outline that alternates long spikes (up and down at size, right and
	 * left at 0.72 size) with short diagonal notches at 0.20 size, then fans it from the centre.
	 * Each slice repeats the centre as its fourth vertex, so the quad collapses to a triangle.
	 */
	private static void drawFourPointStar(final VertexConsumer consumer,
		final Matrix4f pose, final Vec3 center, final Billboard billboard,
		final double size, final float red, final float green,
		final float blue, final float alpha)
	{
		
		final Vec3 right = billboard.right();
		final Vec3 up = billboard.up();
		
		// Vertical and horizontal spikes are long; diagonals are shorter.
		final Vec3[] points = {
			center.m_82549_(up.m_82490_(size)),
			center.m_82549_(up.m_82549_(right).m_82541_()
				.m_82490_(size * 0.20D)),
			center.m_82549_(right.m_82490_(size * 0.72D)),
			center.m_82549_(right.m_82546_(up).m_82541_()
				.m_82490_(size * 0.20D)),
			center.m_82546_(up.m_82490_(size)),
			center.m_82546_(up.m_82549_(right).m_82541_()
				.m_82490_(size * 0.20D)),
			center.m_82546_(right.m_82490_(size * 0.72D)),
			center.m_82549_(up.m_82546_(right)
				.m_82541_().m_82490_(size * 0.20D))};
		
		for(int i = 0; i < points.length; i++)
		{
			final Vec3 current = points[i];
			final Vec3 next = points[(i + 1) % points.length];
			// Fan from the center fills the star body.
			vertex(consumer, pose, center, red, green, blue, alpha);
			vertex(consumer, pose, current, red, green, blue, alpha);
			vertex(consumer, pose, next, red, green, blue, alpha);
			vertex(consumer, pose, center, red, green, blue, alpha);
		}
	}
	
	/**
	 * One quad that narrows from startWidth to endWidth along side; alpha is 0 at the start edge,
	 * so the streak fades in toward end.
	 */
	private static void drawTaperedStreak(final VertexConsumer consumer,
		final Matrix4f pose, final Vec3 start, final Vec3 end, final Vec3 side,
		final double startWidth, final double endWidth, final float red,
		final float green, final float blue, final float alpha)
	{
		final Vec3 startSide = side.m_82490_(startWidth);
		final Vec3 endSide = side.m_82490_(endWidth);
		vertex(consumer, pose, start.m_82549_(startSide), red,
			green, blue, 0.0F);
		vertex(consumer, pose, end.m_82549_(endSide), red, green,
			blue, alpha);
		vertex(consumer, pose, end.m_82546_(endSide), red, green,
			blue, alpha);
		vertex(consumer, pose, start.m_82546_(startSide), red,
			green, blue, 0.0F);
	}
	
	/**
	 * Each side is the cross product of a central-difference tangent and the direction to the
	 * camera, so the ribbon faces the viewer. A side is flipped whenever it points against the
	 * previous one, which stops consecutive quads from twisting.
	 */
	private static List<Vec3> buildRibbonSides(final List<Vec3> points,
		final Vec3 cameraPos)
	{
		final List<Vec3> sides = new ArrayList<>(points.size());
		Vec3 fallbackSide = null;
		for(int i = 0; i < points.size(); i++)
		{
			// Indices are clamped, so the end points use one-sided differences.
			final Vec3 before = points.get(Math.max(0, i - 1));
			final Vec3 after =
				points.get(Math.min(points.size() - 1, i + 1));
			Vec3 tangent = after.m_82546_(before);
			tangent = tangent.m_82556_() < 1.0E-8D
				? new Vec3(0.0D, 1.0D, 0.0D) : tangent.m_82541_();
			
			final Vec3 toCamera = cameraPos.m_82546_(points.get(i));
			Vec3 side = tangent.m_82537_(toCamera);
			// When the camera sits on the tangent line the product is near zero, so WORLD_UP, or
			// the x axis for near-vertical tangents, is crossed instead.
			if(side.m_82556_() < 1.0E-8D)
			{
				final Vec3 reference =
					Math.abs(tangent.f_82480_) < 0.90D ? WORLD_UP
						: new Vec3(1.0D, 0.0D, 0.0D);
				side = tangent.m_82537_(reference);
			}
			side = side.m_82541_();
			if(fallbackSide != null && side.m_82526_(fallbackSide) < 0.0D)
				side = side.m_82490_(-1.0D);
			
			sides.add(side);
			fallbackSide = side;
		}
		return sides;
	}
	
	/**
	 * forward points from center to the camera. right is crossed with WORLD_UP and falls back to
	 * the x axis when viewed straight up or down. up completes the basis.
	 */
	private static Billboard billboard(final Vec3 center,
		final Vec3 cameraPos)
	{
		Vec3 forward = cameraPos.m_82546_(center);
		forward = forward.m_82556_() < 1.0E-8D ? new Vec3(0.0D, 0.0D, 1.0D)
			: forward.m_82541_();
		
		Vec3 right = forward.m_82537_(WORLD_UP);
		right = right.m_82556_() < 1.0E-8D ? new Vec3(1.0D, 0.0D, 0.0D)
			: right.m_82541_();
		final Vec3 up = right.m_82537_(forward).m_82541_();
		return new Billboard(right, up, forward);
	}
	
	private static Vec3 moveTowardCamera(final Vec3 point,
		final Vec3 cameraPos, final double amount)
	{
		// A non-positive amount or a camera at the point leaves the point unchanged.
		if(amount <= 0.0D)
			return point;
		Vec3 toCamera = cameraPos.m_82546_(point);
		if(toCamera.m_82556_() < 1.0E-8D)
			return point;
		toCamera = toCamera.m_82541_();
		return point.m_82549_(toCamera.m_82490_(amount));
	}
	
	/**
	 * Keeps the first point, then splits each segment into ceil(length / POINT_SPACING) equal
	 * steps and appends each step's end, so shared endpoints appear once. Segments shorter than
	 * 1.0E-5 are dropped, which collapses duplicates. Empty input gives an empty list.
	 */
	private static List<Vec3> resampleCurve(final List<Vec3> source)
	{
		final List<Vec3> result = new ArrayList<>();
		if(source.isEmpty())
			return result;
		
		result.add(source.get(0));
		for(int i = 0; i < source.size() - 1; i++)
		{
			final Vec3 start = source.get(i);
			final Vec3 end = source.get(i + 1);
			final double length = start.m_82554_(end);
			if(length < 1.0E-5D)
				continue;
			
			final int count =
				Math.max(1, (int)Math.ceil(length / POINT_SPACING));
			for(int step = 1; step <= count; step++)
				result.add(start.m_165921_(end, step / (double)count));
		}
		return result;
	}
	
	private static double lerp(final double start, final double end,
		final double alpha)
	{
		return start + (end - start) * alpha;
	}
	
	private static void vertex(final VertexConsumer consumer,
		final Matrix4f pose, final Vec3 point, final float red,
		final float green, final float blue, final float alpha)
	{
		consumer
			.m_252986_(pose, (float)point.f_82479_,
				(float)point.f_82480_, (float)point.f_82481_)
			.m_85950_(red, green, blue, alpha).m_5752_();
	}
	
	/**
	 * Returns true whatever the frustum or camera position.
	 */
	@Override
	public boolean m_5523_(final ConstellationWhipEntity entity,
		final Frustum frustum, final double camX, final double camY,
		final double camZ)
	{
		return true;
	}
	
	@Override
	public ResourceLocation m_5478_(final ConstellationWhipEntity entity)
	{
		return InventoryMenu.f_39692_;
	}
	
	/**
	 * forward faces the camera; right and up span the plane the stars are drawn in.
	 */
	private record Billboard(Vec3 right, Vec3 up, Vec3 forward)
	{
	}
}
