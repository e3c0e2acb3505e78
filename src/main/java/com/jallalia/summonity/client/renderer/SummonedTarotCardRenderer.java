/*
 * Renders the summoned tarot card with its GeckoLib model at three-quarter scale, then draws a
 * coloured trail from a bone named trail_locator. After the superclass call, the renderer looks up
 * that bone on the same model instance it gave the superclass. It records the bone's world
 * position in the entity's client trail history, then passes that history and the current
 * attachment point to SmoothMinionTrail.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.client.model.SummonedTarotCardModel;
import com.jallalia.summonity.entity.SummonedTarotCardEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class SummonedTarotCardRenderer extends GeoEntityRenderer<SummonedTarotCardEntity> {
    private static final float TRAIL_RED = 0.79f;
    private static final float TRAIL_GREEN = 0.64f;
    private static final float TRAIL_BLUE = 1.0f;

    /**
     * Kept so the bone lookup below uses the very model instance the superclass renders with; the
     * private constructor exists to hand one instance to both.
     */
    private final SummonedTarotCardModel cardModel;

    public SummonedTarotCardRenderer(EntityRendererProvider.Context context) {
        this(context, new SummonedTarotCardModel());
    }

    private SummonedTarotCardRenderer(EntityRendererProvider.Context context, SummonedTarotCardModel cardModel) {
        super(context, cardModel);
        this.cardModel = cardModel;
        withScale(0.75f);
        this.f_114477_ = 0.0f;
    }

    @Override
    public void m_7392_(SummonedTarotCardEntity card, float entityYaw, float partialTick,
                        PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        super.m_7392_(card, entityYaw, partialTick, poseStack, buffers, packedLight);

        CoreGeoBone locator = cardModel.getAnimationProcessor().getBone("trail_locator");
        // The trail is skipped when the bone is missing or is not a GeoBone, because only GeoBone
        // exposes a world position.
        if (!(locator instanceof GeoBone trackedLocator)) return;

        Vector3d worldPosition = trackedLocator.getWorldPosition();
        Vec3 attachment = new Vec3(worldPosition.x, worldPosition.y, worldPosition.z);
        // The point is recorded before the history is read in the next call, so the positions
        // passed to the trail already include this frame's attachment.
        card.recordClientTrailPoint(attachment);
        SmoothMinionTrail.render(card.getClientTrailPositions(), attachment,
                card.m_20318_(partialTick), partialTick, poseStack, buffers,
                TRAIL_RED, TRAIL_GREEN, TRAIL_BLUE, 0.052);
    }
}
