// Stand-in for Minecraft's net.minecraft.client.renderer.block.BlockRenderDispatcher, not the real class: only what Summonity uses.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;
import org.joml.Matrix4f;

// No baked block models: a block is drawn as a full unit cube in the cutout type, and each call is recorded.
public class BlockRenderDispatcher {
    public record RenderedBlock(BlockState state, Matrix4f pose, int light, int overlay) {}

    private static final ModelPart.Cube UNIT_CUBE = new ModelPart.Cube(0, 0, 0, 0, 0, 16, 16, 16, 0, 0, 0, false, 64, 32);
    private final List<RenderedBlock> rendered = new ArrayList<>();

    public void renderSingleBlock(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay,
                                  ModelData data, RenderType renderType) {
        rendered.add(new RenderedBlock(state, new Matrix4f(pose.m_85850_().m_252922_()), light, overlay));
        VertexConsumer out = buffers.m_6299_(renderType != null ? renderType : RenderType.m_110463_());
        UNIT_CUBE.m_171332_(pose.m_85850_(), out, light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    public List<RenderedBlock> rendered() { return Collections.unmodifiableList(rendered); }
    public void clearRecorded() { rendered.clear(); }
}
