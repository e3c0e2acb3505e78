/*
 * Renders the imp with GeckoLib's GeoEntityRenderer and SummonedImpModel; besides choosing the
 * model, the constructor only sets the inherited field f_114477_ to 0.25.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.client.model.SummonedImpModel;
import com.jallalia.summonity.entity.SummonedImpEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class SummonedImpRenderer extends GeoEntityRenderer<SummonedImpEntity> {
    public SummonedImpRenderer(EntityRendererProvider.Context context) {
        super(context, new SummonedImpModel());
        this.f_114477_ = 0.25F;
    }
}
