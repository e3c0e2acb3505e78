/*
 * Draws the constellation celestial entity through ConstellationWhipRenderer.renderCelestial, with
 * a size that wobbles over time and swells as the fuse runs out. Each frame it works out the
 * interpolated age, the camera's offset from the entity and a radius, then passes them with the
 * current pose to that shared routine. The parent render call runs afterwards.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.entity.ConstellationCelestialEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public final class ConstellationCelestialRenderer extends EntityRenderer<ConstellationCelestialEntity> {
    public ConstellationCelestialRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(ConstellationCelestialEntity celestial, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        float age = celestial.f_19797_ + partialTick;
        float fuseTicks = celestial.getFuseTicks();
        // Zero until the last 5 ticks of the fuse, then rises by 0.2 per tick with no upper limit;
        // with 40 fuse ticks and an age of 37.5 it is 0.5.
        float detonation = Math.max(0.0F, (age - (fuseTicks - 5.0F)) / 5.0F);
        // The sine term wobbles the size by ±0.08, and each unit of detonation adds 0.65; at
        // detonation 0.5 and peak wobble the factor is 1.405, giving a radius of 0.21 × 1.405 ≈
        // 0.295.
        double pulse = 1.0D + Math.sin(age * 0.75D) * 0.08D + detonation * 0.65D;
        Vec3 renderPosition = celestial.m_20318_(partialTick);
        // Camera position minus the interpolated entity position gives the camera relative to the
        // entity, matching the pose, whose origin is the entity.
        Vec3 camera = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_().m_82546_(renderPosition);
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        VertexConsumer vertices = buffers.m_6299_(RenderType.m_110502_());

        ConstellationWhipRenderer.renderCelestial(vertices, pose, Vec3.f_82478_, camera, 0.21D * pulse);
        super.m_7392_(celestial, entityYaw, partialTick, poseStack, buffers, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(ConstellationCelestialEntity celestial) {
        return InventoryMenu.f_39692_;
    }
}
