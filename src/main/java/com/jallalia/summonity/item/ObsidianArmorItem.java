/*
 * Armor pieces whose armor, toughness, durability and optional minion slots come from a per-piece
 * server config section instead of the armor material. getBalance picks the section and
 * getModifierUuid picks a fixed UUID for the piece type. getAttributeModifiers combines the two
 * into modifiers for the piece's own slot only. All pieces share one texture, the name is tinted
 * dark purple, and the tooltip shows a set bonus line when config enables it.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.client.ClientItemExtensions;
import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.registry.ModAttributes;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public final class ObsidianArmorItem extends ArmorItem {
	/**
	 * One fixed UUID per piece type keeps each piece's modifiers apart from the others' and gives
	 * them the same identity on every call.
	 */
	private static final UUID HELMET_MODIFIER_UUID = UUID.fromString("bc63ea01-1cbb-4d15-b8c3-9170cbb43001");
	private static final UUID CHESTPLATE_MODIFIER_UUID = UUID.fromString("bc63ea01-1cbb-4d15-b8c3-9170cbb43002");
	private static final UUID LEGGINGS_MODIFIER_UUID = UUID.fromString("bc63ea01-1cbb-4d15-b8c3-9170cbb43003");
	private static final UUID BOOTS_MODIFIER_UUID = UUID.fromString("bc63ea01-1cbb-4d15-b8c3-9170cbb43004");

	public ObsidianArmorItem(Type type, Properties properties) {
		// ArmorMaterials.LEATHER is only the base material; the modifiers and durability below are
		// taken from config instead.
		super(ArmorMaterials.LEATHER, type, properties);
	}

	@Override
	public void initializeClient(Consumer<IClientItemExtensions> consumer) {
		consumer.accept(ClientItemExtensions.obsidianArmor());
	}

	@Override
	public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
		// Every piece returns the same texture path, whatever the slot or type argument.
		return "summonity:textures/models/armor/obsidian_armor.png";
	}

	@Override
	public Component m_7626_(ItemStack stack) {
		return super.m_7626_(stack).m_6881_().m_130940_(ChatFormatting.DARK_PURPLE);
	}

	@Override
	public void m_7373_(
			ItemStack stack,
			Level level,
			List<Component> tooltip,
			TooltipFlag flag
	) {
		// The set bonus line is added only while the server config enables it. No other lines are
		// added, and super is not called.
		if (SummonityConfig.SERVER.obsidianSetBonusEnabled.get()) {
			tooltip.add(
					Component.m_237115_("tooltip.summonity.obsidian_set_bonus")
							.m_130940_(ChatFormatting.LIGHT_PURPLE)
			);
		}
	}

	@Override
	public Multimap<Attribute, AttributeModifier> getAttributeModifiers(
			EquipmentSlot slot,
			ItemStack stack
	) {
		// A piece equipped in any slot other than m_40402_() contributes no modifiers at all.
		if (slot != m_40402_()) {
			return ImmutableMultimap.of();
		}

		// The piece type from m_266204_() selects both the config section and the UUID.
		SummonityConfig.ArmorPieceBalance balance = getBalance(m_266204_());
		UUID modifierUuid = getModifierUuid(m_266204_());
		ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();

		// Both modifiers share the piece's UUID but sit under different attributes, so they do not
		// replace each other.
		builder.put(
				Attributes.f_22284_,
				new AttributeModifier(
						modifierUuid,
						"Obsidian armor " + slot.m_20751_(),
						balance.armor.get(),
						AttributeModifier.Operation.ADDITION
				)
		);
		builder.put(
				Attributes.f_22285_,
				new AttributeModifier(
						modifierUuid,
						"Obsidian armor toughness " + slot.m_20751_(),
						balance.toughness.get(),
						AttributeModifier.Operation.ADDITION
				)
		);

		// A configured value of 0 adds no entry, so such pieces leave the minion slots attribute
		// untouched.
		if (balance.minionSlots.get() != 0.0) {
			builder.put(
					ModAttributes.MINION_SLOTS.get(),
					new AttributeModifier(
							modifierUuid,
							"Obsidian armor minion slots " + slot.m_20751_(),
							balance.minionSlots.get(),
							AttributeModifier.Operation.ADDITION
					)
			);
		}

		return builder.build();
	}

	@Override
	public int getMaxDamage(ItemStack stack) {
		// Durability follows the piece's config section on each call rather than the leather
		// material.
		return getBalance(m_266204_()).durability.get();
	}

	private static UUID getModifierUuid(Type type) {
		// The switch covers all four piece types, so each type maps to exactly one UUID.
		return switch (type) {
			case HELMET -> HELMET_MODIFIER_UUID;
			case CHESTPLATE -> CHESTPLATE_MODIFIER_UUID;
			case LEGGINGS -> LEGGINGS_MODIFIER_UUID;
			case BOOTS -> BOOTS_MODIFIER_UUID;
		};
	}

	private static SummonityConfig.ArmorPieceBalance getBalance(Type type) {
		return switch (type) {
			case HELMET -> SummonityConfig.SERVER.obsidianHelmet;
			case CHESTPLATE -> SummonityConfig.SERVER.obsidianChestplate;
			case LEGGINGS -> SummonityConfig.SERVER.obsidianLeggings;
			case BOOTS -> SummonityConfig.SERVER.obsidianBoots;
		};
	}
}
