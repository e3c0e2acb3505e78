/*
 * Gives the tarot card one shared geometry and animation, picks a texture per entity from its card
 * variant, and on each animation pass tilts the main bone by the entity's flight angles. It also
 * turns on matrix tracking for a locator bone so GeckoLib keeps that bone's matrices available
 * after rendering.
 */
package com.jallalia.summonity.client.model;

import com.jallalia.summonity.entity.SummonedTarotCardEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public final class SummonedTarotCardModel extends GeoModel<SummonedTarotCardEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath(
            "summonity",
            "geo/tarot_card.geo.json"
    );
    private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath(
            "summonity",
            "animations/tarot_card.animation.json"
    );
    /**
     * Ordered by variant index: variant 0 maps to the_fool and 7 to temperance, so getCardVariant
     * must stay within 0 to 7 or the array lookup throws.
     */
    private static final String[] TEXTURE_NAMES = {
            "the_fool",
            "magician",
            "the_high_priestess",
            "the_empress",
            "justice",
            "the_hanged_man",
            "death",
            "temperance"
    };

    @Override
    public ResourceLocation getModelResource(SummonedTarotCardEntity card) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(SummonedTarotCardEntity card) {
        // Unlike the other two getters, a new location is built on every call, so a change of
        // variant shows on the very next frame.
        return ResourceLocation.fromNamespaceAndPath(
                "summonity",
                "textures/entity/tarot_cards/" + TEXTURE_NAMES[card.getCardVariant()] + ".png"
        );
    }

    @Override
    public ResourceLocation getAnimationResource(SummonedTarotCardEntity card) {
        return ANIMATION;
    }

    @Override
    public void setCustomAnimations(SummonedTarotCardEntity card, long instanceId, AnimationState<SummonedTarotCardEntity> state) {
        super.setCustomAnimations(card, instanceId, state);

        CoreGeoBone main = this.getAnimationProcessor().getBone("bb_main");
        if (main != null) {
            // Pitch and roll from the entity are applied as-is, with no unit conversion, on the X
            // and Z axes after the base animation pass has run.
            main.setRotX(card.getFlightPitch());
            main.setRotZ(card.getFlightRoll());
        }

        CoreGeoBone trailLocator = this.getAnimationProcessor().getBone("trail_locator");
        // Only a GeoBone exposes setTrackingMatrices, so the instanceof check both narrows the
        // type and skips the step when the bone is absent.
        if (trailLocator instanceof GeoBone trackedLocator) {
            trackedLocator.setTrackingMatrices(true);
        }
    }
}
