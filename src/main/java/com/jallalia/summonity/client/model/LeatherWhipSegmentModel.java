/*
 * Defines a leather whip segment built from one box and draws it. createLayer builds a mesh whose
 * root holds a single child named "segment". The constructor keeps that child from the baked root,
 * and m_7695_ hands every draw call to it. LAYER_LOCATION is the key that pairs this layer
 * definition with the constructor.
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

public final class LeatherWhipSegmentModel extends Model {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("summonity", "leather_whip_segment"), "main");

    private final ModelPart segment;

    public LeatherWhipSegmentModel(ModelPart root) {
        super(RenderType::m_110458_);
        // The string must equal the name createLayer gives the part, or the lookup targets a part
        // that was never built.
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
        return LayerDefinition.m_171565_(mesh, 16, 16);
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertices, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Light, overlay and the four color factors pass through unchanged, so any tint comes from
        // the caller.
        segment.m_104306_(poseStack, vertices, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
