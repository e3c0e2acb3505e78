// Stand-in for GeckoLib's software.bernie.geckolib.renderer.GeoEntityRenderer, not the real class: only what Summonity uses.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector4f;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected final GeoModel<T> model;
    protected T animatable;
    protected float scaleWidth = 1, scaleHeight = 1;
    protected Matrix4f entityRenderTranslations = new Matrix4f();
    private int framesRendered;

    public GeoEntityRenderer(EntityRendererProvider.Context renderManager, GeoModel<T> model) {
        super(renderManager);
        this.model = model;
    }

    @Override public GeoModel<T> getGeoModel() { return model; }
    @Override public T getAnimatable() { return animatable; }
    @Override public List<GeoRenderLayer<T>> getRenderLayers() { return renderLayers; }
    @Override public long getInstanceId(T animatable) { return animatable.m_19879_(); }
    @Override public ResourceLocation m_5478_(T animatable) { return model.getTextureResource(animatable); }
    public float getScaleWidth() { return scaleWidth; }
    public float getScaleHeight() { return scaleHeight; }
    public int framesRendered() { return framesRendered; }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> renderLayer) { renderLayers.add(renderLayer); return this; }
    public GeoEntityRenderer<T> withScale(float scale) { return withScale(scale, scale); }
    public GeoEntityRenderer<T> withScale(float scaleWidth, float scaleHeight) { this.scaleWidth = scaleWidth; this.scaleHeight = scaleHeight; return this; }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        this.animatable = entity;
        defaultRender(poseStack, entity, bufferSource, null, null, entityYaw, partialTick, packedLight);
        framesRendered++;
        super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer,
                          boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        entityRenderTranslations = new Matrix4f(poseStack.m_85850_().m_252922_());
        poseStack.m_85841_(scaleWidth, scaleHeight, scaleWidth);
    }

    @Override
    public void actuallyRender(PoseStack poseStack, T animatable, BakedGeoModel model, net.minecraft.client.renderer.RenderType renderType,
                               MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick,
                               int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        poseStack.m_85836_();
        LivingEntity living = animatable instanceof LivingEntity l ? l : null;
        float bodyYaw = living != null ? lerpDegrees(partialTick, living.f_20884_, living.f_20883_) : lerpDegrees(partialTick, animatable.f_19859_, animatable.m_146908_());
        float headYaw = living != null ? lerpDegrees(partialTick, living.f_20886_, living.f_20885_) : bodyYaw;
        float netHeadYaw = wrapDegrees(headYaw - bodyYaw);
        float headPitch = animatable.f_19860_ + (animatable.m_146909_() - animatable.f_19860_) * partialTick;
        float ageInTicks = animatable.f_19797_ + partialTick;
        applyRotations(animatable, poseStack, ageInTicks, bodyYaw, partialTick);
        // Walk speed from the last tick's horizontal movement, as the vanilla walk animation measures it.
        double dx = animatable.m_20185_() - animatable.f_19854_, dz = animatable.m_20189_() - animatable.f_19856_;
        float limbSwingAmount = living != null ? Math.min(1.0F, (float) Math.sqrt(dx * dx + dz * dz) * 4.0F) : 0;
        float limbSwing = ageInTicks * limbSwingAmount;
        boolean isMoving = !(limbSwingAmount > -0.15F && limbSwingAmount < 0.15F);
        if (!isReRender) {
            AnimationState<T> state = new AnimationState<>(animatable, limbSwing, limbSwingAmount, partialTick, isMoving);
            state.setData(DataTickets.ENTITY_MODEL_DATA, new EntityModelData(false, false, -netHeadYaw, -headPitch));
            this.model.handleAnimations(animatable, getInstanceId(animatable), state);
        }
        poseStack.m_252880_(0, 0.01F, 0);
        GeoRenderer.super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, isReRender, partialTick,
                packedLight, packedOverlay, red, green, blue, alpha);
        poseStack.m_85849_();
    }

    // Turns the model to face the body's yaw.
    protected void applyRotations(T animatable, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTick) {
        poseStack.m_252781_(new Quaternionf().rotationY((float) Math.toRadians(180.0F - rotationYaw)));
    }

    // World position of a tracked bone: its pivot relative to where the entity's render started, plus the entity's position.
    @Override
    public void trackBone(PoseStack poseStack, T animatable, GeoBone bone, float partialTick) {
        Matrix4f local = new Matrix4f(entityRenderTranslations).invert().mul(poseStack.m_85850_().m_252922_());
        Vector4f p = local.transform(new Vector4f(bone.getPivotX() / 16f, bone.getPivotY() / 16f, bone.getPivotZ() / 16f, 1));
        Vec3 at = animatable.m_20318_(partialTick);
        bone.setWorldPosition(at.f_82479_ + p.x, at.f_82480_ + p.y, at.f_82481_ + p.z);
    }

    private static float lerpDegrees(float delta, float from, float to) { return from + delta * wrapDegrees(to - from); }
    private static float wrapDegrees(float value) {
        float f = value % 360.0F;
        if (f >= 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }
}
