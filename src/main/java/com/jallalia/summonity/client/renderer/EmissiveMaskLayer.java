/*
 * Adds an extra pass to a GeckoLib renderer that redraws only the bone named "bone" with a fixed
 * mask texture. It uses SummonityRenderTypes.alphaAdditiveEmissive with a constant light value and
 * a white, opaque tint.
 */
package com.jallalia.summonity.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public final class EmissiveMaskLayer<T extends GeoAnimatable> extends GeoRenderLayer<T>
{
	private final ResourceLocation texture;

	public EmissiveMaskLayer(final GeoRenderer<T> renderer, final ResourceLocation texture)
	{
		super(renderer);
		this.texture = texture;
	}

	@Override
	public void renderForBone(final PoseStack poseStack, final T animatable, final GeoBone bone, final RenderType renderType, final MultiBufferSource bufferSource, final VertexConsumer buffer, final float partialTick, final int packedLight, final int packedOverlay)
	{
		// Every other bone is skipped, so a model with no bone of exactly this name gets no
		// emissive pass.
		if(!"bone".equals(bone.getName()))
			return;

		final RenderType emissiveRenderType = SummonityRenderTypes.alphaAdditiveEmissive(this.texture);
		// The incoming buffer and packedLight are ignored; a buffer for the emissive render type
		// is fetched, and the light is fixed at 0xF000F0.
		this.getRenderer().renderCubesOfBone(poseStack, bone, bufferSource.m_6299_(emissiveRenderType), 0xF000F0, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
	}
}
