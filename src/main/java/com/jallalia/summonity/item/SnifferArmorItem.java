/*
 * Armor piece whose protection values and durability come from one server-config balance entry per
 * piece type instead of from its material. For its own slot, getAttributeModifiers builds three
 * ADDITION modifiers from that entry: armor, toughness and minion slots. It also supplies client
 * rendering extensions and a fixed texture path. When the config enables it, it adds one set-bonus
 * tooltip line.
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
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * The four constants give each piece type a fixed modifier UUID, so the same piece yields the same
 * modifier identity every time its map is rebuilt. They differ only in the final digit, and they
 * are distinct from the spider set's UUIDs.
 */
public class SnifferArmorItem extends ArmorItem {
    private static final UUID HELMET_MODIFIER_UUID = UUID.fromString("bc63ea01-1cbb-4d15-b8c3-9170cbb40001");
    private static final UUID CHESTPLATE_MODIFIER_UUID = UUID.fromString("bc63ea01-1cbb-4d15-b8c3-9170cbb40002");
    private static final UUID LEGGINGS_MODIFIER_UUID = UUID.fromString("bc63ea01-1cbb-4d15-b8c3-9170cbb40003");
    private static final UUID BOOTS_MODIFIER_UUID = UUID.fromString("bc63ea01-1cbb-4d15-b8c3-9170cbb40004");

    public SnifferArmorItem(ArmorMaterial material, Type slot, Properties properties) {
        super(material, slot, properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // Hands the client-side extensions from ClientItemExtensions.snifferArmor() to the
        // consumer; their rendering behaviour lives in that class.
        consumer.accept(ClientItemExtensions.snifferArmor());
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // Returns one texture path whatever the stack, entity, slot or layer type, so every piece
        // and every layer draws from the same sheet.
        return "summonity:textures/models/armor/sniffer_armor.png";
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // Keeps the inherited m_7626_ result and only applies ChatFormatting.LIGHT_PURPLE to it.
        return super.m_7626_(stack).m_6881_().m_130940_(ChatFormatting.LIGHT_PURPLE);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // When the set bonus is disabled, the tooltip is left untouched; this method never calls
        // the superclass, so the bonus line is all it can add.
        if (!SummonityConfig.SERVER.snifferSetBonusEnabled.get()) {
            return;
        }

        tooltip.add(Component.m_237115_("tooltip.summonity.sniffer_set_bonus").m_130940_(ChatFormatting.AQUA));
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        // For any slot other than this piece's own, it returns an empty map, so the piece grants
        // nothing when queried for another slot.
        if (slot != m_40402_()) {
            return ImmutableMultimap.of();
        }

        // The balance and the UUID are both chosen from m_266204_(), so a helmet always pairs
        // snifferHelmet values with HELMET_MODIFIER_UUID.
        SummonityConfig.ArmorPieceBalance balance = getBalance(m_266204_());
        UUID modifierUuid = getModifierUuid(m_266204_());
        // All three modifiers share one UUID but sit on different attributes. The slot name only
        // changes the labels. A minionSlots value of 0 still adds a modifier that does nothing;
        // the spider set skips that case.
        return ImmutableMultimap.<Attribute, AttributeModifier>builder()
                .put(
                        Attributes.f_22284_,
                        new AttributeModifier(modifierUuid, "Sniffer armor " + slot.m_20751_(), balance.armor.get(), AttributeModifier.Operation.ADDITION)
                )
                .put(
                        Attributes.f_22285_,
                        new AttributeModifier(modifierUuid, "Sniffer armor toughness " + slot.m_20751_(), balance.toughness.get(), AttributeModifier.Operation.ADDITION)
                )
                .put(
                        ModAttributes.MINION_SLOTS.get(),
                        new AttributeModifier(modifierUuid, "Sniffer armor minion slots " + slot.m_20751_(), balance.minionSlots.get(), AttributeModifier.Operation.ADDITION)
                )
                .build();
    }

    @Override
    public int getMaxDamage(ItemStack stack) {
        // Durability is read from config on each call, so a changed value applies to existing
        // stacks too, without rebuilding the item.
        return getBalance(m_266204_()).durability.get();
    }

    /**
     * An exhaustive switch over the four Type constants, so it needs no default branch.
     */
    private static UUID getModifierUuid(Type type) {
        return switch (type) {
            case HELMET -> HELMET_MODIFIER_UUID;
            case CHESTPLATE -> CHESTPLATE_MODIFIER_UUID;
            case LEGGINGS -> LEGGINGS_MODIFIER_UUID;
            case BOOTS -> BOOTS_MODIFIER_UUID;
        };
    }

    /**
     * Maps each piece type to its own config section. The armor, toughness, minion-slot and
     * durability values all come from the section chosen here.
     */
    private static SummonityConfig.ArmorPieceBalance getBalance(Type type) {
        return switch (type) {
            case HELMET -> SummonityConfig.SERVER.snifferHelmet;
            case CHESTPLATE -> SummonityConfig.SERVER.snifferChestplate;
            case LEGGINGS -> SummonityConfig.SERVER.snifferLeggings;
            case BOOTS -> SummonityConfig.SERVER.snifferBoots;
        };
    }
}
