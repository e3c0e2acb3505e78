/*
 * Draws the summoned spider with the vanilla SpiderModel and spider texture through MobRenderer
 * rather than GeckoLib. m_7546_ applies SCALE, 0.5, on all three axes to each spider, and m_5478_
 * returns the same texture for every spider.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.entity.SummonedSpiderEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.SpiderModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public final class SummonedSpiderRenderer extends MobRenderer<SummonedSpiderEntity, SpiderModel<SummonedSpiderEntity>> {
    private static final float SCALE = 0.5F;
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "minecraft",
            "textures/entity/spider/spider.png"
    );

    public SummonedSpiderRenderer(EntityRendererProvider.Context context) {
        // The model is baked once from ModelLayers.f_171245_ here and shared by all spiders this
        // renderer draws.
        super(context, new SpiderModel<>(context.m_174023_(ModelLayers.f_171245_)), 0.2F);
    }

    @Override
    protected void m_7546_(SummonedSpiderEntity spider, PoseStack poseStack, float partialTick) {
        // The scale is the same for every spider; changing SCALE resizes them all.
        poseStack.m_85841_(SCALE, SCALE, SCALE);
    }

    @Override
    public ResourceLocation m_5478_(SummonedSpiderEntity spider) {
        return TEXTURE;
    }
}
