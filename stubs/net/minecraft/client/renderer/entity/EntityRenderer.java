// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderer, not the real class: only what Summonity uses.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher f_114476_;
    private final Font font;
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        f_114476_ = context.m_174022_();
        font = context.m_174028_();
    }

    // Culling: the entity's culling box against the camera frustum.
    public boolean m_5523_(T entity, Frustum frustum, double camX, double camY, double camZ) {
        return frustum.m_113029_(entity.m_6921_());
    }

    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int packedLight) {}

    public abstract ResourceLocation m_5478_(T entity);

    protected int m_6086_(T entity, BlockPos pos) { return 0; }
    protected int m_114508_(T entity, BlockPos pos) { return 15; }
    // Block light in bits 4-7, sky light in bits 20-23, as the light texture packs them.
    public final int m_114505_(T entity, float partialTick) {
        BlockPos pos = new BlockPos((int) Math.floor(entity.m_20185_()), (int) Math.floor(entity.m_20186_()), (int) Math.floor(entity.m_20189_()));
        return m_6086_(entity, pos) << 4 | m_114508_(entity, pos) << 20;
    }

    public float shadowRadius() { return f_114477_; }
}
