// Stand-in for Terramity's net.mcreator.terramity.TerramityMod, not the real class: only what Summonity uses.
package net.mcreator.terramity;

import net.mcreator.terramity.init.TerramityModItems;
import net.mcreator.terramity.init.TerramityModSounds;
import net.minecraftforge.eventbus.api.IEventBus;

// Terramity is not loaded as a mod here: the launcher hands its mod bus to register() so its registries fill.
public final class TerramityMod {
    private TerramityMod() {}
    public static final String MODID = "terramity";

    public static void register(IEventBus modBus) {
        TerramityModItems.REGISTRY.register(modBus);
        TerramityModSounds.REGISTRY.register(modBus);
    }
}
