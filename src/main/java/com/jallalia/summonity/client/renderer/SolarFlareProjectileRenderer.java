/*
 * Renders the solar flare projectile with GeckoLib at 0.28 scale and reuses the miniature sun's
 * glow-mask texture as an emissive layer. It then draws an orange trail from the projectile's
 * recorded client positions. The light override returns 15 for any flare and position, and the
 * trail radius is a fixed 0.12.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.client.model.SolarFlareProjectileModel;
import com.jallalia.summonity.entity.SolarFlareProjectileEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class SolarFlareProjectileRenderer extends GeoEntityRenderer<SolarFlareProjectileEntity> {
    private static final ResourceLocation GLOW_MASK = ResourceLocation.fromNamespaceAndPath("summonity", "textures/entity/miniature_sun_glowmask.png");

    public SolarFlareProjectileRenderer(final EntityRendererProvider.Context context) {
        super(context, new SolarFlareProjectileModel());
        withScale(0.28F);
        addRenderLayer(new EmissiveMaskLayer<>(this, GLOW_MASK));
        f_114477_ = 0.0F;
    }

    @Override
    protected int m_6086_(final SolarFlareProjectileEntity flare, final BlockPos position) { return 15; }

    @Override
    public RenderType getRenderType(final SolarFlareProjectileEntity animatable, final ResourceLocation texture, final MultiBufferSource bufferSource, final float partialTick) { return RenderType.m_110452_(texture); }

    @Override
    public void m_7392_(final SolarFlareProjectileEntity flare, final float entityYaw, final float partialTick, final PoseStack pose, final MultiBufferSource buffer, final int packedLight) {
        // The model is drawn first. The interpolated position is then recorded, and the trail is
        // rendered relative to that same position, which serves as both origin and current point.
        super.m_7392_(flare, entityYaw, partialTick, pose, buffer, packedLight);
        final Vec3 position = flare.m_20318_(partialTick);
        flare.recordClientTrailPoint(position);
        SmoothMinionTrail.render(flare.getClientTrailPositions(), position, position, partialTick, pose, buffer, 1f, 0.33f, 0.06f, 0.12D);
    }
}
