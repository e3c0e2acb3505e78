package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.entity.LanternSoulWispEntity;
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

/**
 * Draws the lantern's soul wisp as MagicMirrorProjectileRenderer draws its projectile: a smoothed
 * trail through its recent positions and a small glowing core.
 */
public final class LanternSoulWispRenderer extends EntityRenderer<LanternSoulWispEntity>
{
	public LanternSoulWispRenderer(final EntityRendererProvider.Context context)
	{
		super(context);
		f_114477_ = 0.0F;
	}

	@Override
	public void m_7392_(final LanternSoulWispEntity entity, final float entityYaw, final float partialTick, final PoseStack poseStack, final MultiBufferSource buffers, final int packedLight)
	{
		// Recorded before drawing, so the trail always ends at the wisp.
		final Vec3 current = entity.m_20318_(partialTick);
		entity.recordClientTrailPoint(current);
		// A wide soul-blue glow, then a thin pale core along the same trail.
		SmoothMinionTrail.render(entity.getClientTrailPositions(), current, current, partialTick, poseStack, buffers, 0.20F, 0.85F, 0.95F, 0.10D);
		SmoothMinionTrail.render(entity.getClientTrailPositions(), current, current, partialTick, poseStack, buffers, 0.85F, 1.0F, 1.0F, 0.04D);
		renderCore(poseStack, buffers, 0.10F + (float)Math.sin((entity.f_19797_ + partialTick) * 0.8F) * 0.02F);
		super.m_7392_(entity, entityYaw, partialTick, poseStack, buffers, packedLight);
	}

	/**
	 * Two crossed quads around the wisp's position, so the core shows from most angles.
	 */
	private static void renderCore(final PoseStack poseStack, final MultiBufferSource buffers, final float size)
	{
		final Matrix4f matrix = poseStack.m_85850_().m_252922_();
		final VertexConsumer consumer = buffers.m_6299_(RenderType.m_110502_());
		final float[][] corners = {{0, size, 0}, {size, 0, 0}, {0, -size, 0}, {-size, 0, 0}, {0, size, 0}, {0, 0, size}, {0, -size, 0}, {0, 0, -size}};
		for (final float[] corner : corners)
		{
			consumer.m_252986_(matrix, corner[0], corner[1], corner[2]).m_85950_(0.75F, 1.0F, 1.0F, 0.9F).m_5752_();
		}
	}

	@Override
	public ResourceLocation m_5478_(final LanternSoulWispEntity entity)
	{
		return InventoryMenu.f_39692_;
	}
}
