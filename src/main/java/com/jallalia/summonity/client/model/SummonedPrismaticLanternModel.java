/*
 * Renders the prismatic lantern with fixed geometry and animation, but picks its texture on each
 * call from the entity's getFlameMode() value. The flame look can therefore change while the model
 * stays the same.
 */
package com.jallalia.summonity.client.model;

import com.jallalia.summonity.entity.SummonedPrismaticLanternEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class SummonedPrismaticLanternModel extends GeoModel<SummonedPrismaticLanternEntity> {
	private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("summonity",
			"geo/prismatic_lantern.geo.json");
	private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("summonity",
			"animations/prismatic_lantern.animation.json");

	@Override
	public ResourceLocation getModelResource(SummonedPrismaticLanternEntity lantern) {
		return MODEL;
	}

	@Override
	public ResourceLocation getTextureResource(SummonedPrismaticLanternEntity lantern) {
		// Modes 1, 2 and 3 have their own textures; 0, negatives and any other value fall back to
		// the cinder texture.
		String texture = switch (lantern.getFlameMode()) {
		case 1 -> "lantern_soul.png";
		case 2 -> "lantern_verdant.png";
		case 3 -> "lantern_witch.png";
		default -> "lantern_cinder.png";
		};
		// A new ResourceLocation is built per call; mode 2, for example, yields
		// summonity:textures/entity/lantern_verdant.png.
		return ResourceLocation.fromNamespaceAndPath("summonity", "textures/entity/" + texture);
	}

	@Override
	public ResourceLocation getAnimationResource(SummonedPrismaticLanternEntity lantern) {
		return ANIMATION;
	}
}
