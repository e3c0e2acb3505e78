/*
 * Draws the magma whip with WhipRenderer, reusing SoulWhipSegmentModel and overriding only the
 * texture location.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.client.model.SoulWhipSegmentModel;
import com.jallalia.summonity.entity.MagmaWhipEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class MagmaWhipRenderer
	extends WhipRenderer<MagmaWhipEntity>
{
	public MagmaWhipRenderer(final EntityRendererProvider.Context context)
	{
		super(context, SoulWhipSegmentModel.LAYER_LOCATION,
			SoulWhipSegmentModel::new);
	}
	
	@Override
	public ResourceLocation m_5478_(
		final MagmaWhipEntity entity)
	{
		// One fixed location, whatever the entity.
		return ResourceLocation.fromNamespaceAndPath("summonity",
			"textures/entity/magma_whip_segment.png");
	}
}
