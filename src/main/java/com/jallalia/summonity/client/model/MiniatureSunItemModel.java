/*
 * Supplies GeckoLib with fixed model, texture and animation files for the miniature sun item.
 * Every getter ignores its animatable argument and returns a constant, so all instances share the
 * same resources. The texture and animation paths are the ones SolarFlareProjectileModel uses,
 * while the geometry file is the item-specific one.
 */
package com.jallalia.summonity.client.model;

import com.jallalia.summonity.item.MiniatureSunItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class MiniatureSunItemModel extends GeoModel<MiniatureSunItem> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("summonity", "geo/miniature_sun_item.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("summonity", "textures/entity/miniature_sun.png");
    private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("summonity", "animations/virentium_summon.animation.json");

    @Override
    public ResourceLocation getModelResource(MiniatureSunItem animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(MiniatureSunItem animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(MiniatureSunItem animatable) {
        return ANIMATION;
    }
}
