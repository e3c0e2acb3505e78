/*
 * Builds and draws a soul whip segment from a single box part. createLayer defines the mesh with
 * one child named "segment", the constructor keeps that child from the baked root, and m_7695_
 * renders only it. The box arguments match LeatherWhipSegmentModel exactly, and the two classes
 * differ only in the layer name and in the two ints passed to m_171565_.
 */
package com.jallalia.summonity.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public final class SoulWhipSegmentModel extends Model {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("summonity", "soul_whip_segment"), "main");

    private final ModelPart segment;

    public SoulWhipSegmentModel(ModelPart root) {
        super(RenderType::m_110458_);
        this.segment = root.m_171324_("segment");
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_(
                "segment",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171481_(-1.0F, -2.0F, -1.0F, 2.0F, 4.0F, 2.0F),
                PartPose.f_171404_
        );
        // This passes 8 and 6 where the leather segment passes 16 and 16; the box arguments and
        // the m_171514_(0, 0) call are identical, so this pair is the only change.
        return LayerDefinition.m_171565_(mesh, 8, 6);
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertices, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        segment.m_104306_(poseStack, vertices, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
