/*
 * Resolves the stardust dragon's assets under the summonity namespace and, on every animation
 * pass, hides all but one of three bones so a single model file can draw each body piece. The
 * entity's part type picks the visible bone: 0 shows the head, 1 the segment and 2 the tail. Asset
 * getters ignore the entity and return shared constant locations.
 */
package com.jallalia.summonity.client.model;

import com.jallalia.summonity.entity.SummonedStardustDragonEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public final class SummonedStardustDragonModel extends GeoModel<SummonedStardustDragonEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath(
            "summonity",
            "geo/stardust_dragon.geo.json"
    );
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "summonity",
            "textures/entity/stardust_dragon.png"
    );
    private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath(
            "summonity",
            "animations/stardust_dragon.animation.json"
    );

    @Override
    public ResourceLocation getModelResource(SummonedStardustDragonEntity dragon) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(SummonedStardustDragonEntity dragon) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(SummonedStardustDragonEntity dragon) {
        return ANIMATION;
    }

    @Override
    public void setCustomAnimations(SummonedStardustDragonEntity dragon, long instanceId, AnimationState<SummonedStardustDragonEntity> animationState) {
        super.setCustomAnimations(dragon, instanceId, animationState);

        // Any value outside 0 to 2 leaves all three bones hidden, so that entity draws nothing
        // from this model.
        int partType = dragon.getPartType();
        // Bones are looked up by name on each pass and may be null if the geometry file lacks one,
        // so each is checked on its own and a missing bone does not stop the others from being
        // set.
        CoreGeoBone head = this.getAnimationProcessor().getBone("head");
        CoreGeoBone segment = this.getAnimationProcessor().getBone("segment");
        CoreGeoBone tail = this.getAnimationProcessor().getBone("tail");

        // The hidden flag is set both ways on every call, so a flag left by an earlier entity
        // drawn with this same model instance never carries over to the next one.
        if (head != null) {
            head.setHidden(partType != 0);
        }

        if (segment != null) {
            segment.setHidden(partType != 1);
        }

        if (tail != null) {
            tail.setHidden(partType != 2);
        }
    }
}
