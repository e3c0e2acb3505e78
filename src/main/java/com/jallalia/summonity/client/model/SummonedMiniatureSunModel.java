/*
 * Gives the miniature sun its own geometry and texture while borrowing the virentium_summon
 * animation file also used by SummonedMagicMirrorModel, so editing that file affects both summons.
 * No entity state is consulted and no custom bone motion is added; each getter returns a constant
 * built once.
 */
package com.jallalia.summonity.client.model;

import com.jallalia.summonity.entity.SummonedMiniatureSunEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class SummonedMiniatureSunModel extends GeoModel<SummonedMiniatureSunEntity> {
	private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("summonity",
			"geo/miniature_sun.geo.json");
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("summonity",
			"textures/entity/miniature_sun.png");
	private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("summonity",
			"animations/virentium_summon.animation.json");

	@Override
	public ResourceLocation getModelResource(SummonedMiniatureSunEntity sun) {
		return MODEL;
	}

	@Override
	public ResourceLocation getTextureResource(SummonedMiniatureSunEntity sun) {
		return TEXTURE;
	}

	@Override
	public ResourceLocation getAnimationResource(SummonedMiniatureSunEntity sun) {
		return ANIMATION;
	}
}
