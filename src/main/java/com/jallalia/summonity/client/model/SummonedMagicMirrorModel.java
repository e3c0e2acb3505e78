/*
 * Gives the magic mirror summon its own geometry and texture but reuses the virentium_summon
 * animation file, which SummonedMiniatureSunModel also points to, so the two share those animation
 * definitions. All three locations are constants, so every mirror renders the same way and any
 * motion comes from that shared file.
 */
package com.jallalia.summonity.client.model;

import com.jallalia.summonity.entity.SummonedMagicMirrorEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class SummonedMagicMirrorModel extends GeoModel<SummonedMagicMirrorEntity> {
	private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("summonity",
			"geo/magic_mirror.geo.json");
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("summonity",
			"textures/entity/magic_mirror.png");
	private static final ResourceLocation ANIMATION = ResourceLocation.fromNamespaceAndPath("summonity",
			"animations/virentium_summon.animation.json");

	@Override
	public ResourceLocation getModelResource(SummonedMagicMirrorEntity entity) {
		return MODEL;
	}

	@Override
	public ResourceLocation getTextureResource(SummonedMagicMirrorEntity entity) {
		return TEXTURE;
	}

	@Override
	public ResourceLocation getAnimationResource(SummonedMagicMirrorEntity entity) {
		return ANIMATION;
	}
}
