// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistry, not the real class: only what Summonity uses.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// One registry: ids to values in registration order and back. A loader (used for data-driven
// registries such as damage types) is asked for ids that were never registered.
public class ForgeRegistry<V> implements IForgeRegistry<V>, Registry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<ResourceLocation, Holder.Reference<V>> holders = new LinkedHashMap<>();
    private Function<ResourceLocation, V> loader;
    private final Codec<V> codec;

    public ForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
        this.codec = Codec.STRING.comapFlatMap(text -> {
            ResourceLocation id = ResourceLocation.tryParse(text);
            V value = id == null ? null : getValue(id);
            return value != null ? DataResult.success(value) : DataResult.error(() -> "Unknown registry key in " + key.location() + ": " + text);
        }, value -> {
            ResourceLocation id = getKey(value);
            if (id == null) throw new IllegalArgumentException("Unregistered value in " + key.location() + ": " + value);
            return id.toString();
        });
    }

    /** Stand-in-only: where ids that were never registered are looked up (null result: absent). */
    public void setLoader(Function<ResourceLocation, V> loader) { this.loader = loader; }
    public boolean hasLoader() { return loader != null; }

    @Override public ResourceKey<Registry<V>> getRegistryKey() { return key; }
    @Override public ResourceKey<? extends Registry<V>> key() { return key; }
    @Override public ResourceLocation getRegistryName() { return key.location(); }

    @Override public void register(String name, V value) { register(new ResourceLocation(name), value); }
    @Override public synchronized void register(ResourceLocation id, V value) {
        if (value == null) throw new IllegalArgumentException("Null value for " + id + " in " + key.location());
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration of " + id + " in " + key.location());
        if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice in " + key.location() + ": " + id + " and " + byValue.get(value));
        byId.put(id, value);
        byValue.put(value, id);
    }

    /**
     * Here the check goes through getValue, so it can run the loader and register what it returns,
     * and asking may add an entry; Forge's containsKey only looks at what is already registered.
     */
    @Override public boolean containsKey(ResourceLocation id) { return getValue(id) != null; }
    @Override public boolean containsValue(V value) { return byValue.containsKey(value); }
    @Override public boolean isEmpty() { return byId.isEmpty(); }

    /**
     * An id that is neither registered nor loadable gives null here; Forge's getValue gives the
     * registry's default value instead when that registry has one.
     */
    @Override public synchronized V getValue(ResourceLocation id) {
        V value = byId.get(id);
        if (value == null && loader != null && id != null) {
            value = loader.apply(id);
            if (value != null) register(id, value);
        }
        return value;
    }
    @Override public V get(ResourceLocation id) { return getValue(id); }
    @Override public ResourceLocation getKey(V value) { return byValue.get(value); }
    @Override public Optional<ResourceKey<V>> getResourceKey(V value) {
        return Optional.ofNullable(getKey(value)).map(id -> ResourceKey.m_135785_(key, id));
    }

    @Override public synchronized Optional<Holder.Reference<V>> getHolder(ResourceKey<V> resourceKey) {
        if (!resourceKey.isFor(key)) return Optional.empty();
        ResourceLocation id = resourceKey.location();
        V value = getValue(id);
        if (value == null) return Optional.empty();
        return Optional.of(holders.computeIfAbsent(id, i -> new Holder.Reference<>(resourceKey, value)));
    }

    @Override public Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(byId.keySet()); }
    @Override public Set<ResourceLocation> keySet() { return getKeys(); }
    @Override public Collection<V> getValues() { return Collections.unmodifiableCollection(byId.values()); }
    @Override public Set<Map.Entry<ResourceKey<V>, V>> getEntries() {
        Set<Map.Entry<ResourceKey<V>, V>> out = new LinkedHashSet<>();
        byId.forEach((id, v) -> out.add(new AbstractMap.SimpleImmutableEntry<>(ResourceKey.m_135785_(key, id), v)));
        return out;
    }
    @Override public Iterator<V> iterator() { return getValues().iterator(); }
    @Override public Codec<V> getCodec() { return codec; }

    /** Stand-in-only: how many values are registered under the given namespace. */
    public int countInNamespace(String namespace) {
        int n = 0;
        for (ResourceLocation id : byId.keySet()) if (id.getNamespace().equals(namespace)) n++;
        return n;
    }

    @Override public String toString() { return "ForgeRegistry[" + key.location() + ", " + byId.size() + " entries]"; }
}
