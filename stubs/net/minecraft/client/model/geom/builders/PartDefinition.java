// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.PartDefinition, not the real class: only what Summonity uses.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public class PartDefinition {
    /**
     * The builder itself is kept, so boxes added to it after m_171599_ still end up in the baked
     * part; Minecraft copies the builder's cube list when the child is added.
     */
    private final CubeListBuilder cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(CubeListBuilder cubes, PartPose pose) { this.cubes = cubes; this.pose = pose; }

    public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes, pose);
        PartDefinition old = children.put(name, child);
        if (old != null) child.children.putAll(old.children);
        return child;
    }
    public Map<String, PartDefinition> children() { return java.util.Collections.unmodifiableMap(children); }
    public PartPose pose() { return pose; }

    public ModelPart m_171583_(int texW, int texH) {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((name, def) -> baked.put(name, def.m_171583_(texW, texH)));
        List<ModelPart.Cube> out = new ArrayList<>();
        for (CubeListBuilder.CubeDefinition c : cubes.cubes) out.add(c.bake(texW, texH));
        ModelPart part = new ModelPart(out, baked);
        part.m_233560_(pose);
        part.m_171322_(pose);
        return part;
    }
}
