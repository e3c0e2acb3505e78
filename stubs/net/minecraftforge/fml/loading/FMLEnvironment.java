// Stand-in for Forge's net.minecraftforge.fml.loading.FMLEnvironment, not the real class: only what Summonity uses.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** Set by the stand-in launcher before the mod is constructed. */
    public static Dist dist = Dist.DEDICATED_SERVER;
}
