/*
 * Draws the miniature sun item through GeckoLib's item renderer with its model, a 0.75 scale and
 * an emissive glow-mask layer. The render override adds an extra pose step, but only when the item
 * is drawn in the GUI display context.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.client.model.MiniatureSunItemModel;
import com.jallalia.summonity.item.MiniatureSunItem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public final class MiniatureSunItemRenderer extends GeoItemRenderer<MiniatureSunItem> {

    private static final ResourceLocation GLOW_MASK = ResourceLocation.fromNamespaceAndPath("summonity", "textures/entity/miniature_sun_glowmask.png");

    public MiniatureSunItemRenderer() {
        super(new MiniatureSunItemModel());

        withScale(0.75F);
        addRenderLayer(new EmissiveMaskLayer<>(this, GLOW_MASK));
    }

    @Override
    public RenderType getRenderType(MiniatureSunItem animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        // The texture passes straight through to the render type. The animatable, buffer source
        // and partial tick are ignored.
        return RenderType.m_110452_(texture);
    }

    @Override
    public void m_108829_(ItemStack itemStack, ItemDisplayContext displayContext, PoseStack poseStack,
                          MultiBufferSource buffer, int packedLight, int packedOverlay) {
        // The call here and its matching call after super bracket the GUI-only (0.125, 0.125, 0)
        // pose step, so every other display context renders with the pose as it was passed.
        poseStack.m_85836_();

        if (displayContext == ItemDisplayContext.GUI) {
            poseStack.m_85837_(0.125, 0.125, 0);
        }

        super.m_108829_(itemStack, displayContext, poseStack, buffer, packedLight, packedOverlay);

        poseStack.m_85849_();
    }
}
