// Stand-in for GeckoLib's software.bernie.geckolib.util.GeckoLibUtil, not the real class: only what Summonity uses.
package software.bernie.geckolib.util;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animatable.instance.SimpleAnimatableInstanceCache;

public final class GeckoLibUtil {
    private GeckoLibUtil() {}
    public static AnimatableInstanceCache createInstanceCache(GeoAnimatable animatable) { return new SimpleAnimatableInstanceCache(animatable); }
}
