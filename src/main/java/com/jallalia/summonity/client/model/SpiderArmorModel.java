/*
 * Builds a humanoid armor layer with spider legs and toggles which pieces are drawn for a slot.
 * createBodyLayer defines the base parts as empty wrappers and nests the armor cubes under them.
 * The constructor hands the baked root to HumanoidModel, and the field initializers then read the
 * eight armor children back by name. showOnly repeats the slot switch found in StandardArmorModel,
 * since this class extends HumanoidModel directly rather than that base.
 */
package com.jallalia.summonity.client.model;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

/**
 * Spider armor: a helmet, a body piece with six spider legs (three per side), arm, leg and boot pieces.
 * Built on top of vanilla {@link HumanoidModel}; {@link #showOnly} picks which pieces are drawn per slot.
 */
public final class SpiderArmorModel extends HumanoidModel<LivingEntity> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("summonity", "spider_armor"), "main");

    /**
     * Each lookup relies on super(root) having set the inherited part and on createBodyLayer
     * placing the named child under that same part. armorLeftLeg and armorLeftBoot share one
     * parent, as do the right pair.
     */
    private final ModelPart armorHead = f_102808_.m_171324_("armorHead");
    private final ModelPart armorBody = f_102810_.m_171324_("armorBody");
    private final ModelPart armorRightArm = f_102811_.m_171324_("armorRightArm");
    private final ModelPart armorLeftArm = f_102812_.m_171324_("armorLeftArm");
    private final ModelPart armorLeftLeg = f_102814_.m_171324_("armorLeftLeg");
    private final ModelPart armorLeftBoot = f_102814_.m_171324_("armorLeftBoot");
    private final ModelPart armorRightLeg = f_102813_.m_171324_("armorRightLeg");
    private final ModelPart armorRightBoot = f_102813_.m_171324_("armorRightBoot");

    public SpiderArmorModel(ModelPart root) {
        super(root);
    }

    public void showOnly(EquipmentSlot slot) {
        // Clearing runs first so that flags set by an earlier call for another slot are not
        // carried over; the switch then turns on only what the given slot needs.
        this.m_8009_(false);

        this.armorHead.f_104207_ = false;
        this.armorBody.f_104207_ = false;
        this.armorRightArm.f_104207_ = false;
        this.armorLeftArm.f_104207_ = false;
        this.armorLeftLeg.f_104207_ = false;
        this.armorLeftBoot.f_104207_ = false;
        this.armorRightLeg.f_104207_ = false;
        this.armorRightBoot.f_104207_ = false;

        switch (slot) {
            case HEAD -> {
                this.f_102808_.f_104207_ = true;
                this.armorHead.f_104207_ = true;
            }
            // CHEST turns on the body wrapper and both arm wrappers together, so the chest piece
            // includes the sleeves and, through armorBody, all six legs.
            case CHEST -> {
                this.f_102810_.f_104207_ = true;
                this.f_102811_.f_104207_ = true;
                this.f_102812_.f_104207_ = true;
                this.armorBody.f_104207_ = true;
                this.armorRightArm.f_104207_ = true;
                this.armorLeftArm.f_104207_ = true;
            }
            case LEGS -> {
                this.f_102814_.f_104207_ = true;
                this.f_102813_.f_104207_ = true;
                this.armorLeftLeg.f_104207_ = true;
                this.armorRightLeg.f_104207_ = true;
            }
            // FEET sets the same leg wrappers as LEGS, so only the boot flags decide that the boot
            // cubes are shown instead of the leg cubes.
            case FEET -> {
                this.f_102814_.f_104207_ = true;
                this.f_102813_.f_104207_ = true;
                this.armorLeftBoot.f_104207_ = true;
                this.armorRightBoot.f_104207_ = true;
            }
            // Any slot other than the four armor slots leaves all eight armor flags false after
            // the reset.
            default -> {
            }
        }
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();

        // Plain model-part wrappers carry no geometry; only the armor pieces below do.

        PartDefinition head = partdefinition.m_171599_("head", CubeListBuilder.m_171558_(), PartPose.f_171404_);

        // The head and body pieces use a CubeDeformation of 0.5F, while the arm, leg and boot
        // pieces below use 0.35F.
        head.m_171599_("armorHead", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.5F)), PartPose.f_171404_);

        // hat gets no cubes and no children, unlike the other base wrappers.
        partdefinition.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.f_171404_);

        PartDefinition body = partdefinition.m_171599_("body", CubeListBuilder.m_171558_(), PartPose.f_171404_);

        PartDefinition armorBody = body.m_171599_("armorBody", CubeListBuilder.m_171558_().m_171514_(28, 28).m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.5F)), PartPose.f_171404_);

        // rightLegs is an empty pivot under armorBody at (-3.0, -8.25, 2.75). leftLegs below uses
        // the same offset with x flipped to 3.0 and adds 3.1416F as its fifth pose value, so the
        // two sides are built as counterparts.
        PartDefinition rightLegs = armorBody.m_171599_("rightLegs", CubeListBuilder.m_171558_(), PartPose.m_171419_(-3.0F, -8.25F, 2.75F));

        // Each spider leg is an empty holder with two identical boxes, r1 and r2, placed by their
        // own poses. leg1 sits at the pivot itself, while leg2 and leg3 are shifted by 18.0 and
        // 19.0 and tilted by 0.3054F and -0.3054F.
        PartDefinition leg1 = rightLegs.m_171599_("leg1", CubeListBuilder.m_171558_(), PartPose.f_171404_);

        leg1.m_171599_("leg1_r1", CubeListBuilder.m_171558_().m_171514_(0, 44).m_171481_(-1.0F, -2.0F, -1.0F, 2.0F, 2.0F, 9.0F), PartPose.m_171423_(-8.75F, 17.0F, 0.75F, 0.1309F, 0.7418F, 0.0F));

        leg1.m_171599_("leg1_r2", CubeListBuilder.m_171558_().m_171514_(0, 44).m_171481_(-1.0F, -2.0F, -1.0F, 2.0F, 2.0F, 9.0F), PartPose.m_171423_(0.0F, 16.0F, 0.0F, 0.0F, -0.5236F, 0.0F));

        PartDefinition leg2 = rightLegs.m_171599_("leg2", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.0F, 18.0F, 0.0F, 0.3054F, 0.0F, 0.0F));

        leg2.m_171599_("leg2_r1", CubeListBuilder.m_171558_().m_171514_(0, 44).m_171481_(-1.0F, -2.0F, -1.0F, 2.0F, 2.0F, 9.0F), PartPose.m_171423_(-9.25F, -11.45F, 2.4F, -0.5672F, 1.0472F, 0.0F));

        leg2.m_171599_("leg2_r2", CubeListBuilder.m_171558_().m_171514_(0, 44).m_171481_(-1.0F, -2.0F, -1.0F, 2.0F, 2.0F, 9.0F), PartPose.m_171423_(0.0F, -5.0F, 0.0F, 0.3054F, -0.5236F, 0.0F));

        PartDefinition leg3 = rightLegs.m_171599_("leg3", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.0F, 19.0F, 0.0F, -0.3054F, 0.0F, 0.0F));

        leg3.m_171599_("leg3_r1", CubeListBuilder.m_171558_().m_171514_(0, 44).m_171481_(-1.0F, -2.0F, -1.0F, 2.0F, 2.0F, 9.0F), PartPose.m_171423_(-9.55F, 5.1F, 2.9F, 0.3491F, 1.0472F, 0.0F));

        leg3.m_171599_("leg3_r2", CubeListBuilder.m_171558_().m_171514_(0, 44).m_171481_(-1.0F, -2.0F, -1.0F, 2.0F, 2.0F, 9.0F), PartPose.m_171423_(0.0F, 0.0F, 0.0F, -0.3491F, -0.5236F, 0.0F));

        PartDefinition leftLegs = armorBody.m_171599_("leftLegs", CubeListBuilder.m_171558_(), PartPose.m_171423_(3.0F, -8.25F, 2.75F, 0.0F, 3.1416F, 0.0F));

        // The left-side boxes begin at -8.0 instead of -1.0 in the third coordinate, and leg4 to
        // leg6 flip the signs of the matching right-leg rotation values.
        PartDefinition leg4 = leftLegs.m_171599_("leg4", CubeListBuilder.m_171558_(), PartPose.f_171404_);

        leg4.m_171599_("leg4_r1", CubeListBuilder.m_171558_().m_171514_(0, 44).m_171481_(-1.0F, -2.0F, -8.0F, 2.0F, 2.0F, 9.0F), PartPose.m_171423_(-9.0F, 15.0F, -0.75F, 0.1309F, -0.7418F, 0.0F));

        leg4.m_171599_("leg4_r2", CubeListBuilder.m_171558_().m_171514_(0, 44).m_171481_(-1.0F, -2.0F, -8.0F, 2.0F, 2.0F, 9.0F), PartPose.m_171423_(0.0F, 16.0F, 0.0F, 0.0F, 0.5236F, 0.0F));

        // leg5 and leg6 swap the tilt signs of leg2 and leg3, giving -0.3054F and 0.3054F, so the
        // tilt order is reversed on this side.
        PartDefinition leg5 = leftLegs.m_171599_("leg5", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.0F, 18.0F, 0.0F, -0.3054F, 0.0F, 0.0F));

        leg5.m_171599_("leg5_r1", CubeListBuilder.m_171558_().m_171514_(0, 44).m_171481_(-1.0F, -2.0F, -8.0F, 2.0F, 2.0F, 9.0F), PartPose.m_171423_(-10.25F, -10.2F, -2.4F, 0.3491F, -1.0472F, 0.0F));

        leg5.m_171599_("leg5_r2", CubeListBuilder.m_171558_().m_171514_(0, 44).m_171481_(-1.0F, -2.0F, -8.0F, 2.0F, 2.0F, 9.0F), PartPose.m_171423_(0.0F, -5.0F, 0.0F, -0.3054F, 0.5236F, 0.0F));

        PartDefinition leg6 = leftLegs.m_171599_("leg6", CubeListBuilder.m_171558_(), PartPose.m_171423_(0.0F, 19.0F, 0.0F, 0.3054F, 0.0F, 0.0F));

        leg6.m_171599_("leg6_r1", CubeListBuilder.m_171558_().m_171514_(0, 44).m_171481_(-1.0F, -2.0F, -8.0F, 2.0F, 2.0F, 9.0F), PartPose.m_171423_(-8.05F, 6.1F, -2.9F, -0.5672F, -1.0472F, 0.0F));

        leg6.m_171599_("leg6_r2", CubeListBuilder.m_171558_().m_171514_(0, 44).m_171481_(-1.0F, -2.0F, -8.0F, 2.0F, 2.0F, 9.0F), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.3491F, 0.5236F, 0.0F));

        // The arm wrappers sit at x -5.0 and 5.0. The arm boxes start at -3.0 and -1.0 with the
        // same 4.0, spanning -3 to 1 and -1 to 3, which mirror each other about the wrapper pivot.
        PartDefinition rightArm = partdefinition.m_171599_("right_arm", CubeListBuilder.m_171558_(), PartPose.m_171419_(-5.0F, 2.0F, 0.0F));

        rightArm.m_171599_("armorRightArm", CubeListBuilder.m_171558_().m_171514_(44, 9).m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.35F)), PartPose.f_171404_);

        PartDefinition leftArm = partdefinition.m_171599_("left_arm", CubeListBuilder.m_171558_(), PartPose.m_171419_(5.0F, 2.0F, 0.0F));

        leftArm.m_171599_("armorLeftArm", CubeListBuilder.m_171558_().m_171514_(44, 9).m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.35F)), PartPose.f_171404_);

        // Each leg wrapper holds both a leg cube and a boot cube, and showOnly toggles them
        // separately for the LEGS and FEET slots.
        PartDefinition leftLeg = partdefinition.m_171599_("left_leg", CubeListBuilder.m_171558_(), PartPose.m_171419_(1.9F, 12.0F, 0.0F));

        leftLeg.m_171599_("armorLeftLeg", CubeListBuilder.m_171558_().m_171514_(35, 46).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 8.0F, 4.0F, new CubeDeformation(0.35F)), PartPose.f_171404_);

        leftLeg.m_171599_("armorLeftBoot", CubeListBuilder.m_171558_().m_171514_(15, 51).m_171488_(-2.0F, 7.0F, -3.0F, 4.0F, 5.0F, 6.0F, new CubeDeformation(0.35F)), PartPose.f_171404_);

        PartDefinition rightLeg = partdefinition.m_171599_("right_leg", CubeListBuilder.m_171558_(), PartPose.m_171419_(-1.9F, 12.0F, 0.0F));

        rightLeg.m_171599_("armorRightLeg", CubeListBuilder.m_171558_().m_171514_(35, 46).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 8.0F, 4.0F, new CubeDeformation(0.35F)), PartPose.f_171404_);

        rightLeg.m_171599_("armorRightBoot", CubeListBuilder.m_171558_().m_171514_(15, 51).m_171488_(-2.0F, 7.0F, -3.0F, 4.0F, 5.0F, 6.0F, new CubeDeformation(0.35F)), PartPose.f_171404_);

        return LayerDefinition.m_171565_(meshdefinition, 64, 64);
    }
}
