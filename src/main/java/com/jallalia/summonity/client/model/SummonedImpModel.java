/*
 * Supplies the imp's fixed geometry, texture and animation files. After the base animation pass,
 * it overwrites the wing yaw and the body height each frame from f_19797_. Both wings share one
 * flap value with opposite signs, so they beat symmetrically.
 */
package com.jallalia.summonity.client.model;

import com.jallalia.summonity.entity.SummonedImpEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public final class SummonedImpModel extends GeoModel<SummonedImpEntity> {
	private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("summonity",
			"geo/imp.geo.json");
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("summonity",
			"textures/entity/imp.png");
	private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("summonity",
			"animations/imp.animation.json");

	@Override
	public ResourceLocation getModelResource(SummonedImpEntity imp) {
		return MODEL;
	}

	@Override
	public ResourceLocation getTextureResource(SummonedImpEntity imp) {
		return TEXTURE;
	}

	@Override
	public ResourceLocation getAnimationResource(SummonedImpEntity imp) {
		return ANIMATION;
	}

	@Override
	public void setCustomAnimations(SummonedImpEntity imp, long instanceId,
			AnimationState<SummonedImpEntity> animationState) {
		super.setCustomAnimations(imp, instanceId, animationState);
		// Only f_19797_ is used, with no partial tick, so the flap changes in whole-tick steps.
		// Math.sin keeps it within ±0.65 radians, and the 0.75 rate makes it much faster than the
		// body bob.
		float flap = (float) Math.sin(imp.f_19797_ * 0.75F) * 0.65F;
		this.getAnimationProcessor().getBone("left_wing").setRotY(flap);
		this.getAnimationProcessor().getBone("right_wing").setRotY(-flap);
		// The slower 0.12 rate and 0.2 amplitude give a gentle hover, moving the body up to 0.2
		// units either way.
		this.getAnimationProcessor().getBone("body").setPosY((float) Math.sin(imp.f_19797_ * 0.12F) * 0.2F);
	}
}
