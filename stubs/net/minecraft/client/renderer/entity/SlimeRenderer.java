// Stand-in for Minecraft's net.minecraft.client.renderer.entity.SlimeRenderer, not the real class: only what Summonity uses.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.SlimeModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Slime;

public class SlimeRenderer extends MobRenderer<Slime, SlimeModel<Slime>> {
    private static final ResourceLocation SLIME_LOCATION = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/slime/slime.png");

    public SlimeRenderer(EntityRendererProvider.Context context) {
        super(context, new SlimeModel<>(context.m_174023_(ModelLayers.SLIME)), 0.25F);
        SlimeModel<Slime> outer = new SlimeModel<>(context.m_174023_(ModelLayers.SLIME_OUTER));
        m_115326_(new RenderLayer<>(this) {
            @Override
            public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, Slime entity, float limbSwing, float limbSwingAmount,
                                float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
                // Drawn even for an invisible slime, which the game's outer layer skips.
                outer.m_7695_(pose, buffers.m_6299_(RenderType.m_110473_(m_117347_(entity))), light,
                        net.minecraft.client.renderer.texture.OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
            }
        });
    }

    // Size from the slime's box: a size-n slime is 0.52 * n wide.
    private static int size(Slime slime) { return Math.max(1, (int) Math.round(slime.m_20191_().m_82362_() / 0.52D)); }

    @Override
    public void m_7392_(Slime slime, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        f_114477_ = 0.25F * size(slime);
        super.m_7392_(slime, yaw, partialTick, pose, buffers, light);
    }

    @Override
    protected void m_7546_(Slime slime, PoseStack pose, float partialTick) {
        pose.m_85841_(0.999F, 0.999F, 0.999F);
        pose.m_252880_(0.0F, 0.001F, 0.0F);
        // Scaled by size only; the game also stretches the slime by its squish.
        float s = size(slime);
        pose.m_85841_(s, s, s);
    }

    @Override public ResourceLocation m_5478_(Slime slime) { return SLIME_LOCATION; }
}
