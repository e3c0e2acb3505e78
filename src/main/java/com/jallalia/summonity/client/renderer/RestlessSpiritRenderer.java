/*
 * Draws the restless spirit with no model. Each frame it records the spirit's interpolated
 * position into its client trail and renders a cyan tapering trail through SmoothMinionTrail. It
 * then draws two nested glowing diamonds before the base renderer runs. The spirit's visual alpha
 * fades the trail width and both diamonds together.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.entity.RestlessSpiritEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public final class RestlessSpiritRenderer extends EntityRenderer<RestlessSpiritEntity> {
    public RestlessSpiritRenderer(final EntityRendererProvider.Context context) { super(context); this.f_114477_ = 0.0F; }

    @Override
    public void m_7392_(final RestlessSpiritEntity spirit, final float yaw, final float partialTick, final PoseStack pose, final MultiBufferSource buffer, final int packedLight) {
        final float alpha = spirit.getVisualAlpha(partialTick); final Vec3 position = spirit.m_20318_(partialTick);
        spirit.recordClientTrailPoint(position);
        // The trail radius scales with alpha, so at alpha 0.5 it starts at 0.045 instead of 0.09.
        // The same position serves as both origin and current point, so ring offsets are relative
        // to the spirit.
        SmoothMinionTrail.render(spirit.getClientTrailPositions(), position, position, partialTick, pose, buffer, 0.35f, 0.82f, 1f, 0.09D * alpha);
        renderSoul(pose, buffer, spirit.f_19797_ + partialTick, alpha);
        super.m_7392_(spirit, yaw, partialTick, pose, buffer, packedLight);
    }

    private static void renderSoul(final PoseStack pose, final MultiBufferSource buffer, final float age, final float alpha) {
        // Size pulses with age between 0.105 and 0.155. The outer diamond is 1.8 times that size
        // at 65% alpha, which gives a larger, fainter blue halo around the pale core.
        final float size = 0.13F + (float) Math.sin(age * 0.7F) * 0.025F;
        final Matrix4f matrix = pose.m_85850_().m_252922_(); final VertexConsumer consumer = buffer.m_6299_(RenderType.m_110502_());
        diamond(consumer, matrix, size * 1.8F, 0.15F, 0.55F, 1f, alpha * 0.65F);
        diamond(consumer, matrix, size, 0.75F, 0.95F, 1f, alpha);
    }

    /**
     * Emits eight vertices as two four-vertex shapes. One lies in the x–y plane (top, right,
     * bottom, left) and one in the y–z plane (top, front, bottom, back), so the diamond shows from
     * more than one side.
     */
    private static void diamond(final VertexConsumer consumer, final Matrix4f matrix, final float s, final float r, final float g, final float b, final float a) {
        vertex(consumer, matrix, 0, s, 0, r, g, b, a); vertex(consumer, matrix, s, 0, 0, r, g, b, a);
        vertex(consumer, matrix, 0, -s, 0, r, g, b, a); vertex(consumer, matrix, -s, 0, 0, r, g, b, a);
        vertex(consumer, matrix, 0, s, 0, r, g, b, a); vertex(consumer, matrix, 0, 0, s, r, g, b, a);
        vertex(consumer, matrix, 0, -s, 0, r, g, b, a); vertex(consumer, matrix, 0, 0, -s, r, g, b, a);
    }

    private static void vertex(final VertexConsumer consumer, final Matrix4f matrix, final float x, final float y, final float z, final float r, final float g, final float b, final float a) { consumer.m_252986_(matrix, x, y, z).m_85950_(r, g, b, a).m_5752_(); }

    @Override
    public ResourceLocation m_5478_(final RestlessSpiritEntity entity) { return InventoryMenu.f_39692_; }
}
