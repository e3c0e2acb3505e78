// Stand-in for Forge's net.minecraftforge.client.event.EntityRenderersEvent, not the real class: only what Summonity uses.
package net.minecraftforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    protected EntityRenderersEvent() {}

    // What is registered stays readable: the client bakes these layers into its EntityModelSet.
    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        private final Map<ModelLayerLocation, Supplier<LayerDefinition>> layers = new LinkedHashMap<>();
        public RegisterLayerDefinitions() {}
        public void registerLayerDefinition(ModelLayerLocation location, Supplier<LayerDefinition> supplier) {
            if (layers.putIfAbsent(location, supplier) != null) throw new IllegalStateException("Duplicate layer definition " + location);
        }
        public Map<ModelLayerLocation, Supplier<LayerDefinition>> getLayerDefinitions() { return Collections.unmodifiableMap(layers); }
    }

    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> renderers = new LinkedHashMap<>();
        public RegisterRenderers() {}
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            // This keeps providers in its own map, where Forge's method passes them to vanilla
            // EntityRenderers.register. In both, a repeated type replaces the earlier provider.
            renderers.put(type, provider);
        }
        public Map<EntityType<?>, EntityRendererProvider<?>> getRenderers() { return Collections.unmodifiableMap(renderers); }
    }
}
