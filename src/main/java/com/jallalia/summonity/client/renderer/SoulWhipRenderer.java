/*
 * Renders the soul whip through the shared WhipRenderer, supplying the soul segment model's layer
 * location and constructor. The texture lookup returns the same segment texture for every whip.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.client.model.SoulWhipSegmentModel;
import com.jallalia.summonity.entity.SoulWhipEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class SoulWhipRenderer extends WhipRenderer<SoulWhipEntity> {

    public SoulWhipRenderer(final EntityRendererProvider.Context context) {
        super(context, SoulWhipSegmentModel.LAYER_LOCATION, SoulWhipSegmentModel::new);
    }

    @Override
    public ResourceLocation m_5478_(final SoulWhipEntity whip) {
        return ResourceLocation.fromNamespaceAndPath("summonity", "textures/entity/soul_whip_segment.png");
    }
}
