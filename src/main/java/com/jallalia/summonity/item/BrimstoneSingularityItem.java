/*
 * Defines a unique charm that multiplies MINION_DAMAGE by a config bonus and offers a static
 * isEquipped check. Its tooltip describes an eruption whose trigger threshold is read from the
 * combustion chamber's max heat setting, its damage as a percent and its radius, a kill line and a
 * cooldown in seconds. The tooltip adds only its own lines; it does not call the superclass
 * tooltip method.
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

public final class BrimstoneSingularityItem extends Item implements UniqueCharmItem {
    public BrimstoneSingularityItem(Properties properties) {
        super(properties);
    }

    /**
     * Returns false if the entity has no Curios inventory; otherwise true when any slot holds the
     * singularity.
     */
    public static boolean isEquipped(LivingEntity player) {
        return CuriosApi.getCuriosInventory(player)
            .map(inventory -> !inventory.findCurios(ModItems.BRIMSTONE_SINGULARITY.get()).isEmpty())
            .orElse(false);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        // MULTIPLY_TOTAL applies after additive modifiers, so a bonus of 0.5 makes final minion
        // damage ×1.5.
        return ImmutableMultimap.of(
            ModAttributes.MINION_DAMAGE.get(),
            new AttributeModifier(
                uuid,
                "Brimstone Singularity minion damage",
                SummonityConfig.SERVER.brimstoneSingularityMinionDamageBonus.get(),
                AttributeModifier.Operation.MULTIPLY_TOTAL
            )
        );
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.summonity.brimstone_singularity.inherits").m_130940_(ChatFormatting.GRAY));
        // The threshold shown is combustionChamberMaxHeat, so it tracks that setting rather than
        // one of its own.
        tooltip.add(Component.m_237110_(
            "tooltip.summonity.brimstone_singularity.eruption",
            SummonityConfig.SERVER.combustionChamberMaxHeat.get()
        ).m_130940_(ChatFormatting.GRAY));
        // Damage is a fraction shown as a percent, e.g. 1.25 shows 125; the radius is passed
        // unchanged.
        tooltip.add(Component.m_237110_(
            "tooltip.summonity.brimstone_singularity.eruption_damage",
            percent(SummonityConfig.SERVER.brimstoneSingularityEruptionDamage.get()),
            SummonityConfig.SERVER.brimstoneSingularityEruptionRadius.get()
        ).m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.summonity.brimstone_singularity.kill").m_130940_(ChatFormatting.GRAY));
        // Ticks over 20.0 gives seconds, e.g. 200 ticks shows 10.0.
        tooltip.add(Component.m_237110_(
            "tooltip.summonity.brimstone_singularity.cooldown",
            SummonityConfig.SERVER.brimstoneSingularityCooldownTicks.get() / 20.0D
        ).m_130940_(ChatFormatting.DARK_GRAY));
    }

    private static long percent(double value) {
        return Math.round(value * 100.0D);
    }
}
