// Stand-in for GeckoLib's software.bernie.geckolib.core.animatable.GeoAnimatable, not the real class: only what Summonity uses.
package software.bernie.geckolib.core.animatable;

import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;

public interface GeoAnimatable {
    void registerControllers(AnimatableManager.ControllerRegistrar controllers);
    AnimatableInstanceCache getAnimatableInstanceCache();
    // The animation clock in ticks for the given object (an entity's tick count; 0 when it has none).
    default double getTick(Object object) { return 0; }
}
