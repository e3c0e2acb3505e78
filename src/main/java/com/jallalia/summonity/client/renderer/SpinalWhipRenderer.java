/*
 * Renders the spinal whip through the shared WhipRenderer, using the spinal segment model and one
 * fixed texture.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.client.model.SpinalWhipSegmentModel;
import com.jallalia.summonity.entity.SpinalWhipEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class SpinalWhipRenderer extends WhipRenderer<SpinalWhipEntity> {
    public SpinalWhipRenderer(final EntityRendererProvider.Context context) {
        super(context, SpinalWhipSegmentModel.LAYER_LOCATION,
                SpinalWhipSegmentModel::new);
    }

    /**
     * Reports 1.0 through the getModelLength hook that WhipRenderer declares, in place of its
     * inherited value.
     */
    @Override
    protected double getModelLength() {
        return 1.0D;
    }

    @Override
    public ResourceLocation m_5478_(final SpinalWhipEntity whip) {
        return ResourceLocation.fromNamespaceAndPath("summonity",
                "textures/entity/spinal_whip.png");
    }
}
