/*
 * Renders the sanguine bat with GeckoLib's GeoEntityRenderer and SummonedSanguineBatModel, with no
 * added layers or overrides; besides choosing the model, the constructor only sets the inherited
 * field f_114477_ to 0.15.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.client.model.SummonedSanguineBatModel;
import com.jallalia.summonity.entity.SummonedSanguineBatEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class SummonedSanguineBatRenderer extends GeoEntityRenderer<SummonedSanguineBatEntity> {
    public SummonedSanguineBatRenderer(EntityRendererProvider.Context context) {
        super(context, new SummonedSanguineBatModel());
        this.f_114477_ = 0.15F;
    }
}
