/*
 * Serves the ultra sniffer with geometry and texture from the terramity namespace but animation
 * from summonity, then, after the standard animation pass, turns its head bone to follow where the
 * entity is looking. Head pitch and yaw come from the entity model data that GeckoLib attaches to
 * the animation state.
 */
package com.jallalia.summonity.client.model;

import com.jallalia.summonity.entity.SummonedUltraSnifferEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;

public final class SummonedUltraSnifferModel extends GeoModel<SummonedUltraSnifferEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath(
            "terramity",
            "geo/ultra_sniffer.geo.json"
    );
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "terramity",
            "textures/entities/ultra_sniffer_ultra.png"
    );
    private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath(
            "summonity",
            "animations/ultra_sniffer.animation.json"
    );

    @Override
    public ResourceLocation getModelResource(SummonedUltraSnifferEntity sniffer) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(SummonedUltraSnifferEntity sniffer) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(SummonedUltraSnifferEntity sniffer) {
        return ANIMATION;
    }

    @Override
    public void setCustomAnimations(SummonedUltraSnifferEntity sniffer, long instanceId, AnimationState<SummonedUltraSnifferEntity> animationState) {
        super.setCustomAnimations(sniffer, instanceId, animationState);

        CoreGeoBone head = this.getAnimationProcessor().getBone("head");
        // Without a head bone there is nothing to aim, so the method returns before reading any
        // model data.
        if (head == null) {
            return;
        }

        // Degrees to radians
        EntityModelData modelData = animationState.getData(DataTickets.ENTITY_MODEL_DATA);
        // For example, a head pitch of 30 degrees becomes 30 × 0.017453292 ≈ 0.524 radians; pitch
        // drives the X rotation and net head yaw drives the Y rotation.
        head.setRotX(modelData.headPitch() * 0.017453292F);
        head.setRotY(modelData.netHeadYaw() * 0.017453292F);
    }
}
