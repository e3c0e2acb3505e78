/*
 * Renders SpiderArmorItem through GeckoLib using a SpiderArmorModel. The overrides only choose
 * which model bones the armor renderer treats as the head, legs and boots.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.client.model.SpiderArmorModel;
import com.jallalia.summonity.item.SpiderArmorItem;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public final class SpiderArmorRenderer extends GeoArmorRenderer<SpiderArmorItem> {

    public SpiderArmorRenderer() {
        super(new SpiderArmorModel());
    }

    @Override
    public GeoBone getHeadBone() {
        // The head uses "bipedHead" while the legs and boots use "armor" names, and each lookup
        // returns null when the model lacks that bone.
        return getGeoModel().getBone("bipedHead").orElse(null);
    }

    @Override
    public GeoBone getRightLegBone() {
        return getGeoModel().getBone("armorRightLeg").orElse(null);
    }

    @Override
    public GeoBone getLeftLegBone() {
        return getGeoModel().getBone("armorLeftLeg").orElse(null);
    }

    @Override
    public GeoBone getRightBootBone() {
        return getGeoModel().getBone("armorRightBoot").orElse(null);
    }

    @Override
    public GeoBone getLeftBootBone() {
        return getGeoModel().getBone("armorLeftBoot").orElse(null);
    }
}
