/*
 * Maps every summoned copper golem to the same geometry, texture and animation files under the
 * summonity namespace, leaving all bone motion to the animation file and the GeoModel defaults.
 * Nothing depends on the entity, so each getter ignores its argument and returns a shared constant
 * built once when the class loads.
 */
package com.jallalia.summonity.client.model;

import com.jallalia.summonity.entity.SummonedCopperGolemEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class SummonedCopperGolemModel extends GeoModel<SummonedCopperGolemEntity> {
	private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("summonity",
			"geo/copper_golem.geo.json");
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("summonity",
			"textures/entity/copper_golem.png");
	private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("summonity",
			"animations/copper_golem.animation.json");

	@Override
	public ResourceLocation getModelResource(SummonedCopperGolemEntity entity) {
		return MODEL;
	}

	@Override
	public ResourceLocation getTextureResource(SummonedCopperGolemEntity entity) {
		return TEXTURE;
	}

	@Override
	public ResourceLocation getAnimationResource(SummonedCopperGolemEntity entity) {
		return ANIMATION;
	}
}
