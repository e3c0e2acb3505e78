// Stand-in for GeckoLib's software.bernie.geckolib.model.GeoModel, not the real class: only what Summonity uses.
package software.bernie.geckolib.model;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;

public abstract class GeoModel<T extends GeoAnimatable> {
    private static final Map<ResourceLocation, BakedGeoModel> BAKED = new ConcurrentHashMap<>();
    private final AnimationProcessor<T> processor = new AnimationProcessor<>();

    public abstract ResourceLocation getModelResource(T animatable);
    public abstract ResourceLocation getTextureResource(T animatable);
    public abstract ResourceLocation getAnimationResource(T animatable);

    // Reads (once) the geometry file; throws IllegalStateException when it is not on the classpath.
    public BakedGeoModel getBakedModel(ResourceLocation location) {
        BakedGeoModel model = BAKED.computeIfAbsent(location, BakedGeoModel::load);
        processor.setActiveModel(model);
        return model;
    }

    public Optional<GeoBone> getBone(String name) { return Optional.ofNullable((GeoBone) processor.getBone(name)); }
    public AnimationProcessor<T> getAnimationProcessor() { return processor; }
    public RenderType getRenderType(T animatable, ResourceLocation texture) { return RenderType.m_110458_(texture); }

    // One frame: bones back to rest, the controllers run on the animatable's clock, then the model's own hook.
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> state) {
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        double tick = animatable.getTick(animatable) + state.getPartialTick();
        state.animationTick = tick;
        state.setData(DataTickets.TICK, (float) tick);
        processor.preAnimationSetup();
        processor.tickAnimation(animatable, manager, tick, state, Animation.library(getAnimationResource(animatable)));
        setCustomAnimations(animatable, instanceId, state);
    }

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {}
}
