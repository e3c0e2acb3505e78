/*
 * Supplies the sculk mite's fixed files and, after the base animation pass, turns the head with
 * the entity's look angles and animates eight legs from the limb swing values. Legs are handled in
 * four left/right pairs, each with its own rest yaw, rest roll and phase offset, so the pairs move
 * out of step. The pair helper computes one yaw swing and one lift, applies them to the right leg
 * and negates them for the left, keeping each pair mirror-symmetric.
 */
package com.jallalia.summonity.client.model;

import com.jallalia.summonity.entity.SummonedSculkMiteEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public final class SummonedSculkMiteModel extends GeoModel<SummonedSculkMiteEntity> {
	/**
	 * Rest angles are in radians: the first and last pairs splay at QUARTER_PI, and the middle
	 * pairs use EIGHTH_PI yaw with MIDDLE_LEG_ROLL roll.
	 */
	private static final float QUARTER_PI = 0.7853982F;
	private static final float EIGHTH_PI = 0.3926991F;
	private static final float MIDDLE_LEG_ROLL = 0.58119464F;
	/**
	 * Amplitude in radians that scales both the yaw swing and the lift before walkAmount is
	 * applied.
	 */
	private static final float WALK_SWING = 0.4F;
	private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("summonity",
			"geo/sculk_mite.geo.json");
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("summonity",
			"textures/entity/sculk_mite.png");
	private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("summonity",
			"animations/sculk_mite.animation.json");

	@Override
	public ResourceLocation getModelResource(SummonedSculkMiteEntity mite) {
		return MODEL;
	}

	@Override
	public ResourceLocation getTextureResource(SummonedSculkMiteEntity mite) {
		return TEXTURE;
	}

	@Override
	public ResourceLocation getAnimationResource(SummonedSculkMiteEntity mite) {
		return ANIMATION;
	}

	@Override
	public void setCustomAnimations(SummonedSculkMiteEntity mite, long instanceId,
			AnimationState<SummonedSculkMiteEntity> animationState) {
		super.setCustomAnimations(mite, instanceId, animationState);
		EntityModelData modelData = animationState.getData(DataTickets.ENTITY_MODEL_DATA);
		CoreGeoBone head = this.getAnimationProcessor().getBone("head");

		if (head != null) {
			// Model data gives pitch and yaw in degrees; multiplying by π/180 converts them to the
			// radians that bone rotations take.
			head.setRotX(modelData.headPitch() * ((float) Math.PI / 180F));
			head.setRotY(modelData.netHeadYaw() * ((float) Math.PI / 180F));
		}

		// 0.6662 sets how fast the leg cycle advances with limbSwing.
		float walkCycle = animationState.getLimbSwing() * 0.6662F;
		float walkAmount = animationState.getLimbSwingAmount();

		// Phase offsets of 0, π, π/2 and 3π/2 place the four pairs a quarter or half cycle apart.
		// The sign of restYaw flips for the last two pairs.
		this.animateLegPair("leg1", "leg2", QUARTER_PI, QUARTER_PI, 0.0F, walkCycle, walkAmount);
		this.animateLegPair("leg3", "leg4", EIGHTH_PI, MIDDLE_LEG_ROLL, (float) Math.PI, walkCycle, walkAmount);
		this.animateLegPair("leg5", "leg6", -EIGHTH_PI, MIDDLE_LEG_ROLL, (float) (Math.PI / 2), walkCycle, walkAmount);
		this.animateLegPair("leg7", "leg8", -QUARTER_PI, QUARTER_PI, (float) (3.0F * Math.PI / 2), walkCycle,
				walkAmount);
	}

	private void animateLegPair(String leftBone, String rightBone, float restYaw, float restRoll, float phaseOffset,
			float walkCycle, float walkAmount) {
		CoreGeoBone leftLeg = this.getAnimationProcessor().getBone(leftBone);
		CoreGeoBone rightLeg = this.getAnimationProcessor().getBone(rightBone);

		// If either bone of a pair is absent, neither is touched, so the pair never ends up
		// half-animated.
		if (leftLeg == null || rightLeg == null) {
			return;
		}

		// Yaw runs at double the cycle rate while lift runs at the single rate. At walkAmount 0
		// both are 0, so leg2 rests at yaw and roll QUARTER_PI and leg1 at the negatives.
		float yaw = -Mth.m_14089_(walkCycle * 2.0F + phaseOffset) * WALK_SWING * walkAmount;
		// Math.abs keeps lift non-negative for a non-negative walkAmount, so the right roll is
		// only ever reduced and the left roll only ever increased.
		float lift = Math.abs(Mth.m_14031_(walkCycle + phaseOffset) * WALK_SWING) * walkAmount;
		setLegRotation(rightLeg, restYaw + yaw, restRoll - lift);
		// Negating every term mirrors the right leg's pose onto the left leg.
		setLegRotation(leftLeg, -restYaw - yaw, -restRoll + lift);
	}

	private static void setLegRotation(CoreGeoBone leg, float yaw, float roll) {
		leg.setRotY(yaw);
		leg.setRotZ(roll);
	}
}
