// Stand-in for Minecraft's net.minecraft.tags.TagKey, not the real class: only what Summonity uses.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.RegistryManager;

// Tag contents come from data/<ns>/tags/<dir>/<path>.json on the classpath (every copy, in
// classpath order; "replace": true drops what earlier copies added), nested "#tags" followed.
public final class TagKey<T> {
    /**
     * The game's TagKey holds only a registry and a location, and its contents are bound through
     * the registry and change on data reload; here each (registry, tag) pair is read from the
     * classpath once and then served from this cache for the life of the process.
     */
    private static final Map<List<ResourceLocation>, Set<ResourceLocation>> CONTENTS = new ConcurrentHashMap<>();
    private static final Map<String, String> LEGACY_DIRS = Map.of("item", "items", "block", "blocks",
            "entity_type", "entity_types", "fluid", "fluids", "game_event", "game_events");

    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    /**
     * Every call builds a new instance, unlike the game's create, which interns keys so that equal
     * keys are the same object.
     */
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    public ResourceKey<? extends Registry<T>> registry() { return registry; }
    public ResourceLocation location() { return location; }

    /** Stand-in-only: whether the value (or a Holder of it) is in this tag. */
    public boolean has(Object value) {
        if (value instanceof Holder<?> holder) value = holder.value();
        if (value == null) return false;
        @SuppressWarnings("unchecked") Registry<Object> reg = (Registry<Object>) (Registry<?>) RegistryManager.get(registry);
        ResourceLocation id = reg.getKey(value);
        return id != null && ids().contains(id);
    }

    /** Stand-in-only: every id the tag holds, nested tags resolved. */
    public Set<ResourceLocation> ids() { return resolve(registry.location(), location, new LinkedHashSet<>()); }

    private static Set<ResourceLocation> resolve(ResourceLocation registryName, ResourceLocation tag, Set<ResourceLocation> visiting) {
        List<ResourceLocation> cacheKey = List.of(registryName, tag);
        Set<ResourceLocation> cached = CONTENTS.get(cacheKey);
        if (cached != null) return cached;
        if (!visiting.add(tag)) throw new IllegalStateException("Tag " + tag + " includes itself");
        String dir = LEGACY_DIRS.getOrDefault(registryName.getPath(), registryName.getPath());
        String resource = "data/" + tag.getNamespace() + "/tags/" + dir + "/" + tag.getPath() + ".json";
        Set<ResourceLocation> out = new LinkedHashSet<>();
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) loader = TagKey.class.getClassLoader();
            Enumeration<URL> urls = loader.getResources(resource);
            while (urls.hasMoreElements()) {
                JsonObject json;
                try (Reader reader = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    json = JsonParser.parseReader(reader).getAsJsonObject();
                }
                if (json.has("replace") && json.get("replace").getAsBoolean()) out.clear();
                for (JsonElement entry : json.getAsJsonArray("values")) {
                    String text = entry.isJsonObject() ? entry.getAsJsonObject().get("id").getAsString() : entry.getAsString();
                    if (text.startsWith("#")) out.addAll(resolve(registryName, new ResourceLocation(text.substring(1)), visiting));
                    else out.add(new ResourceLocation(text));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read tag " + resource, e);
        }
        visiting.remove(tag);
        Set<ResourceLocation> result = Collections.unmodifiableSet(out);
        CONTENTS.put(cacheKey, result);
        return result;
    }

    @Override public boolean equals(Object o) { return o instanceof TagKey<?> t && t.registry == registry && t.location.equals(location); }
    @Override public int hashCode() { return registry.hashCode() * 31 + location.hashCode(); }
    @Override public String toString() { return "TagKey[" + registry.location() + " / " + location + "]"; }
}
