/*
 * Binds the leather whip entity to WhipRenderer's single-argument constructor, with no texture or
 * model override.
 */
package com.jallalia.summonity.client.renderer;

import com.jallalia.summonity.entity.LeatherWhipEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/**
 * Renderer for the leather whip entity.
 */
public final class LeatherWhipRenderer
	extends WhipRenderer<LeatherWhipEntity>
{
	public LeatherWhipRenderer(final EntityRendererProvider.Context context)
	{
		super(context);
	}
}
