/*
 * Base for humanoid armor models that toggle which armor pieces are drawn for a given equipment
 * slot. Each field reads a named armor child from one of the inherited base parts, so the root a
 * subclass passes in must nest armorHead, armorBody and the others under the matching base parts.
 * showOnly is final, which gives every subclass the same slot rules.
 */
package com.jallalia.summonity.client.model;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

/**
 * Shared base for armor models: only swaps which armor pieces are drawn
 * per slot. No custom geometry.
 */
public abstract class StandardArmorModel extends HumanoidModel<LivingEntity> {
    /**
     * Java runs these initializers after super(root) returns, so the inherited part fields are
     * already set when each child is read.
     */
    private final ModelPart armorHead = f_102808_.m_171324_("armorHead");
    private final ModelPart armorBody = f_102810_.m_171324_("armorBody");
    private final ModelPart armorRightArm = f_102811_.m_171324_("armorRightArm");
    private final ModelPart armorLeftArm = f_102812_.m_171324_("armorLeftArm");
    private final ModelPart armorLeftLeg = f_102814_.m_171324_("armorLeftLeg");
    private final ModelPart armorLeftBoot = f_102814_.m_171324_("armorLeftBoot");
    private final ModelPart armorRightLeg = f_102813_.m_171324_("armorRightLeg");
    private final ModelPart armorRightBoot = f_102813_.m_171324_("armorRightBoot");

    protected StandardArmorModel(ModelPart root) {
        super(root);
    }

    public final void showOnly(EquipmentSlot slot) {
        // Everything is cleared before the switch, so a piece set for an earlier slot does not
        // stay set when the model is reused for another.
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
            // LEGS and FEET set the same two leg wrappers, so only the leg flags versus the boot
            // flags tell the two slots apart.
            case FEET -> {
                this.f_102814_.f_104207_ = true;
                this.f_102813_.f_104207_ = true;
                this.armorLeftBoot.f_104207_ = true;
                this.armorRightBoot.f_104207_ = true;
            }
            // Any other slot leaves all eight armor flags false after the reset.
            default -> {
            }
        }
    }
}
