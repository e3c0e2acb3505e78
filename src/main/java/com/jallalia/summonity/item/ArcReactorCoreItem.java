/*
 * Defines a unique charm whose modifier scales the wearer's MINION_DAMAGE attribute by a config
 * bonus, and whose static isEquipped lets other code test whether any Curios slot holds it. The
 * tooltip reports the required hit count from the conductive battery config, the fixed MAX_TARGETS
 * and the cooldown converted to seconds.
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

public final class ArcReactorCoreItem extends Item implements UniqueCharmItem {
    /**
     * Fixed target count shown in the tooltip; unlike the battery's count, it is not read from
     * config.
     */
    public static final int MAX_TARGETS = 4;

    public ArcReactorCoreItem(Properties properties) {
        super(properties);
    }

    /**
     * Resolves to false when the entity has no Curios inventory, and true when at least one slot
     * holds this item.
     */
    public static boolean isEquipped(LivingEntity player) {
        return CuriosApi.getCuriosInventory(player)
            .map(inventory -> !inventory.findCurios(ModItems.ARC_REACTOR_CORE.get()).isEmpty())
            .orElse(false);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        // Returns one MINION_DAMAGE modifier keyed by the UUID Curios passes in; MULTIPLY_TOTAL
        // multiplies the final value by one plus the amount, so a bonus of 0.25 gives ×1.25.
        return ImmutableMultimap.of(
            ModAttributes.MINION_DAMAGE.get(),
            new AttributeModifier(
                uuid,
                "Arc Reactor Core minion damage",
                SummonityConfig.SERVER.arcReactorCoreMinionDamageBonus.get(),
                AttributeModifier.Operation.MULTIPLY_TOTAL
            )
        );
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237110_(
            "tooltip.summonity.arc_reactor_core.effect",
            SummonityConfig.SERVER.conductiveBatteryRequiredHits.get(),
            MAX_TARGETS
        ).m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237110_(
            "tooltip.summonity.arc_reactor_core.cooldown",
            SummonityConfig.SERVER.arcReactorCoreCooldownTicks.get() / 20.0D
        ).m_130940_(ChatFormatting.DARK_GRAY));
        super.m_7373_(stack, level, tooltip, flag);
    }
}
