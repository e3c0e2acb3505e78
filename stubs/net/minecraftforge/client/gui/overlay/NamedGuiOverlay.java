// Stand-in for Forge's net.minecraftforge.client.gui.overlay.NamedGuiOverlay, not the real class: only what Summonity uses.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public record NamedGuiOverlay(ResourceLocation id) {}
