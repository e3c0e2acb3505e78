/*
 * Draws the hemorrhage whip with WhipRenderer, reusing SoulWhipSegmentModel's layer and
 * constructor and changing only the texture.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.client.model.SoulWhipSegmentModel;
import com.jallalia.summonity.entity.HemorrhageWhipEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class HemorrhageWhipRenderer
	extends WhipRenderer<HemorrhageWhipEntity>
{
	public HemorrhageWhipRenderer(final EntityRendererProvider.Context context)
	{
		super(context, SoulWhipSegmentModel.LAYER_LOCATION,
			SoulWhipSegmentModel::new);
	}
	
	@Override
	public ResourceLocation m_5478_(
		final HemorrhageWhipEntity entity)
	{
		// Same location for every entity; no entity state is read.
		return ResourceLocation.fromNamespaceAndPath("summonity",
			"textures/entity/hemorrhage_segment.png");
	}
}
