/*
 * Chooses the fairy's skin per entity while sharing one geometry and one animation file across all
 * fairies, all loaded from a namespace other than the mod's own summonity assets. The texture
 * getter indexes a three-element array with getFairyVariant(), so the variant number alone decides
 * the colour.
 */
package com.jallalia.summonity.client.model;

import com.jallalia.summonity.entity.SummonedFairyEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class SummonedFairyModel extends GeoModel<SummonedFairyEntity> {
	private static final net.minecraft.resources.ResourceLocation MODEL = net.minecraft.resources.ResourceLocation
			.fromNamespaceAndPath("terramity", "geo/bluefairy.geo.json");
	private static final net.minecraft.resources.ResourceLocation ANIMATION = net.minecraft.resources.ResourceLocation
			.fromNamespaceAndPath("terramity", "animations/bluefairy.animation.json");
	/**
	 * Array order fixes the mapping: variant 0 selects pink, 1 blue and 2 green.
	 */
	private static final net.minecraft.resources.ResourceLocation[] TEXTURES = new net.minecraft.resources.ResourceLocation[] {
			net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("terramity",
					"textures/entities/fairypink.png"),
			net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("terramity",
					"textures/entities/fairyblue.png"),
			net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("terramity",
					"textures/entities/fairygreen.png") };

	@Override
	public net.minecraft.resources.ResourceLocation getModelResource(SummonedFairyEntity fairy) {
		return MODEL;
	}

	@Override
	public net.minecraft.resources.ResourceLocation getTextureResource(SummonedFairyEntity fairy) {
		// getFairyVariant() must return 0, 1 or 2, since the array has no fallback entry and any
		// other index throws ArrayIndexOutOfBoundsException.
		return TEXTURES[fairy.getFairyVariant()];
	}

	@Override
	public net.minecraft.resources.ResourceLocation getAnimationResource(SummonedFairyEntity fairy) {
		return ANIMATION;
	}
}
