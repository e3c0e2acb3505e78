// Stand-in for Curios's top.theillusivec4.curios.api.type.capability.ICuriosItemHandler, not the real class: only what Summonity uses.
package top.theillusivec4.curios.api.type.capability;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public interface ICuriosItemHandler {
    LivingEntity getWearer();
    Map<String, ICurioStacksHandler> getCurios();
    Optional<ICurioStacksHandler> getStacksHandler(String identifier);
    List<SlotResult> findCurios(Predicate<ItemStack> filter);
    default List<SlotResult> findCurios(Item item) { return findCurios(stack -> stack.m_41720_() == item); }
    default Optional<SlotResult> findFirstCurio(Predicate<ItemStack> filter) { return findCurios(filter).stream().findFirst(); }
    default Optional<SlotResult> findFirstCurio(Item item) { return findCurios(item).stream().findFirst(); }
    default boolean isEquipped(Predicate<ItemStack> filter) { return !findCurios(filter).isEmpty(); }
    default boolean isEquipped(Item item) { return !findCurios(item).isEmpty(); }

    // Stand-in-only, what the Curios screen does when a stack is put into or taken out of a slot.
    boolean equip(String slotId, ItemStack stack);
    ItemStack unequip(String slotId, int index);
    void tick();
}
