/*
 * Renders the shulkling bullet by handing both drawing and texture lookup to a
 * ShulkerBulletRenderer built from the same context. The bullet therefore looks exactly as that
 * renderer draws it, and the bullet type must fit that renderer's parameter type for these calls
 * to compile.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.entity.ShulklingBulletEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ShulkerBulletRenderer;
import net.minecraft.resources.ResourceLocation;

public final class ShulklingBulletRenderer extends EntityRenderer<ShulklingBulletEntity> {
    /**
     * Built once in the constructor and reused for every bullet frame.
     */
    private final ShulkerBulletRenderer delegate;

    public ShulklingBulletRenderer(final EntityRendererProvider.Context context) {
        super(context);
        this.delegate = new ShulkerBulletRenderer(context);
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(final ShulklingBulletEntity bullet, final float yaw,
                        final float partialTick, final PoseStack pose,
                        final MultiBufferSource buffer, final int packedLight) {
        this.delegate.m_7392_(bullet, yaw, partialTick, pose, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(final ShulklingBulletEntity bullet) {
        return this.delegate.m_5478_(bullet);
    }
}
