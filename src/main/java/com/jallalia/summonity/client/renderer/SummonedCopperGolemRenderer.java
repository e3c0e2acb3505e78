/*
 * Renders the summoned copper golem with GeckoLib's entity renderer and SummonedCopperGolemModel,
 * only setting an inherited field to 0.35.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.client.model.SummonedCopperGolemModel;
import com.jallalia.summonity.entity.SummonedCopperGolemEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class SummonedCopperGolemRenderer extends GeoEntityRenderer<SummonedCopperGolemEntity> {
    public SummonedCopperGolemRenderer(final EntityRendererProvider.Context context) {
        super(context, new SummonedCopperGolemModel());
        this.f_114477_ = 0.35F;
    }
}
