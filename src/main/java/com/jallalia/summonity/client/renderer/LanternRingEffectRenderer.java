/*
 * Draws an expanding, fading ring for a LanternRingEffectEntity by passing a diameter and alpha to
 * LanternRingRenderHelper each frame, with spin 0. Ring type 0 selects the cinder texture and any
 * other value the verdant one.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.entity.LanternRingEffectEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class LanternRingEffectRenderer extends EntityRenderer<LanternRingEffectEntity>
{
	private static final ResourceLocation CINDER_RING = ResourceLocation.fromNamespaceAndPath("summonity", "textures/entity/ring_cinder.png");
	private static final ResourceLocation VERDANT_RING = ResourceLocation.fromNamespaceAndPath("summonity", "textures/entity/ring_verdant.png");

	public LanternRingEffectRenderer(final EntityRendererProvider.Context context)
	{
		super(context);
		this.f_114477_ = 0.0F;
	}

	@Override
	public void m_7392_(final LanternRingEffectEntity entity, final float yaw, final float partialTick, final PoseStack poseStack, final MultiBufferSource buffers, final int packedLight)
	{
		final float age = entity.f_19797_ + partialTick;
		// Progress runs from 0 to 1 over getDuration ticks, then stays at 1; the divisor is at
		// least 1, so a zero duration cannot divide by zero.
		final float progress = Math.min(1.0F, age / Math.max(1.0F, entity.getDuration()));
		// Ease-out curve: progress 0.5 gives 1 - 0.25 = 0.75, so most growth comes early.
		final float ease = 1.0F - (1.0F - progress) * (1.0F - progress);
		// Example: type 0 at progress 0.5 gives 0.25 + 0.75 * 5.2 = 4.15.
		final float diameter = 0.25F + ease * (entity.getRingType() == 0 ? 5.2F : 6.2F);
		// Alpha falls linearly from 0.9 to 0 when the duration ends.
		final float alpha = (1.0F - progress) * 0.9F;
		final ResourceLocation texture = entity.getRingType() == 0 ? CINDER_RING : VERDANT_RING;
		LanternRingRenderHelper.render(poseStack, buffers, texture, diameter, alpha, 0.0F);
		super.m_7392_(entity, yaw, partialTick, poseStack, buffers, packedLight);
	}

	@Override
	public ResourceLocation m_5478_(final LanternRingEffectEntity entity)
	{
		return entity.getRingType() == 0 ? CINDER_RING : VERDANT_RING;
	}
}
