// Stand-in for Forge's net.minecraftforge.client.gui.overlay.VanillaGuiOverlay, not the real class: only what Summonity uses.
package net.minecraftforge.client.gui.overlay;

import java.util.Locale;
import net.minecraft.resources.ResourceLocation;

// The vanilla HUD parts in drawing order.
public enum VanillaGuiOverlay {
    SPYGLASS, HELMET, HOTBAR, PLAYER_HEALTH,
    FOOD_LEVEL, EXPERIENCE_BAR;

    private final NamedGuiOverlay overlay =
            new NamedGuiOverlay(ResourceLocation.fromNamespaceAndPath("minecraft", name().toLowerCase(Locale.ROOT)));

    public ResourceLocation id() { return overlay.id(); }
    public NamedGuiOverlay type() { return overlay; }
}
