/*
 * Curio item that adds a flat number of minion slots, taken from server config, while it is worn.
 * It implements ICurioItem directly instead of UniqueCharmItem as the other charms do.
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

public class PygmyNecklaceItem extends Item implements ICurioItem {
    /**
     * Display name only; the uuid passed in by Curios is what identifies the modifier.
     */
    private static final String MINION_SLOTS_MODIFIER_NAME = "Pygmy Necklace minion slots";

    public PygmyNecklaceItem(Properties properties) {
        super(properties);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(
            SlotContext slotContext,
            UUID uuid,
            ItemStack stack
    ) {
        // The config value is read on each call and applied with ADDITION, so a value of 2 raises
        // the minion slots attribute by 2.
        return ImmutableMultimap.of(
                ModAttributes.MINION_SLOTS.get(),
                new AttributeModifier(
                        uuid,
                        MINION_SLOTS_MODIFIER_NAME,
                        SummonityConfig.SERVER.pygmyNecklaceSlots.get(),
                        AttributeModifier.Operation.ADDITION
                )
        );
    }
}
