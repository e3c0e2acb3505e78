// Stand-in for Minecraft's net.minecraft.client.renderer.entity.ItemRenderer, not the real class: only what Summonity uses.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;
import org.joml.Matrix4f;

// No baked item models: an item with a custom renderer (IClientItemExtensions) is drawn by it; any other item
// is drawn as a flat two-sided quad with its item texture. Every call is recorded.
public class ItemRenderer {
    public record RenderedItem(ItemStack stack, ItemDisplayContext context, Matrix4f pose, int light, int overlay, boolean custom) {}

    private final List<RenderedItem> rendered = new ArrayList<>();

    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
                          MultiBufferSource buffers, Level level, int seed) {
        if (stack.m_41619_()) return;
        BlockEntityWithoutLevelRenderer custom = IClientItemExtensions.of(stack).getCustomRenderer();
        // Whether an item is custom depends here on its renderer differing from the default one;
        // the game checks the baked model's built-in-renderer flag instead.
        boolean isCustom = custom != null && custom != IClientItemExtensions.DEFAULT.getCustomRenderer();
        rendered.add(new RenderedItem(stack, context, new Matrix4f(pose.m_85850_().m_252922_()), light, overlay, isCustom));
        if (isCustom) {
            pose.m_85836_();
            pose.m_252880_(-0.5F, -0.5F, -0.5F);
            custom.m_108829_(stack, context, pose, buffers, light, overlay);
            pose.m_85849_();
            return;
        }
        // The texture path is built from the registry name, with a barrier texture when the item
        // has none; the game draws the item's baked model instead, with its layers and enchantment
        // glint.
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        ResourceLocation texture = id == null ? ResourceLocation.fromNamespaceAndPath("minecraft", "textures/item/barrier.png")
                : ResourceLocation.fromNamespaceAndPath(id.toString().split(":", 2)[0], "textures/item/" + id.toString().split(":", 2)[1] + ".png");
        VertexConsumer out = buffers.m_6299_(RenderType.m_110458_(texture));
        Matrix4f m = pose.m_85850_().m_252922_();
        float[][] quad = {{-0.5F, -0.5F, 0, 1}, {0.5F, -0.5F, 1, 1}, {0.5F, 0.5F, 1, 0}, {-0.5F, 0.5F, 0, 0}};
        for (int side = 0; side < 2; side++) {
            for (int i = 0; i < 4; i++) {
                float[] c = quad[side == 0 ? i : 3 - i];
                out.m_252986_(m, c[0], c[1], 0.0F).m_85950_(1, 1, 1, 1).m_7421_(c[2], c[3]).m_86008_(overlay).m_85969_(light)
                        .m_252939_(pose.m_85850_().m_252943_(), 0, 0, side == 0 ? 1 : -1).m_5752_();
            }
        }
    }

    // Drawn in a GUI slot: recorded with the GUI context.
    public void renderGuiItem(ItemStack stack, PoseStack pose, MultiBufferSource buffers) {
        m_269128_(stack, ItemDisplayContext.GUI, 0xF000F0, net.minecraft.client.renderer.texture.OverlayTexture.f_118083_, pose, buffers, null, 0);
    }

    public List<RenderedItem> rendered() { return Collections.unmodifiableList(rendered); }
    public void clearRecorded() { rendered.clear(); }
}
