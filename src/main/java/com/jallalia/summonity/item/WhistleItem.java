package com.jallalia.summonity.item;

import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;

/**
 * Only one whistle may be equipped at a time; a whistle already sitting in the
 * target slot does not block equipping.
 */
public interface WhistleItem extends UniqueCharmItem {
    @Override
    default boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // Any WhistleItem implementor counts, so two different whistles also block each other.
        // With no Curios inventory, equipping is allowed.
        return CuriosApi.getCuriosInventory(slotContext.entity())
                .map(inventory -> !inventory.findCurios(equippedStack -> equippedStack.m_41720_() instanceof WhistleItem)
                        .stream()
                        .anyMatch(slot -> !isSameSlot(slot.slotContext(), slotContext)))
                .orElse(true);
    }

    private static boolean isSameSlot(SlotContext left, SlotContext right) {
        return left.identifier().equals(right.identifier()) && left.index() == right.index();
    }
}
