package com.jallalia.summonity.client.model;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;

/**
 * Sniffer armor: the same helmet, body, arm, leg and boot pieces as ObsidianArmorModel, on a layer of
 * its own so that each set has its own texture.
 */
public final class SnifferArmorModel extends StandardArmorModel {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("summonity", "sniffer_armor"), "main");

    public SnifferArmorModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        return ObsidianArmorModel.createBodyLayer();
    }
}
