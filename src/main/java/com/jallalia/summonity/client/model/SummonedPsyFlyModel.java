/*
 * Combines the psy fly's own geometry and texture with the fairy animation file from another
 * namespace, the same file SummonedFairyModel uses. Editing that shared animation file therefore
 * changes both the fly and the fairy. All three locations are constants returned for any instance.
 */
package com.jallalia.summonity.client.model;

import com.jallalia.summonity.entity.SummonedPsyFlyEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class SummonedPsyFlyModel extends GeoModel<SummonedPsyFlyEntity> {
	private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("summonity",
			"geo/psyfly.geo.json");
	private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("terramity",
			"animations/bluefairy.animation.json");
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("summonity",
			"textures/entity/psyfly.png");

	@Override
	public ResourceLocation getModelResource(SummonedPsyFlyEntity fly) {
		return MODEL;
	}

	@Override
	public ResourceLocation getTextureResource(SummonedPsyFlyEntity fly) {
		return TEXTURE;
	}

	@Override
	public ResourceLocation getAnimationResource(SummonedPsyFlyEntity fly) {
		return ANIMATION;
	}
}
