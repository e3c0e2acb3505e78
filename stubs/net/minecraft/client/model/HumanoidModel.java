// Stand-in for Minecraft's net.minecraft.client.model.HumanoidModel, not the real class: only what Summonity uses.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.List;
import java.util.function.Function;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart f_102808_, f_102809_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_;
    public boolean f_102817_;
    public float f_102818_;

    public HumanoidModel(ModelPart root) { this(root, RenderType::m_110446_); }
    public HumanoidModel(ModelPart root, Function<ResourceLocation, RenderType> renderType) {
        super(renderType);
        f_102808_ = root.m_171324_("head");
        f_102809_ = root.m_171324_("hat");
        f_102810_ = root.m_171324_("body");
        f_102811_ = root.m_171324_("right_arm");
        f_102812_ = root.m_171324_("left_arm");
        f_102813_ = root.m_171324_("right_leg");
        f_102814_ = root.m_171324_("left_leg");
    }

    protected List<ModelPart> parts() { return List.of(f_102808_, f_102809_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_); }

    public void m_8009_(boolean visible) { for (ModelPart p : parts()) p.f_104207_ = visible; }

    // Copies pose and flags from this model onto the given one (arms, legs, head, body follow the wearer).
    public void m_102872_(HumanoidModel<?> model) {
        model.f_102608_ = f_102608_;
        model.f_102609_ = f_102609_;
        model.f_102610_ = f_102610_;
        model.f_102817_ = f_102817_;
        model.f_102818_ = f_102818_;
        List<ModelPart> from = parts(), to = model.parts();
        for (int i = 0; i < from.size(); i++) to.get(i).m_104315_(from.get(i));
    }

    /**
     * Only turns the head and swings the limbs; the real model also poses crouching, riding, held
     * arms, attacks and the idle arm bob.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        f_102808_.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        f_102808_.f_104203_ = headPitch * ((float) Math.PI / 180F);
        f_102809_.m_104315_(f_102808_);
        float swing = (float) Math.cos(limbSwing * 0.6662F) * limbSwingAmount;
        f_102811_.f_104203_ = swing;
        f_102812_.f_104203_ = -swing;
        f_102813_.f_104203_ = -1.4F * swing;
        f_102814_.f_104203_ = 1.4F * swing;
    }

    /**
     * Draws every part at full size whatever f_102610_ holds; the real model scales the head and
     * body for a young entity.
     */
    @Override
    public void m_7695_(PoseStack pose, VertexConsumer out, int light, int overlay, float r, float g, float b, float a) {
        for (ModelPart p : parts()) p.m_104306_(pose, out, light, overlay, r, g, b, a);
    }
}
