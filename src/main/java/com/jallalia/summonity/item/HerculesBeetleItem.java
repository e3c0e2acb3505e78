/*
 * A curio charm that, while worn, multiplies the wearer's minion damage attribute by a config
 * bonus. The bonus is read from config each time modifiers are requested. The modifier reuses the
 * UUID given by the caller, so the same slot always produces the same modifier identity.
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

public class HerculesBeetleItem extends Item implements UniqueCharmItem {

    private static final String MINION_DAMAGE_MODIFIER_NAME = "Hercules Beetle minion damage";

    public HerculesBeetleItem(Properties properties) {
        super(properties);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        // MULTIPLY_TOTAL scales the final attribute value by (1 + bonus). A bonus of 0.2 turns 10
        // minion damage into 12, and it multiplies with any other modifiers of the same operation.
        return ImmutableMultimap.of(ModAttributes.MINION_DAMAGE.get(), new AttributeModifier(
                uuid,
                MINION_DAMAGE_MODIFIER_NAME,
                SummonityConfig.SERVER.herculesBeetleDamageBonus.get(),
                AttributeModifier.Operation.MULTIPLY_TOTAL
        ));
    }
}
