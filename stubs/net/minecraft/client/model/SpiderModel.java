// Stand-in for Minecraft's net.minecraft.client.model.SpiderModel, not the real class: only what Summonity uses.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.Entity;

public class SpiderModel<T extends Entity> extends EntityModel<T> {
    private final ModelPart root, head;
    private final ModelPart[] legs = new ModelPart[8];

    public SpiderModel(ModelPart root) {
        this.root = root;
        this.head = root.m_171324_("head");
        for (int i = 0; i < 8; i++) legs[i] = root.m_171324_((i % 2 == 0 ? "right_" : "left_") + "leg_" + i);
    }

    // Head, neck, abdomen and eight legs, sized like a spider (my own layout of the parts).
    public static LayerDefinition createSpiderBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(32, 4).m_171481_(-4, -4, -8, 8, 8, 8), PartPose.m_171419_(0, 15, -3));
        root.m_171599_("body0", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-3, -3, -3, 6, 6, 6), PartPose.m_171419_(0, 15, 0));
        root.m_171599_("body1", CubeListBuilder.m_171558_().m_171514_(0, 12).m_171481_(-5, -4, -6, 10, 8, 12), PartPose.m_171419_(0, 15, 9));
        for (int i = 0; i < 8; i++) {
            boolean right = i % 2 == 0;
            CubeListBuilder leg = CubeListBuilder.m_171558_().m_171514_(18, 0)
                    .m_171481_(right ? -15 : -1, -1, -1, 16, 2, 2);
            float z = 2 - (i / 2);
            // Legs are named right_leg_0 to left_leg_7 here, so a lookup by Minecraft's leg names
            // such as right_hind_leg or left_front_leg throws NoSuchElementException from
            // m_171324_ on this model.
            root.m_171599_((right ? "right_" : "left_") + "leg_" + i, leg, PartPose.m_171419_(right ? -4 : 4, 15, z));
        }
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    public ModelPart root() { return root; }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        head.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        head.f_104203_ = headPitch * ((float) Math.PI / 180F);
        for (int i = 0; i < 8; i++) {
            float phase = (i / 2) * (float) Math.PI / 2;
            float side = i % 2 == 0 ? 1 : -1;
            // One formula gives every leg the same π/4 z tilt; Minecraft sets each pair's rest
            // angles separately, with a smaller tilt on the two middle pairs.
            legs[i].f_104204_ = side * ((float) Math.PI / 8 * (1.5F - i / 2)) + (float) Math.cos(limbSwing * 1.3324F + phase) * 0.4F * limbSwingAmount;
            legs[i].f_104205_ = side * ((float) Math.PI / 4) + Math.abs((float) Math.sin(limbSwing * 0.6662F + phase) * 0.4F) * limbSwingAmount;
        }
    }

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer out, int light, int overlay, float r, float g, float b, float a) {
        root.m_104306_(pose, out, light, overlay, r, g, b, a);
    }
}
