// Stand-in for Minecraft's net.minecraft.client.renderer.entity.ShulkerBulletRenderer, not the real class: only what Summonity uses.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import net.minecraft.client.model.ShulkerBulletModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.projectile.ShulkerBullet;

public class ShulkerBulletRenderer extends EntityRenderer<ShulkerBullet> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/shulker/spark.png");
    private final ShulkerBulletModel<ShulkerBullet> model;

    public ShulkerBulletRenderer(EntityRendererProvider.Context context) {
        super(context);
        model = new ShulkerBulletModel<>(context.m_174023_(ModelLayers.SHULKER_BULLET));
    }

    @Override protected int m_6086_(ShulkerBullet bullet, net.minecraft.core.BlockPos pos) { return 15; }

    // The spark spins with age; an opaque core and a larger translucent shell.
    @Override
    public void m_7392_(ShulkerBullet bullet, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        float age = bullet.f_19797_ + partialTick;
        pose.m_252880_(0.0F, 0.15F, 0.0F);
        pose.m_252781_(Axis.f_252436_.m_252977_((float) Math.sin(age * 0.1F) * 180.0F));
        pose.m_252781_(Axis.f_252529_.m_252977_((float) Math.cos(age * 0.1F) * 180.0F));
        pose.m_252781_(Axis.f_252403_.m_252977_((float) Math.sin(age * 0.15F) * 360.0F));
        pose.m_85841_(-0.5F, -0.5F, 0.5F);
        // Yaw and pitch go in as 0, where the game passes the bullet's interpolated yaw and pitch.
        model.m_6973_(bullet, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        model.m_7695_(pose, buffers.m_6299_(model.m_103119_(TEXTURE)), light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        pose.m_85841_(1.5F, 1.5F, 1.5F);
        model.m_7695_(pose, buffers.m_6299_(RenderType.m_110473_(TEXTURE)), light, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 0.15F);
        pose.m_85849_();
        super.m_7392_(bullet, yaw, partialTick, pose, buffers, light);
    }

    @Override public ResourceLocation m_5478_(ShulkerBullet bullet) { return TEXTURE; }
}
