// Stand-in for Curios's top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler, not the real class: only what Summonity uses.
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.world.item.ItemStack;

public interface ICurioStacksHandler {
    String getIdentifier();
    int getSlots();
    ItemStack getStackInSlot(int index);
    void setStackInSlot(int index, ItemStack stack);
    default boolean isVisible() { return true; }
}
