/*
 * Curios accessory that, while worn, scales the wearer's minion range attribute by a
 * server-configured bonus through a single MULTIPLY_TOTAL modifier; it sets no equip limit of its
 * own.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.registry.ModAttributes;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class ZoomGlassesItem extends Item implements ICurioItem {
    private static final String MINION_RANGE_MODIFIER_NAME = "Zoom Glasses minion range";

    public ZoomGlassesItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        // The config bonus is read each time modifiers are requested rather than cached. The uuid
        // comes from the caller for the slot, which keeps modifiers from different slots distinct.
        return ImmutableMultimap.of(ModAttributes.MINION_RANGE.get(), new AttributeModifier(uuid,
                MINION_RANGE_MODIFIER_NAME, SummonityConfig.SERVER.zoomGlassesRangeBonus.get(),
                AttributeModifier.Operation.MULTIPLY_TOTAL));
    }
}
