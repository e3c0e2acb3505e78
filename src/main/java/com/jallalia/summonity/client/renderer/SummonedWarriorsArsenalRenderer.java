/*
 * Draws a summoned sword as an item model instead of a mesh, choosing one of nine registry ids by
 * the entity's sword index and orienting the blade each frame. The render method picks an aim
 * direction by priority: the attack target while dashing, the velocity while returning to orbit, a
 * client focus target, and otherwise the entity's own interpolated yaw and pitch. pointTipAtTarget
 * and getPlayerLookDirection turn those into a unit vector. rotateTipTowards aligns the model's
 * diagonal tip axis with it, and applyDrillSpin twists the blade around that axis.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.entity.SummonedWarriorsArsenalEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class SummonedWarriorsArsenalRenderer extends EntityRenderer<SummonedWarriorsArsenalEntity> {
    /**
     * Indexed directly by getSwordIndex with no bounds check, so the entity's index must stay
     * within 0 to 8.
     */
    private static final ResourceLocation[] SWORD_IDS = {
            ResourceLocation.fromNamespaceAndPath("terramity", "exodium_sword"),
            ResourceLocation.fromNamespaceAndPath("terramity", "reverium_sword"),
            ResourceLocation.fromNamespaceAndPath("terramity", "hellspec_sword"),
            ResourceLocation.fromNamespaceAndPath("terramity", "conductite_sword"),
            ResourceLocation.fromNamespaceAndPath("terramity", "dimlite_sword"),
            ResourceLocation.fromNamespaceAndPath("terramity", "virentium_sword"),
            ResourceLocation.fromNamespaceAndPath("terramity", "cosmilite_sword"),
            ResourceLocation.fromNamespaceAndPath("terramity", "iridium_sword"),
            ResourceLocation.fromNamespaceAndPath("terramity", "void_sword")
    };
    /**
     * The blade of the item model runs along the x–y diagonal, so rotations map this normalized
     * (1, 1, 0), about (0.707, 0.707, 0), onto the aim direction.
     */
    private static final Vector3f MODEL_TIP_AXIS = new Vector3f(1.0f, 1.0f, 0.0f).normalize();

    private final ItemRenderer itemRenderer;

    public SummonedWarriorsArsenalRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemRenderer = context.m_174025_();
        this.f_114477_ = 0.0f;
    }

    @Override
    public void m_7392_(SummonedWarriorsArsenalEntity entity, float entityYaw, float partialTicks,
                        PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        Item swordItem = ForgeRegistries.ITEMS.getValue(SWORD_IDS[entity.getSwordIndex()]);
        // Without an item nothing is drawn this frame, and the superclass call at the end is
        // skipped as well.
        if (swordItem == null) return;

        // An attack target counts only while dashing; otherwise the return, focus and look cases
        // below decide the aim.
        Entity target = entity.isDashing() ? entity.getClientAttackTarget() : null;
        Entity focusTarget = entity.getClientFocusTarget();
        // Pushed so the aim rotation, spin and scale stay local to the sword and are popped before
        // the superclass call.
        poseStack.m_85836_();
        if (target != null) {
            pointTipAtTarget(entity, target, partialTicks, poseStack);
        } else if (entity.isReturningToOrbit() && entity.m_20184_().m_82556_() > 1.0e-6) {
            Vec3 returnDirection = entity.m_20184_().m_82541_();
            rotateTipTowards(poseStack,
                    new Vector3f((float) returnDirection.f_82479_,
                            (float) returnDirection.f_82480_,
                            (float) returnDirection.f_82481_));
        } else if (focusTarget != null) {
            pointTipAtTarget(entity, focusTarget, partialTicks, poseStack);
        } else {
            rotateTipTowards(poseStack, getPlayerLookDirection(entity, partialTicks));
        }
        // Added after the aim rotation, so in pose-stack order it turns the model around its own
        // tip axis first and the tip keeps pointing where it was aimed.
        applyDrillSpin(entity, partialTicks, poseStack);
        poseStack.m_85841_(1.1f, 1.1f, 1.1f);
        itemRenderer.m_269128_(new ItemStack(swordItem), ItemDisplayContext.NONE, packedLight,
                OverlayTexture.f_118083_, poseStack, buffer, entity.m_9236_(), entity.m_19879_());
        poseStack.m_85849_();

        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    private void pointTipAtTarget(SummonedWarriorsArsenalEntity sword, Entity target,
                                  float partialTicks, PoseStack poseStack) {
        double swordX = Mth.m_14139_(partialTicks, sword.f_19790_, sword.m_20185_());
        double swordY = Mth.m_14139_(partialTicks, sword.f_19791_, sword.m_20186_());
        double swordZ = Mth.m_14139_(partialTicks, sword.f_19792_, sword.m_20189_());
        double targetX = Mth.m_14139_(partialTicks, target.f_19790_, target.m_20185_());
        // Both positions are interpolated between the previous and current tick, and the aim goes
        // to half the target's height rather than its feet.
        double targetY = Mth.m_14139_(partialTicks, target.f_19791_, target.m_20186_()) + target.m_20206_() * 0.5;
        double targetZ = Mth.m_14139_(partialTicks, target.f_19792_, target.m_20189_());
        Vec3 direction = new Vec3(targetX - swordX, targetY - swordY, targetZ - swordZ);
        // A target at the sword's own position gives no direction, so the pose is left unrotated.
        if (direction.m_82556_() < 1.0e-6) return;

        Vec3 aim = direction.m_82541_();
        rotateTipTowards(poseStack, new Vector3f((float) aim.f_82479_, (float) aim.f_82480_, (float) aim.f_82481_));
    }

    private void rotateTipTowards(PoseStack poseStack, Vector3f direction) {
        // rotationTo builds the shortest-arc rotation that carries the tip axis onto the
        // direction; both vectors arrive here at unit length.
        poseStack.m_252781_(new Quaternionf().rotationTo(MODEL_TIP_AXIS, direction));
    }

    private void applyDrillSpin(SummonedWarriorsArsenalEntity sword, float partialTicks, PoseStack poseStack) {
        // 24 degrees per tick; at 20 ticks a second that is 480 degrees, about 1.33 turns a
        // second, with partial ticks keeping the spin smooth between ticks.
        float spin = (float) Math.toRadians((sword.f_19797_ + partialTicks) * 24.0f);
        poseStack.m_252781_(new Quaternionf().rotationAxis(spin,
                MODEL_TIP_AXIS.x, MODEL_TIP_AXIS.y, MODEL_TIP_AXIS.z));
    }

    private Vector3f getPlayerLookDirection(SummonedWarriorsArsenalEntity sword, float partialTicks) {
        float yaw = Mth.m_14189_(partialTicks, sword.f_19859_, sword.m_146908_());
        float pitch = Mth.m_14179_(partialTicks, sword.f_19860_, sword.m_146909_());
        double yawRadians = Math.toRadians(yaw);
        double pitchRadians = Math.toRadians(pitch);
        double horizontal = Math.cos(pitchRadians);
        // Converts yaw and pitch to a look vector: yaw 0 with pitch 0 gives (0, 0, 1), yaw 90
        // gives (-1, 0, 0), and pitch 90 gives straight down, (0, -1, 0).
        return new Vector3f(
                (float) (-Math.sin(yawRadians) * horizontal),
                (float) -Math.sin(pitchRadians),
                (float) (Math.cos(yawRadians) * horizontal)
        ).normalize();
    }

    @Override
    public ResourceLocation m_5478_(SummonedWarriorsArsenalEntity entity) {
        // The sword drawing above never calls this; the location matters only to code that asks
        // the renderer for a texture.
        return InventoryMenu.f_39692_;
    }
}
