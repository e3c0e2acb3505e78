/*
 * Supplies the shulkling's fixed files and, after the base animation pass, overrides head, helmet,
 * arm and leg rotations each frame. Head and helmet get the same look angles so the helmet follows
 * the head. Arms and legs swing from the limb swing values in opposite phases, giving a walking
 * gait. Arm swing is skipped while isAttackAnimating() is true, so the arm pose from the animation
 * file stays in place.
 */
package com.jallalia.summonity.client.model;

import com.jallalia.summonity.entity.SummonedShulklingEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public final class SummonedShulklingModel extends GeoModel<SummonedShulklingEntity> {
	private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("summonity",
			"geo/shulkling.geo.json");
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("summonity",
			"textures/entity/shulkling.png");
	private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("summonity",
			"animations/shulkling.animation.json");

	@Override
	public ResourceLocation getModelResource(SummonedShulklingEntity entity) {
		return MODEL;
	}

	@Override
	public ResourceLocation getTextureResource(SummonedShulklingEntity entity) {
		return TEXTURE;
	}

	@Override
	public ResourceLocation getAnimationResource(SummonedShulklingEntity entity) {
		return ANIMATION;
	}

	@Override
	public void setCustomAnimations(SummonedShulklingEntity entity, long instanceId,
			AnimationState<SummonedShulklingEntity> state) {
		super.setCustomAnimations(entity, instanceId, state);

		// Each bone is looked up once by name; any that come back null are skipped below.
		AnimationProcessor<SummonedShulklingEntity> processor = this.getAnimationProcessor();
		CoreGeoBone head = processor.getBone("head");
		CoreGeoBone helmet = processor.getBone("helmet");
		CoreGeoBone rightArm = processor.getBone("right_arm");
		CoreGeoBone leftArm = processor.getBone("left_arm");
		CoreGeoBone rightLeg = processor.getBone("right_leg");
		CoreGeoBone leftLeg = processor.getBone("left_leg");

		EntityModelData modelData = state.getData(DataTickets.ENTITY_MODEL_DATA);
		// Degrees from the model data are converted to radians once and shared by head and helmet,
		// keeping them aligned.
		float headPitch = modelData.headPitch() * ((float) Math.PI / 180F);
		float headYaw = modelData.netHeadYaw() * ((float) Math.PI / 180F);

		if (head != null) {
			head.setRotX(headPitch);
			head.setRotY(headYaw);
		}

		if (helmet != null) {
			helmet.setRotX(headPitch);
			helmet.setRotY(headYaw);
		}

		float walk = state.getLimbSwing() * 0.6662F;
		// Capping at 1 bounds the swing, so a limb swing amount of 1.7 is treated as 1.0 and the
		// multipliers never exceed 0.75 for arms and 0.85 for legs.
		float walkAmount = Math.min(1.0F, state.getLimbSwingAmount());

		// Only the arms yield to the attack animation; the legs keep walking during an attack.
		if (!entity.isAttackAnimating()) {
			if (rightArm != null) {
				// The π offset puts the right arm half a cycle from the left arm and in step with
				// the left leg, so each arm swings with the opposite leg.
				rightArm.setRotX(Mth.m_14089_(walk + (float) Math.PI) * 0.75F * walkAmount);
			}

			if (leftArm != null) {
				leftArm.setRotX(Mth.m_14089_(walk) * 0.75F * walkAmount);
			}
		}

		// Legs use a larger 0.85 amplitude than the arms' 0.75.
		if (rightLeg != null) {
			rightLeg.setRotX(Mth.m_14089_(walk) * 0.85F * walkAmount);
		}

		if (leftLeg != null) {
			leftLeg.setRotX(Mth.m_14089_(walk + (float) Math.PI) * 0.85F * walkAmount);
		}
	}
}
