/*
 * Binds every summoned gnome to one fixed geometry, texture and animation set taken from a
 * namespace other than the mod's own summonity assets, so its look and motion come entirely from
 * those files. The three locations are built once when the class loads and returned whatever gnome
 * is passed, and no custom bone animation is layered on top.
 */
package com.jallalia.summonity.client.model;

import com.jallalia.summonity.entity.SummonedGnomeEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class SummonedGnomeModel extends GeoModel<SummonedGnomeEntity> {
	private static final net.minecraft.resources.ResourceLocation MODEL = net.minecraft.resources.ResourceLocation
			.fromNamespaceAndPath("terramity", "geo/gnome.geo.json");
	private static final net.minecraft.resources.ResourceLocation TEXTURE = net.minecraft.resources.ResourceLocation
			.fromNamespaceAndPath("terramity", "textures/entities/gnome.png");
	private static final net.minecraft.resources.ResourceLocation ANIMATION = net.minecraft.resources.ResourceLocation
			.fromNamespaceAndPath("terramity", "animations/gnome.animation.json");

	@Override
	public net.minecraft.resources.ResourceLocation getModelResource(SummonedGnomeEntity gnome) {
		return MODEL;
	}

	@Override
	public net.minecraft.resources.ResourceLocation getTextureResource(SummonedGnomeEntity gnome) {
		return TEXTURE;
	}

	@Override
	public net.minecraft.resources.ResourceLocation getAnimationResource(SummonedGnomeEntity gnome) {
		return ANIMATION;
	}
}
