// Stand-in for Minecraft's net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer, not the real class: only what Summonity uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class BlockEntityWithoutLevelRenderer {
    protected final BlockEntityRenderDispatcher blockEntityRenderDispatcher;
    protected final EntityModelSet entityModelSet;

    public BlockEntityWithoutLevelRenderer(BlockEntityRenderDispatcher dispatcher, EntityModelSet models) {
        blockEntityRenderDispatcher = dispatcher; entityModelSet = models;
    }
    // With the client's dispatcher and models when a client is installed, fresh ones otherwise.
    public BlockEntityWithoutLevelRenderer() {
        this(net.minecraft.client.Minecraft.m_91087_() != null ? net.minecraft.client.Minecraft.m_91087_().m_167982_() : new BlockEntityRenderDispatcher(),
                net.minecraft.client.Minecraft.m_91087_() != null ? net.minecraft.client.Minecraft.m_91087_().m_167973_() : new EntityModelSet());
    }

    // The vanilla one draws chests, shields and skulls; Summonity's items draw through their own override.
    public void m_108829_(ItemStack stack, ItemDisplayContext context, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {}
}
