/*
 * Supplies the sanguine bat's fixed files and, after the base animation pass, drives its body tilt
 * and four wing bones from one age value. The age combines f_19797_ with the partial tick so the
 * flapping stays smooth between ticks. Inner and outer wings on each side move together with
 * mirrored signs.
 */
package com.jallalia.summonity.client.model;

import com.jallalia.summonity.entity.SummonedSanguineBatEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public final class SummonedSanguineBatModel extends GeoModel<SummonedSanguineBatEntity> {
	private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("summonity",
			"geo/sanguine_bat.geo.json");
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("summonity",
			"textures/entity/sanguine_bat.png");
	private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("summonity",
			"animations/sanguine_bat.animation.json");

	@Override
	public ResourceLocation getModelResource(SummonedSanguineBatEntity bat) {
		return MODEL;
	}

	@Override
	public ResourceLocation getTextureResource(SummonedSanguineBatEntity bat) {
		return TEXTURE;
	}

	@Override
	public ResourceLocation getAnimationResource(SummonedSanguineBatEntity bat) {
		return ANIMATION;
	}

	@Override
	public void setCustomAnimations(SummonedSanguineBatEntity bat, long instanceId,
			AnimationState<SummonedSanguineBatEntity> animationState) {
		super.setCustomAnimations(bat, instanceId, animationState);
		float age = bat.f_19797_ + animationState.getPartialTick();
		// Math.cos bounds the flap to ±π/4 radians (about ±0.785); at age 0 the right wing sits at
		// 0.785 and the left at -0.785.
		float wingAngle = (float) Math.cos(age * 1.3F) * 3.1415927F * 0.25F;
		// The body pitches around -π/4 radians and wobbles slowly by ±0.15, so rotX stays between
		// about -0.935 and -0.635.
		this.getAnimationProcessor().getBone("body")
				.setRotX(-(0.7853982F + (float) Math.cos(age * 0.1F) * 0.15F));
		this.getAnimationProcessor().getBone("right_wing").setRotY(wingAngle);
		this.getAnimationProcessor().getBone("left_wing").setRotY(-wingAngle);
		// Outer segments swing at half the inner angle, giving the wing tips a smaller sweep than
		// the inner wings.
		this.getAnimationProcessor().getBone("outer_right_wing").setRotY(wingAngle * 0.5F);
		this.getAnimationProcessor().getBone("outer_left_wing").setRotY(-wingAngle * 0.5F);
	}
}
