/*
 * Curio mixin that lets an item be equipped only when no copy of it already sits in a different
 * curio slot.
 */
package com.jallalia.summonity.item;

import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public interface UniqueCharmItem extends ICurioItem {
    @Override
    default boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // A copy in the very slot being checked, matched by identifier and index, does not block;
        // an entity without a curios inventory may always equip.
        return CuriosApi.getCuriosInventory(slotContext.entity())
                .map(handler -> handler.findCurios(stack.m_41720_()).stream()
                        .noneMatch(result -> !isSameSlot(result.slotContext(), slotContext)))
                .orElse(true);
    }

    private static boolean isSameSlot(SlotContext first, SlotContext second) {
        return first.identifier().equals(second.identifier()) && first.index() == second.index();
    }
}
