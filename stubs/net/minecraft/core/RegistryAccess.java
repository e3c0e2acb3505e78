// Stand-in for Minecraft's net.minecraft.core.RegistryAccess, not the real class: only what Summonity uses.
package net.minecraft.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Optional;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegistryManager;

// Every instance sees the same (global) stand-in registries. Damage types are data: an id is read
// from data/<ns>/damage_type/<path>.json on the classpath the first time it is asked for.
public class RegistryAccess {
    public RegistryAccess() {}

    /** registryOrThrow */
    @SuppressWarnings("unchecked")
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        ForgeRegistry<E> registry = RegistryManager.get((ResourceKey<? extends Registry<E>>) key);
        if ((Object) key == Registries.f_268580_ && !registry.hasLoader()) {
            ((ForgeRegistry<DamageType>) (ForgeRegistry<?>) registry).setLoader(RegistryAccess::readDamageType);
        }
        return registry;
    }

    /**
     * Never empty: unlike the game, which gives an empty Optional for a registry it lacks, this
     * wraps the result with Optional.of.
     */
    public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) { return Optional.of(m_175515_(key)); }

    private static DamageType readDamageType(ResourceLocation id) {
        String resource = "data/" + id.getNamespace() + "/damage_type/" + id.getPath() + ".json";
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = RegistryAccess.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream(resource)) {
            if (in == null) return null;
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            // A missing scaling gets a default here, where the game's damage type codec requires
            // the field.
            String scaling = json.has("scaling") ? json.get("scaling").getAsString() : "when_caused_by_living_non_player";
            return new DamageType(json.get("message_id").getAsString(), scaling, json.get("exhaustion").getAsFloat());
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + resource, e);
        }
    }
}
