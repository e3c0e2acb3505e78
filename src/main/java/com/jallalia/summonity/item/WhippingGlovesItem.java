/*
 * Curios accessory that, while worn, scales the wearer's whip attack speed attribute by a
 * server-configured bonus and adds a gray tooltip line. isEquipped and canEquip both search the
 * entity's curios inventory for stacks whose item is a WhippingGlovesItem. canEquip uses that
 * search to allow only one pair per entity. getAttributeModifiers supplies the modifier for
 * whichever slot the gloves sit in.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.registry.ModAttributes;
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

public class WhippingGlovesItem extends Item implements ICurioItem {
    private static final String ATTACK_SPEED_MODIFIER_NAME = "Whipping Gloves whip attack speed";

    public WhippingGlovesItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Returns false when the entity has no curios inventory, so callers can pass any living
     * entity.
     */
    public static boolean isEquipped(LivingEntity entity) {
        return CuriosApi.getCuriosInventory(entity)
                .map(inventory -> inventory.isEquipped(stack -> stack.m_41720_() instanceof WhippingGlovesItem))
                .orElse(false);
    }

    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        // Allows the equip only when every pair already worn sits in the very slot being filled.
        // Putting gloves into the same slot therefore still works, while a second pair in another
        // slot is refused. An entity without a curios inventory gets true.
        return CuriosApi.getCuriosInventory(slotContext.entity())
                .map(inventory -> inventory.findCurios(equippedStack -> equippedStack.m_41720_() instanceof WhippingGlovesItem).stream()
                        .noneMatch(slot -> !isSameSlot(slot.slotContext(), slotContext)))
                .orElse(true);
    }

    /**
     * Two slots match only when both the slot type identifier and the index are equal; for
     * example, index 0 and index 1 of the same slot type count as different slots.
     */
    private static boolean isSameSlot(SlotContext left, SlotContext right) {
        return left.identifier().equals(right.identifier()) && left.index() == right.index();
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
        // The bonus is read from config on every call. MULTIPLY_TOTAL scales the final value by
        // one plus the bonus, so a bonus of 0.25 turns a base of 2.0 into 2.5.
        return ImmutableMultimap.of(ModAttributes.WHIP_ATTACK_SPEED.get(), new AttributeModifier(uuid,
                ATTACK_SPEED_MODIFIER_NAME, SummonityConfig.SERVER.whippingGlovesAttackSpeedBonus.get(),
                AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // The custom line is added before the superclass lines, so it is listed first.
        tooltip.add(Component.m_237115_("tooltip.summonity.whipping_gloves.auto_swing").m_130940_(ChatFormatting.GRAY));
        super.m_7373_(stack, level, tooltip, flag);
    }
}
