/*
 * Gloves variant worn as a curio that grants a whip damage bonus and a whip attack speed penalty,
 * both taken from the server config. Its tooltip shows the parent WhippingGlovesItem lines first,
 * then a knockback line. isEquipped reports whether any copy of the gloves is worn.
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;

public final class WhiplashGlovesItem extends WhippingGlovesItem {
	public WhiplashGlovesItem(Properties properties) {
		super(properties);
	}

	/**
	 * False when the entity has no Curios inventory, and true when at least one slot holds the
	 * registered gloves.
	 */
	public static boolean isEquipped(LivingEntity livingEntity) {
		return CuriosApi.getCuriosInventory(livingEntity)
				.map(inventory -> !inventory.findCurios(ModItems.WHIPLASH_GLOVES.get()).isEmpty())
				.orElse(false);
	}

	@Override
	public Multimap<Attribute, AttributeModifier> getAttributeModifiers(SlotContext slotContext, UUID uuid, ItemStack stack) {
		ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
		builder.put(ModAttributes.WHIP_DAMAGE.get(),
				new AttributeModifier(uuid, "Whiplash Gloves whip damage", SummonityConfig.SERVER.whiplashGlovesDamageBonus.get(),
						AttributeModifier.Operation.MULTIPLY_TOTAL));
		builder.put(ModAttributes.WHIP_ATTACK_SPEED.get(),
				new AttributeModifier(uuid, "Whiplash Gloves whip attack speed", -SummonityConfig.SERVER.whiplashGlovesAttackSpeedPenalty.get(),
						AttributeModifier.Operation.MULTIPLY_TOTAL));
		return builder.build();
	}

	@Override
	public void m_7373_(ItemStack itemStack, Level level, List<Component> tooltip, TooltipFlag flag) {
		// Parent lines come first, so the knockback line is always last.
		super.m_7373_(itemStack, level, tooltip, flag);
		tooltip.add(Component.m_237115_("tooltip.summonity.whiplash_gloves.knockback").m_130940_(ChatFormatting.GRAY));
	}
}
