/*
 * Renders the sculk mite with GeckoLib's GeoEntityRenderer and SummonedSculkMiteModel, with no
 * added layers or overrides; besides choosing the model, the constructor only sets the inherited
 * field f_114477_ to 0.35.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.client.model.SummonedSculkMiteModel;
import com.jallalia.summonity.entity.SummonedSculkMiteEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class SummonedSculkMiteRenderer extends GeoEntityRenderer<SummonedSculkMiteEntity> {
    public SummonedSculkMiteRenderer(EntityRendererProvider.Context context) {
        super(context, new SummonedSculkMiteModel());
        this.f_114477_ = 0.35F;
    }
}
