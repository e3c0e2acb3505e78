// Stand-in for Minecraft's net.minecraft.client.renderer.entity.ParrotRenderer, not the real class: only what Summonity uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.ParrotModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Parrot;

public class ParrotRenderer extends MobRenderer<Parrot, ParrotModel> {
    // One texture for every variant: the stand-in Parrot has no variant getter to pick by.
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/parrot/parrot_red_blue.png");

    public ParrotRenderer(EntityRendererProvider.Context context) {
        super(context, new ParrotModel(context.m_174023_(ModelLayers.PARROT)), 0.3F);
    }

    @Override public ResourceLocation m_5478_(Parrot parrot) { return TEXTURE; }
}
