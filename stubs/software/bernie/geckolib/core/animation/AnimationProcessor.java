// Stand-in for GeckoLib's software.bernie.geckolib.core.animation.AnimationProcessor, not the real class: only what Summonity uses.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

// Holds the bones of the model last baked for rendering and runs an animatable's controllers each frame.
public class AnimationProcessor<T extends GeoAnimatable> {
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();
    private BakedGeoModel activeModel;

    public void setActiveModel(BakedGeoModel model) {
        if (model == activeModel) return;
        activeModel = model;
        bones.clear();
        bones.putAll(model.bonesByName());
    }
    public BakedGeoModel getActiveModel() { return activeModel; }

    public CoreGeoBone getBone(String name) { return bones.get(name); }

    public void preAnimationSetup() { for (GeoBone b : bones.values()) b.resetToRest(); }

    public void tickAnimation(T animatable, AnimatableManager<T> manager, double tick, AnimationState<T> state, Map<String, Animation> clips) {
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) controller.process(state, tick, clips);
        manager.updatedAt(tick);
    }
}
