/*
 * Defines the mesh for a humanoid-worn armor set. Each limb is an empty part at its usual pivot,
 * with the armor boxes hung beneath it as children so they follow that limb. CubeDeformation
 * inflates every box so the armor sits just outside the body it covers: 0.5 for the helmet and
 * body, 0.35 for the arms, legs and boots. The static createBodyLayer holds all of the geometry,
 * and SnifferArmorModel returns the same definition unchanged.
 */
package com.jallalia.summonity.client.model;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * Obsidian armor: a helmet, a body piece, arm, leg and boot pieces, laid out as SpiderArmorModel's
 * without the spider legs. {@link StandardArmorModel#showOnly} picks which pieces are drawn per slot.
 */
public final class ObsidianArmorModel extends StandardArmorModel {
    /**
     * Identifies this model's layer as "summonity:obsidian_armor" with layer name "main".
     * SnifferArmorModel shares the geometry but registers under its own id.
     */
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("summonity", "obsidian_armor"), "main");

    public ObsidianArmorModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // HumanoidModel looks up head, hat, body, both arms and both legs at the root; the wrappers
        // carry no geometry, only the armor children do.
        PartDefinition head = partdefinition.m_171599_("head", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        // The 8x8x8 helmet box starts at -4,-8,-4, so it is centred on the head pivot and rises 8
        // units above it. The 0.5 inflation on each side makes it 9 units wide.
        head.m_171599_("armorHead", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.5F)), PartPose.f_171404_);
        // The hat part is added empty so that it exists where the humanoid lookup expects it.
        // Nothing is drawn for it.
        partdefinition.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.f_171404_);

        PartDefinition body = partdefinition.m_171599_("body", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        // The 8x12x4 body box hangs down from the body pivot and is centred front to back (-2 to
        // 2).
        body.m_171599_("armorBody", CubeListBuilder.m_171558_().m_171514_(28, 28).m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.5F)), PartPose.f_171404_);

        // The arm pivots sit at x -5 and 5. The right box starts at -3 and the left at -1, so each
        // 4-wide box spans -3..1 or -1..3 and reaches 3 units outward from its own pivot.
        PartDefinition rightArm = partdefinition.m_171599_("right_arm", CubeListBuilder.m_171558_(), PartPose.m_171419_(-5.0F, 2.0F, 0.0F));
        rightArm.m_171599_("armorRightArm", CubeListBuilder.m_171558_().m_171514_(44, 9).m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.35F)), PartPose.f_171404_);

        PartDefinition leftArm = partdefinition.m_171599_("left_arm", CubeListBuilder.m_171558_(), PartPose.m_171419_(5.0F, 2.0F, 0.0F));
        leftArm.m_171599_("armorLeftArm", CubeListBuilder.m_171558_().m_171514_(44, 9).m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.35F)), PartPose.f_171404_);

        // The legs pivot at x ±1.9, y 12. The leg box covers 0 to 8 below the pivot. The boot
        // covers 7 to 12, so it overlaps the leg by 1, and it is 6 deep (-3 to 3), so it juts out
        // at front and back.
        PartDefinition leftLeg = partdefinition.m_171599_("left_leg", CubeListBuilder.m_171558_(), PartPose.m_171419_(1.9F, 12.0F, 0.0F));
        leftLeg.m_171599_("armorLeftLeg", CubeListBuilder.m_171558_().m_171514_(35, 46).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 8.0F, 4.0F, new CubeDeformation(0.35F)), PartPose.f_171404_);
        leftLeg.m_171599_("armorLeftBoot", CubeListBuilder.m_171558_().m_171514_(15, 51).m_171488_(-2.0F, 7.0F, -3.0F, 4.0F, 5.0F, 6.0F, new CubeDeformation(0.35F)), PartPose.f_171404_);

        // The right leg repeats the left leg's offsets exactly; its boxes are centred on the
        // pivot, so only the pivot's x sign differs.
        PartDefinition rightLeg = partdefinition.m_171599_("right_leg", CubeListBuilder.m_171558_(), PartPose.m_171419_(-1.9F, 12.0F, 0.0F));
        rightLeg.m_171599_("armorRightLeg", CubeListBuilder.m_171558_().m_171514_(35, 46).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 8.0F, 4.0F, new CubeDeformation(0.35F)), PartPose.f_171404_);
        rightLeg.m_171599_("armorRightBoot", CubeListBuilder.m_171558_().m_171514_(15, 51).m_171488_(-2.0F, 7.0F, -3.0F, 4.0F, 5.0F, 6.0F, new CubeDeformation(0.35F)), PartPose.f_171404_);

        return LayerDefinition.m_171565_(meshdefinition, 64, 64);
    }
}
