// Stand-in for Minecraft's net.minecraft.client.model.geom.EntityModelSet, not the real class: only what Summonity uses.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    // Stand-in: the layer definitions the client knows (vanilla ones plus the ones registered by mods).
    public void register(ModelLayerLocation location, LayerDefinition definition) { roots.put(location, definition); }
    public boolean has(ModelLayerLocation location) { return roots.containsKey(location); }
    public Map<ModelLayerLocation, LayerDefinition> definitions() { return java.util.Collections.unmodifiableMap(roots); }

    public ModelPart m_171103_(ModelLayerLocation location) {
        LayerDefinition definition = roots.get(location);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + location);
        return definition.m_171564_();
    }
}
