/*
 * Points GeckoLib at the crystal wisp's geometry, texture and animation files, then layers a
 * procedural idle sway and an aiming pose on top of the base animation. One wave value, computed
 * from f_19797_ plus the partial tick, drives the head bob and both arms, with the arms mirrored.
 * Each bone is looked up by name and skipped when absent.
 */
package com.jallalia.summonity.client.model;

import com.jallalia.summonity.entity.SummonedCrystalWispEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public final class SummonedCrystalWispModel extends GeoModel<SummonedCrystalWispEntity> {
	private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("summonity",
			"geo/crystal_wisp.geo.json");
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("summonity",
			"textures/entity/crystal_wisp.png");
	private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("summonity",
			"animations/crystal_wisp.animation.json");

	@Override
	public ResourceLocation getModelResource(SummonedCrystalWispEntity wisp) {
		return MODEL;
	}

	@Override
	public ResourceLocation getTextureResource(SummonedCrystalWispEntity wisp) {
		return TEXTURE;
	}

	@Override
	public ResourceLocation getAnimationResource(SummonedCrystalWispEntity wisp) {
		return ANIMATION;
	}

	@Override
	public void setCustomAnimations(SummonedCrystalWispEntity wisp, long instanceId,
			AnimationState<SummonedCrystalWispEntity> animationState) {
		super.setCustomAnimations(wisp, instanceId, animationState);
		// The 0.12 factor sets how fast the wave advances per tick, and adding the partial tick
		// keeps the motion smooth between ticks.
		float idleWave = Mth.m_14031_((wisp.f_19797_ + animationState.getPartialTick()) * 0.12F);
		CoreGeoBone head = this.getAnimationProcessor().getBone("head");
		CoreGeoBone rightArm = this.getAnimationProcessor().getBone("right_arm");
		CoreGeoBone leftArm = this.getAnimationProcessor().getBone("left_arm");

		if (head != null) {
			// The wave scaled by 0.2 gives the head bob.
			head.setPosY(idleWave * 0.2F);
		}

		if (leftArm != null) {
			leftArm.setRotZ(idleWave * 0.08F);
		}

		// Negating the wave makes the right arm sway opposite to the left. When aiming,
		// m_146909_() is converted with the degree-to-radian factor and subtracted from π/2, so a
		// value of 30 gives about 1.5708 - 0.5236 = 1.0472. When not aiming, pitch is reset to 0
		// every frame, so the raised pose never lingers.
		if (rightArm != null) {
			rightArm.setRotZ(-idleWave * 0.08F);
			// While aiming, raise the arm forward and follow the entity's pitch
			rightArm.setRotX(wisp.isAiming() ? 1.5707964F - wisp.m_146909_() * 0.017453292F : 0.0F);
		}
	}
}
