// Stand-in for Forge's net.minecraftforge.registries.IForgeRegistry, not the real interface: only what Summonity uses.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;
import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> extends Iterable<V> {
    ResourceKey<Registry<V>> getRegistryKey();
    ResourceLocation getRegistryName();

    void register(String name, V value);
    void register(ResourceLocation id, V value);

    boolean containsKey(ResourceLocation id);
    boolean containsValue(V value);
    boolean isEmpty();

    V getValue(ResourceLocation id);
    ResourceLocation getKey(V value);
    Optional<ResourceKey<V>> getResourceKey(V value);

    Set<ResourceLocation> getKeys();
    Collection<V> getValues();
    Set<Map.Entry<ResourceKey<V>, V>> getEntries();

    /** Reads an id string and gives the value registered under it; writes a value as its id. */
    Codec<V> getCodec();
}
