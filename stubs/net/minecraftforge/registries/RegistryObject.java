// Stand-in for Forge's net.minecraftforge.registries.RegistryObject, not the real class: only what Summonity uses.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceKey<T> key;
    private T value;

    @SuppressWarnings("unchecked")
    RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<?>> registryKey) {
        this.name = name;
        this.key = ResourceKey.m_135785_((ResourceKey<? extends Registry<T>>) registryKey, name);
    }

    /** Throws until the register event of its registry has run. */
    @Override public T get() {
        // Throws IllegalStateException here, while Forge's RegistryObject throws a
        // NullPointerException with this same message.
        if (value == null) throw new IllegalStateException("Registry Object not present: " + name);
        return value;
    }

    void bind(T registered) { value = registered; }

    public boolean isPresent() { return value != null; }
    public ResourceLocation getId() { return name; }
    public ResourceKey<T> getKey() { return key; }

    @Override public String toString() { return "RegistryObject{" + name + "}"; }
}
