// Stand-in for Minecraft's net.minecraft.world.item.CreativeModeTabs, not the real class: only what Summonity uses.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    // The vanilla spawn-eggs tab, which the mod's tab is placed after.
    public static final ResourceKey<CreativeModeTab> f_256797_ =
            ResourceKey.m_135785_(Registries.f_279569_, ResourceLocation.fromNamespaceAndPath("minecraft", "spawn_eggs"));

    private CreativeModeTabs() {}
}
