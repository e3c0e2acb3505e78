// Stand-in for Minecraft's net.minecraft.client.model.ShulkerBulletModel, not the real class: only what Summonity uses.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.Entity;

/**
 * Extends EntityModel directly, where the real class is a HierarchicalModel, so this stub has no
 * root() accessor; the boxes and rotations match the real model.
 */
public class ShulkerBulletModel<T extends Entity> extends EntityModel<T> {
    private final ModelPart root, main;

    public ShulkerBulletModel(ModelPart root) { this.root = root; this.main = root.m_171324_("main"); }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.m_171576_().m_171599_("main", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171481_(-4, -4, -1, 8, 8, 2)
                .m_171514_(0, 10).m_171481_(-1, -4, -4, 2, 8, 8)
                .m_171514_(20, 0).m_171481_(-4, -1, -4, 8, 2, 8), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        main.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        main.f_104203_ = headPitch * ((float) Math.PI / 180F);
    }

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer out, int light, int overlay, float r, float g, float b, float a) {
        root.m_104306_(pose, out, light, overlay, r, g, b, a);
    }
}
