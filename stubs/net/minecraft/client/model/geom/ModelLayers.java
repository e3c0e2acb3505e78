// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelLayers, not the real class: only what Summonity uses.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public final class ModelLayers {
    private ModelLayers() {}
    private static ModelLayerLocation main(String path) {
        return new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", path), "main");
    }
    public static final ModelLayerLocation f_171245_ = main("spider");
    // Layers the stand-in's own vanilla renderers bake (plain names: Summonity never names them).
    public static final ModelLayerLocation SLIME = main("slime");
    public static final ModelLayerLocation SLIME_OUTER = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("minecraft", "slime"), "outer");
    public static final ModelLayerLocation PARROT = main("parrot");
    public static final ModelLayerLocation SHULKER_BULLET = main("shulker_bullet");
}
