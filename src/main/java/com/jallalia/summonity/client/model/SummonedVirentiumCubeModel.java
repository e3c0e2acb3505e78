/*
 * Supplies GeckoLib with fixed geometry, texture and animation files for the summoned virentium
 * cube, all from the summonity namespace. Each getter ignores the entity argument and returns the
 * same shared location, so every cube renders identically apart from its animation state.
 */
package com.jallalia.summonity.client.model;

import com.jallalia.summonity.entity.SummonedVirentiumCubeEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class SummonedVirentiumCubeModel extends GeoModel<SummonedVirentiumCubeEntity> {
    /**
     * Built once at class load and reused for every cube on every frame.
     */
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath(
            "summonity",
            "geo/virentium_summon.geo.json"
    );
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "summonity",
            "textures/entity/virentium_summon.png"
    );
    private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath(
            "summonity",
            "animations/virentium_summon.animation.json"
    );

    @Override
    public ResourceLocation getModelResource(SummonedVirentiumCubeEntity cube) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(SummonedVirentiumCubeEntity cube) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(SummonedVirentiumCubeEntity cube) {
        return ANIMATION;
    }
}
