/*
 * Supplies GeckoLib with fixed geometry, texture and animation locations for the copper drone.
 * After the base animation pass, setCustomAnimations overrides the rotor bone's yaw so it spins
 * continuously with the entity's f_19797_ counter. All three resource locations are built once as
 * constants and returned for any drone instance.
 */
package com.jallalia.summonity.client.model;

import com.jallalia.summonity.entity.SummonedCopperDroneEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public final class SummonedCopperDroneModel extends GeoModel<SummonedCopperDroneEntity> {
	private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("summonity",
			"geo/copper_drone.geo.json");
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("summonity",
			"textures/entity/copper_drone.png");
	private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("summonity",
			"animations/copper_drone.animation.json");

	@Override
	public ResourceLocation getModelResource(SummonedCopperDroneEntity drone) {
		return MODEL;
	}

	@Override
	public ResourceLocation getTextureResource(SummonedCopperDroneEntity drone) {
		return TEXTURE;
	}

	@Override
	public ResourceLocation getAnimationResource(SummonedCopperDroneEntity drone) {
		return ANIMATION;
	}

	@Override
	public void setCustomAnimations(SummonedCopperDroneEntity drone, long instanceId,
			AnimationState<SummonedCopperDroneEntity> animationState) {
		super.setCustomAnimations(drone, instanceId, animationState);
		float partialTick = animationState.getPartialTick();
		// The angle grows without bound from f_19797_ plus the frame's partial tick, so the spin
		// stays smooth between ticks. For example, f_19797_ 20 and partialTick 0.25 give 20.25 *
		// 1.8 = 36.45 radians.
		this.getAnimationProcessor().getBone("rotor").setRotY((drone.f_19797_ + partialTick) * 1.8F);
	}
}
