/*
 * Renders the simple turret with GeckoLib's GeoEntityRenderer and SummonedSimpleTurretModel, with
 * no added layers or overrides; besides choosing the model, the constructor only sets the
 * inherited field f_114477_ to 0.4.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.client.model.SummonedSimpleTurretModel;
import com.jallalia.summonity.entity.SummonedSimpleTurretEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class SummonedSimpleTurretRenderer extends GeoEntityRenderer<SummonedSimpleTurretEntity> {
    public SummonedSimpleTurretRenderer(EntityRendererProvider.Context context) {
        super(context, new SummonedSimpleTurretModel());
        this.f_114477_ = 0.4F;
    }
}
