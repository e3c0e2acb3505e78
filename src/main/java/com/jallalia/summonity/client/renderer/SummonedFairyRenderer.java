/*
 * Renders the fairy with GeckoLib's GeoEntityRenderer and SummonedFairyModel, adding no layers or
 * overrides; besides choosing the model, the constructor only sets the inherited field f_114477_
 * to 0.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.client.model.SummonedFairyModel;
import com.jallalia.summonity.entity.SummonedFairyEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class SummonedFairyRenderer extends GeoEntityRenderer<SummonedFairyEntity> {
    public SummonedFairyRenderer(EntityRendererProvider.Context context) {
        super(context, new SummonedFairyModel());
        this.f_114477_ = 0.0F;
    }
}
