// Stand-in for Forge's net.minecraftforge.registries.MissingMappingsEvent, not the real class: only what Summonity uses.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

/** Posted on the game bus for the ids of one registry that a save names but nothing registers any more. */
public class MissingMappingsEvent extends Event {
    public enum Action { DEFAULT, IGNORE, WARN, FAIL, REMAP }

    private final ResourceKey<? extends Registry<?>> key;
    private final IForgeRegistry<?> registry;
    private final List<Mapping<?>> mappings;

    public MissingMappingsEvent(ResourceKey<? extends Registry<?>> key, IForgeRegistry<?> registry, Collection<? extends Mapping<?>> missed) {
        this.key = key;
        this.registry = registry;
        this.mappings = List.copyOf(missed);
    }

    public ResourceKey<? extends Registry<?>> getKey() { return key; }
    public IForgeRegistry<?> getRegistry() { return registry; }

    @SuppressWarnings("unchecked")
    public <T> List<Mapping<T>> getMappings(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        List<Mapping<T>> out = new ArrayList<>();
        if (!registryKey.equals(key)) return out;
        for (Mapping<?> m : mappings) if (m.getKey().getNamespace().equals(namespace)) out.add((Mapping<T>) m);
        return out;
    }

    public static class Mapping<T> {
        private final IForgeRegistry<T> registry;
        private final ResourceLocation key;
        /**
         * The chosen action is only stored, with no getter, so nothing here acts on it, whereas
         * Forge applies each mapping's action when the save is loaded.
         */
        private Action action = Action.DEFAULT;
        private T target;

        public Mapping(IForgeRegistry<T> registry, ResourceLocation key) {
            this.registry = registry;
            this.key = key;
        }

        public ResourceLocation getKey() { return key; }
        public IForgeRegistry<T> getRegistry() { return registry; }
        public T getTarget() { return target; }

        public void ignore() { action = Action.IGNORE; }
        public void warn() { action = Action.WARN; }
        public void fail() { action = Action.FAIL; }

        /** Points the missing id at a value that is registered now. */
        public void remap(T value) {
            if (value == null) throw new IllegalArgumentException("Cannot remap " + key + " to null");
            if (registry.getKey(value) == null) throw new IllegalArgumentException("Cannot remap " + key + " to an unregistered value " + value);
            action = Action.REMAP;
            target = value;
        }
    }
}
