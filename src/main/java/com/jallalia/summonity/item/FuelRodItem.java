/*
 * Curio charm that multiplies minion damage by a server-configured bonus while worn and describes
 * a cloud effect in its tooltip; isEquipped lets other code test whether it is worn.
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

public final class FuelRodItem extends Item implements UniqueCharmItem {
    public FuelRodItem(Properties properties) {
        super(properties);
    }

    /**
     * False when the entity has no curios inventory; otherwise true if any curio slot holds the
     * fuel rod.
     */
    public static boolean isEquipped(LivingEntity entity) {
        return CuriosApi.getCuriosInventory(entity)
                .map(handler -> !handler.findCurios(ModItems.FUEL_ROD.get()).isEmpty())
                .orElse(false);
    }

    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(
            SlotContext slotContext,
            UUID uuid,
            ItemStack stack) {
        // MULTIPLY_TOTAL applies after additive modifiers: a bonus of 0.2 makes minion damage 1.2
        // times its value. The uuid supplied for the slot identifies the modifier.
        return ImmutableMultimap.of(
                ModAttributes.MINION_DAMAGE.get(),
                new AttributeModifier(uuid,
                        "Fuel Rod summon damage",
                        SummonityConfig.SERVER.fuelRodSummonDamageBonus.get(),
                        AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // The chance is shown as a whole percent (0.3 gives 30); the duration is ticks divided by
        // 20 as a double, so 100 ticks is passed as 5.0.
        tooltip.add(Component.m_237110_("tooltip.summonity.fuel_rod.cloud",
                        Math.round(SummonityConfig.SERVER.fuelRodCloudChance.get() * 100.0D),
                        SummonityConfig.SERVER.fuelRodCloudDurationTicks.get() / 20.0D)
                .m_130940_(ChatFormatting.GRAY));
        super.m_7373_(stack, level, tooltip, flag);
    }
}
