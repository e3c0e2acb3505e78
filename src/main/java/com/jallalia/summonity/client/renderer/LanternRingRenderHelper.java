/*
 * Draws a flat textured square centred on the pose origin, rotated by spin about Axis.f_252436_.
 * It is drawn as two faces, one just below the other, in the alpha-additive emissive render type
 * with the caller's alpha.
 */
package com.jallalia.summonity.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public final class LanternRingRenderHelper
{
	private LanternRingRenderHelper()
	{
	}

	public static void render(final PoseStack poseStack, final MultiBufferSource buffers, final ResourceLocation texture, final float diameter, final float alpha, final float spin)
	{
		// The push and pop keep the rotation from leaking into the caller's PoseStack.
		poseStack.m_85836_();
		poseStack.m_252781_(Axis.f_252436_.m_252977_(spin));
		final PoseStack.Pose pose = poseStack.m_85850_();
		final VertexConsumer consumer = buffers.m_6299_(SummonityRenderTypes.alphaAdditiveEmissive(texture));
		// h is the half-width, so the square spans diameter along each side.
		final float h = diameter * 0.5F;
		vertex(consumer, pose, -h, 0.0F, -h, 0.0F, 0.0F, alpha);
		vertex(consumer, pose, -h, 0.0F, h, 0.0F, 1.0F, alpha);
		vertex(consumer, pose, h, 0.0F, h, 1.0F, 1.0F, alpha);
		vertex(consumer, pose, h, 0.0F, -h, 1.0F, 0.0F, alpha);
		// A second face 0.002 lower with its vertex order reversed, so it faces the opposite way.
		vertex(consumer, pose, h, -0.002F, -h, 1.0F, 0.0F, alpha);
		vertex(consumer, pose, h, -0.002F, h, 1.0F, 1.0F, alpha);
		vertex(consumer, pose, -h, -0.002F, h, 0.0F, 1.0F, alpha);
		vertex(consumer, pose, -h, -0.002F, -h, 0.0F, 0.0F, alpha);
		poseStack.m_85849_();
	}

	private static void vertex(final VertexConsumer consumer, final PoseStack.Pose pose, final float x, final float y, final float z, final float u, final float v, final float alpha)
	{
		// Each vertex is white with the shared alpha, a fixed light value and an upward normal.
		consumer.m_252986_(pose.m_252922_(), x, y, z)
			.m_85950_(1.0F, 1.0F, 1.0F, alpha)
			.m_7421_(u, v)
			.m_86008_(OverlayTexture.f_118083_)
			.m_85969_(0xF000F0)
			.m_252939_(pose.m_252943_(), 0.0F, 1.0F, 0.0F)
			.m_5752_();
	}
}
