/*
 * Defines a Curios item that adds flat extra minion slots to the wearer from config and exposes a
 * static isEquipped check for other code. It implements ICurioItem directly rather than
 * UniqueCharmItem. Its tooltip shows damage and movement-speed bonuses per summon type as
 * percentages nested inside one effect line; the attributes shown there are not applied in this
 * item's modifier map.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.registry.ModAttributes;
import com.jallalia.summonity.registry.ModItems;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public final class BeastmastersNecklaceItem extends Item implements ICurioItem {
    public BeastmastersNecklaceItem(Properties properties) {
        super(properties);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        // ADDITION adds the configured count unchanged to MINION_SLOTS, e.g. 2 means two more
        // slots, regardless of other modifiers' multipliers.
        return ImmutableMultimap.of(
            ModAttributes.MINION_SLOTS.get(),
            new AttributeModifier(
                uuid,
                "Beastmaster's Necklace minion slots",
                SummonityConfig.SERVER.beastmastersNecklaceSlots.get(),
                AttributeModifier.Operation.ADDITION
            )
        );
    }

    /**
     * False when the entity has no Curios inventory; true when at least one slot contains the
     * necklace.
     */
    public static boolean isEquipped(LivingEntity entity) {
        return CuriosApi.getCuriosInventory(entity)
            .map(inventory -> !inventory.findCurios(ModItems.BEASTMASTERS_NECKLACE.get()).isEmpty())
            .orElse(false);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // The two bonus components are arguments of the effect key, colored BLUE inside a GRAY
        // line; fractions become rounded percents, e.g. 0.05 shows 5.
        tooltip.add(Component.m_237110_(
            "tooltip.summonity.beastmasters_necklace.effect",
            Component.m_237110_(
                "tooltip.summonity.beastmasters_necklace.damage_bonus",
                Math.round(SummonityConfig.SERVER.beastmastersNecklaceDamagePerSummonType.get() * 100.0D)
            ).m_130940_(ChatFormatting.BLUE),
            Component.m_237110_(
                "tooltip.summonity.beastmasters_necklace.speed_bonus",
                Math.round(SummonityConfig.SERVER.beastmastersNecklaceMovementSpeedPerSummonType.get() * 100.0D)
            ).m_130940_(ChatFormatting.BLUE)
        ).m_130940_(ChatFormatting.GRAY));
        super.m_7373_(stack, level, tooltip, flag);
    }
}
