/*
 * Gives GeckoLib fixed geometry, texture and animation locations for the solar flare projectile
 * entity. No getter reads its animatable, so every projectile renders with the same files. It
 * reuses the miniature sun texture and the virentium_summon animation, and differs from
 * MiniatureSunItemModel only in pointing at geo/miniature_sun.geo.json rather than the item
 * geometry.
 */
package com.jallalia.summonity.client.model;

import com.jallalia.summonity.entity.SolarFlareProjectileEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class SolarFlareProjectileModel extends GeoModel<SolarFlareProjectileEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("summonity", "geo/miniature_sun.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("summonity", "textures/entity/miniature_sun.png");
    private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("summonity", "animations/virentium_summon.animation.json");

    @Override
    public ResourceLocation getModelResource(SolarFlareProjectileEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(SolarFlareProjectileEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(SolarFlareProjectileEntity animatable) {
        return ANIMATION;
    }
}
