/*
 * Draws a MagicMirrorProjectileEntity as a trail plus a pulsing light core, with no texture of its
 * own. Each frame it appends the interpolated position to the entity's client trail, then renders
 * that trail twice through SmoothMinionTrail, a wide blue pass and a thin near-white pass. Last,
 * it draws two nested diamond shapes at the pose origin.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.entity.MagicMirrorProjectileEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public final class MagicMirrorProjectileRenderer extends EntityRenderer<MagicMirrorProjectileEntity>
{
	public MagicMirrorProjectileRenderer(final EntityRendererProvider.Context context)
	{
		super(context);
		f_114477_ = 0.0F;
	}

	@Override
	public void m_7392_(final MagicMirrorProjectileEntity entity, final float entityYaw, final float partialTick, final PoseStack poseStack, final MultiBufferSource buffers, final int packedLight)
	{
		final Vec3 current = entity.m_20318_(partialTick);
		// The point is recorded before either trail pass, so both passes draw the same list.
		entity.recordClientTrailPoint(current);
		SmoothMinionTrail.render(entity.getClientTrailPositions(), current, current, partialTick, poseStack, buffers, 0.30F, 0.70F, 1.0F, 0.12D);
		SmoothMinionTrail.render(entity.getClientTrailPositions(), current, current, partialTick, poseStack, buffers, 0.92F, 0.98F, 1.0F, 0.045D);
		renderLightCore(poseStack, buffers, entity.f_19797_ + partialTick);
		super.m_7392_(entity, entityYaw, partialTick, poseStack, buffers, packedLight);
	}

	private static void renderLightCore(final PoseStack poseStack, final MultiBufferSource buffers, final float ageTicks)
	{
		// Size pulses between 0.11 and 0.15 with age.
		final float size = 0.13F + (float)Math.sin(ageTicks * 0.8F) * 0.02F;
		final Matrix4f matrix = poseStack.m_85850_().m_252922_();
		final VertexConsumer consumer = buffers.m_6299_(RenderType.m_110502_());
		// The outer diamond, at 1.8 times size and 0.75 alpha, is a blue halo; the inner one is
		// near-white and opaque.
		diamond(consumer, matrix, size * 1.8F, 0.20F, 0.65F, 1.0F, 0.75F);
		diamond(consumer, matrix, size, 0.95F, 1.0F, 1.0F, 1.0F);
	}

	/**
	 * Two quads cross along the vertical axis, one in the x–y plane and one in the y–z plane, with
	 * every tip at distance size from the origin.
	 */
	private static void diamond(final VertexConsumer consumer, final Matrix4f matrix, final float size, final float red, final float green, final float blue, final float alpha)
	{
		vertex(consumer, matrix, 0.0F, size, 0.0F, red, green, blue, alpha);
		vertex(consumer, matrix, size, 0.0F, 0.0F, red, green, blue, alpha);
		vertex(consumer, matrix, 0.0F, -size, 0.0F, red, green, blue, alpha);
		vertex(consumer, matrix, -size, 0.0F, 0.0F, red, green, blue, alpha);
		vertex(consumer, matrix, 0.0F, size, 0.0F, red, green, blue, alpha);
		vertex(consumer, matrix, 0.0F, 0.0F, size, red, green, blue, alpha);
		vertex(consumer, matrix, 0.0F, -size, 0.0F, red, green, blue, alpha);
		vertex(consumer, matrix, 0.0F, 0.0F, -size, red, green, blue, alpha);
	}

	private static void vertex(final VertexConsumer consumer, final Matrix4f matrix, final float x, final float y, final float z, final float red, final float green, final float blue, final float alpha)
	{
		consumer.m_252986_(matrix, x, y, z).m_85950_(red, green, blue, alpha).m_5752_();
	}

	@Override
	public ResourceLocation m_5478_(final MagicMirrorProjectileEntity entity)
	{
		return InventoryMenu.f_39692_;
	}
}
