/*
 * Supplies GeckoLib with fixed geometry, texture and animation files for the summoned simple
 * turret, all taken from the terramity namespace. Each getter ignores the entity passed in, so
 * every turret draws with the same assets and the same animation set.
 */
package com.jallalia.summonity.client.model;

import com.jallalia.summonity.entity.SummonedSimpleTurretEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class SummonedSimpleTurretModel extends GeoModel<SummonedSimpleTurretEntity> {
    /**
     * The three locations are built once at class load and returned by every call, so no location
     * object is created per frame.
     */
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath(
            "terramity",
            "geo/simple_turret.geo.json"
    );
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "terramity",
            "textures/entities/simple_turret.png"
    );
    private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath(
            "terramity",
            "animations/simple_turret.animation.json"
    );

    @Override
    public ResourceLocation getModelResource(SummonedSimpleTurretEntity turret) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(SummonedSimpleTurretEntity turret) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(SummonedSimpleTurretEntity turret) {
        return ANIMATION;
    }
}
