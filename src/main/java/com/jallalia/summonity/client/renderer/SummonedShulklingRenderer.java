/*
 * Renders the shulkling with GeckoLib's GeoEntityRenderer and SummonedShulklingModel, with no
 * added layers or overrides; besides choosing the model, the constructor only sets the inherited
 * field f_114477_ to 0.28.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.client.model.SummonedShulklingModel;
import com.jallalia.summonity.entity.SummonedShulklingEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class SummonedShulklingRenderer extends GeoEntityRenderer<SummonedShulklingEntity> {
    public SummonedShulklingRenderer(EntityRendererProvider.Context context) {
        super(context, new SummonedShulklingModel());
        this.f_114477_ = 0.28F;
    }
}
