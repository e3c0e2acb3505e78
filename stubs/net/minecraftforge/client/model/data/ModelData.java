// Stand-in for Forge's net.minecraftforge.client.model.data.ModelData, not the real class: only what Summonity uses.
package net.minecraftforge.client.model.data;

import java.util.Collections;
import java.util.Map;

public final class ModelData {
    public static final ModelData EMPTY = new ModelData(Map.of());
    private final Map<String, Object> properties;
    private ModelData(Map<String, Object> properties) { this.properties = Collections.unmodifiableMap(properties); }
    public Map<String, Object> properties() { return properties; }
}
