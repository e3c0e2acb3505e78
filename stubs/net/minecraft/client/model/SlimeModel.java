// Stand-in for Minecraft's net.minecraft.client.model.SlimeModel, not the real class: only what Summonity uses.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.Entity;

public class SlimeModel<T extends Entity> extends EntityModel<T> {
    private final ModelPart root;

    public SlimeModel(ModelPart root) { this.root = root; }

    /**
     * The inner layer here has only the cube and two eyes; Minecraft's inner slime layer also has
     * a one-unit mouth part, so code that looks up "mouth" on this model fails.
     */
    public static LayerDefinition createInnerBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.m_171576_().m_171599_("cube", CubeListBuilder.m_171558_().m_171514_(0, 16).m_171481_(-3, 17, -3, 6, 6, 6), PartPose.f_171404_);
        mesh.m_171576_().m_171599_("right_eye", CubeListBuilder.m_171558_().m_171514_(32, 0).m_171481_(-3.25F, 18, -3.5F, 2, 2, 2), PartPose.f_171404_);
        mesh.m_171576_().m_171599_("left_eye", CubeListBuilder.m_171558_().m_171514_(32, 4).m_171481_(1.25F, 18, -3.5F, 2, 2, 2), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }
    public static LayerDefinition createOuterBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.m_171576_().m_171599_("cube", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-4, 16, -4, 8, 8, 8), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    @Override public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {}

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer out, int light, int overlay, float r, float g, float b, float a) {
        root.m_104306_(pose, out, light, overlay, r, g, b, a);
    }
}
