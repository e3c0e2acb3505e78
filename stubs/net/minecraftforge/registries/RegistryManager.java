// Stand-in for Forge's net.minecraftforge.registries.RegistryManager, not the real class: only what Summonity uses.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// Every stand-in registry, made on first request; kept in the order they were made.
public final class RegistryManager {
    private static final Map<ResourceLocation, ForgeRegistry<?>> REGISTRIES = new LinkedHashMap<>();

    private RegistryManager() {}

    @SuppressWarnings("unchecked")
    public static synchronized <V> ForgeRegistry<V> get(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) REGISTRIES.computeIfAbsent(key.location(), id -> new ForgeRegistry<>((ResourceKey<Registry<V>>) key));
    }

    public static synchronized ForgeRegistry<?> get(ResourceLocation registryName) { return REGISTRIES.get(registryName); }

    public static synchronized List<ForgeRegistry<?>> all() { return new ArrayList<>(REGISTRIES.values()); }
}
