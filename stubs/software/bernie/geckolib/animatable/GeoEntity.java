// Stand-in for GeckoLib's software.bernie.geckolib.animatable.GeoEntity, not the real class: only what Summonity uses.
package software.bernie.geckolib.animatable;

import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;

public interface GeoEntity extends GeoAnimatable {
    @Override default double getTick(Object entity) { return ((Entity) entity).f_19797_; }

    // Starts a triggerable animation on the named controller (both sides share the manager here).
    default void triggerAnim(String controllerName, String animName) {
        AnimatableManager<?> manager = getAnimatableInstanceCache().getManagerForId(((Entity) this).m_19879_());
        manager.tryTriggerAnimation(controllerName, animName);
    }
}
