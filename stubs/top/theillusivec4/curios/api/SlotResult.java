// Stand-in for Curios's top.theillusivec4.curios.api.SlotResult, not the real class: only what Summonity uses.
package top.theillusivec4.curios.api;

import net.minecraft.world.item.ItemStack;

public record SlotResult(SlotContext slotContext, ItemStack stack) {}
