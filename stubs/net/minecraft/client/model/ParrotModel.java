// Stand-in for Minecraft's net.minecraft.client.model.ParrotModel, not the real class: only what Summonity uses.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.animal.Parrot;

public class ParrotModel extends EntityModel<Parrot> {
    private final ModelPart root, head, leftWing, rightWing;

    public ParrotModel(ModelPart root) {
        this.root = root;
        head = root.m_171324_("head");
        leftWing = root.m_171324_("left_wing");
        rightWing = root.m_171324_("right_wing");
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition r = mesh.m_171576_();
        r.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(2, 8).m_171481_(-1.5F, 0, -1.5F, 3, 6, 3), PartPose.m_171423_(0, 16.5F, -3, 0.4937F, 0, 0));
        r.m_171599_("tail", CubeListBuilder.m_171558_().m_171514_(22, 1).m_171481_(-1.5F, -1, -1, 3, 4, 1), PartPose.m_171423_(0, 21.07F, 1.16F, 1.015F, 0, 0));
        r.m_171599_("left_wing", CubeListBuilder.m_171558_().m_171514_(19, 8).m_171481_(-0.5F, 0, -1.5F, 1, 5, 3), PartPose.m_171423_(1.5F, 16.94F, -2.76F, -0.6981F, -(float) Math.PI, 0));
        r.m_171599_("right_wing", CubeListBuilder.m_171558_().m_171514_(19, 8).m_171481_(-0.5F, 0, -1.5F, 1, 5, 3), PartPose.m_171423_(-1.5F, 16.94F, -2.76F, -0.6981F, -(float) Math.PI, 0));
        // The head is one cube with no children; the real model hangs the beak and feather parts
        // from it.
        r.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(2, 2).m_171481_(-1, -1.5F, -1, 2, 3, 2), PartPose.m_171419_(0, 15.69F, -2.76F));
        r.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(14, 18).m_171481_(-0.5F, 0, -0.5F, 1, 2, 1), PartPose.m_171419_(1, 22, -1.05F));
        r.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(14, 18).m_171481_(-0.5F, 0, -0.5F, 1, 2, 1), PartPose.m_171419_(-1, 22, -1.05F));
        return LayerDefinition.m_171565_(mesh, 32, 32);
    }

    /**
     * Flaps the wings on every call whatever the parrot is doing; the real model picks its pose by
     * state, such as sitting, flying, dancing or riding a shoulder.
     */
    @Override
    public void m_6973_(Parrot entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        head.f_104203_ = headPitch * ((float) Math.PI / 180F);
        head.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        float flap = (float) Math.sin(ageInTicks * 0.6F) * 0.3F;
        leftWing.f_104205_ = -0.0873F - flap;
        rightWing.f_104205_ = 0.0873F + flap;
    }

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer out, int light, int overlay, float r, float g, float b, float a) {
        root.m_104306_(pose, out, light, overlay, r, g, b, a);
    }
}
