// Stand-in for GeckoLib's software.bernie.geckolib.animatable.GeoItem, not the real class: only what Summonity uses.
package software.bernie.geckolib.animatable;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoItem extends GeoAnimatable {
    Set<GeoAnimatable> SYNCED = Collections.synchronizedSet(new LinkedHashSet<>());

    // Marks the item as one whose animations the server may trigger.
    static void registerSyncedAnimatable(GeoAnimatable animatable) { SYNCED.add(animatable); }

    // Items have no tick count of their own: the client level's game time is their clock.
    @Override default double getTick(Object itemStack) {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        return mc != null && mc.f_91073_ != null ? mc.f_91073_.m_46467_() : 0;
    }
}
