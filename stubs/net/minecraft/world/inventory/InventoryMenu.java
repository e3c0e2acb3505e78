// Stand-in for Minecraft's net.minecraft.world.inventory.InventoryMenu, not the real class: only what Summonity uses.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;

public class InventoryMenu {
    // BLOCK_ATLAS: the texture atlas of blocks and items
    public static final ResourceLocation f_39692_ = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/atlas/blocks.png");
}
