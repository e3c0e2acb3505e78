// Stand-in for GeckoLib's software.bernie.geckolib.core.animation.AnimatableManager, not the real class: only what Summonity uses.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();
    private double lastUpdateTime = -1;

    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        List<AnimationController<? extends GeoAnimatable>> list = new ArrayList<>();
        animatable.registerControllers(new ControllerRegistrar(list));
        for (AnimationController<? extends GeoAnimatable> c : list) controllers.put(c.getName(), (AnimationController<T>) c);
    }

    public Map<String, AnimationController<T>> getAnimationControllers() { return Collections.unmodifiableMap(controllers); }
    public AnimationController<T> getController(String name) { return controllers.get(name); }
    public void updatedAt(double time) { lastUpdateTime = time; }

    // True when the controller exists and knows the triggerable animation.
    public boolean tryTriggerAnimation(String controllerName, String animName) {
        // Both trigger methods report success as a boolean here. GeckoLib's manager runs the same
        // lookups, but its versions return nothing.
        AnimationController<T> c = controllers.get(controllerName);
        return c != null && c.tryTriggerAnimation(animName);
    }
    public boolean tryTriggerAnimation(String animName) {
        for (AnimationController<T> c : controllers.values()) if (c.tryTriggerAnimation(animName)) return true;
        return false;
    }

    public static final class ControllerRegistrar {
        private final List<AnimationController<? extends GeoAnimatable>> controllers;

        public ControllerRegistrar(List<AnimationController<? extends GeoAnimatable>> controllers) { this.controllers = controllers; }
        public ControllerRegistrar add(AnimationController<?>... controllers) {
            for (AnimationController<?> c : controllers) {
                if (this.controllers.stream().anyMatch(o -> o.getName().equals(c.getName())))
                    throw new IllegalArgumentException("Duplicate animation controller name: " + c.getName());
                this.controllers.add(c);
            }
            return this;
        }
        public ControllerRegistrar remove(String name) { controllers.removeIf(c -> c.getName().equals(name)); return this; }
        public List<AnimationController<? extends GeoAnimatable>> controllers() { return controllers; }
    }
}
