/*
 * Defines a spinal whip segment made of two planes grouped under one part named "bone", and draws
 * that group. createLayer builds bone as an empty holder with plane_a and plane_b as its children.
 * The constructor keeps only bone, and m_7695_ renders it, which carries both planes with it. The
 * extra grouping level means the constructor looks up "bone" rather than "segment" as the other
 * whip segments do.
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

public final class SpinalWhipSegmentModel extends Model {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("summonity", "spinal_whip_segment"), "main");

    private final ModelPart bone;

    public SpinalWhipSegmentModel(ModelPart root) {
        super(RenderType::m_110458_);
        this.bone = root.m_171324_("bone");
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // bone gets an empty cube list, so it holds no geometry of its own and serves only as the
        // parent that the constructor fetches.
        PartDefinition bone = root.m_171599_("bone", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        // plane_a and plane_b use the same box arguments and differ only in the first m_171514_
        // value, 0 versus 6, and in plane_b's rotated pose.
        bone.m_171599_(
                "plane_a",
                CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171481_(-1.5F, -8.0F, 0.0F, 3.0F, 16.0F, 0.0F),
                PartPose.f_171404_
        );
        // Second flat plane turned 90 degrees to form a cross with the first
        bone.m_171599_(
                "plane_b",
                CubeListBuilder.m_171558_()
                        .m_171514_(6, 0).m_171481_(-1.5F, -8.0F, 0.0F, 3.0F, 16.0F, 0.0F),
                PartPose.m_171430_(0.0F, 1.5707964F, 0.0F)
        );
        return LayerDefinition.m_171565_(mesh, 16, 16);
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertices, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        bone.m_104306_(poseStack, vertices, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
