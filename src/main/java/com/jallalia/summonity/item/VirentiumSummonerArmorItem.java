/*
 * Summoner armor piece whose stats come mostly from server config rather than from the fixed
 * ArmorMaterial. MATERIAL takes per-type defaults from the durability and armor tables, while
 * getMaxDamage, getEnchantmentValue and getAttributeModifiers read config on every call, picking
 * the per-piece balance through getBalance. Modifiers are built only for the item's own equipment
 * slot and carry a per-piece UUID. The armor texture uses layer 2 for legs and layer 1 otherwise.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.registry.ModAttributes;
import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.UUID;

import net.mcreator.terramity.init.TerramityModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class VirentiumSummonerArmorItem extends ArmorItem {
    /**
     * Per-type values delegate to getDefaultDurability and getDefaultArmor; every other value here
     * is the same for all four pieces.
     */
    private static final ArmorMaterial MATERIAL = new ArmorMaterial() {
        @Override public int m_266425_(ArmorItem.Type type) { return getDefaultDurability(type); }
        @Override public int m_7366_(ArmorItem.Type type) { return getDefaultArmor(type); }
        @Override public int m_6646_() { return 20; }
        @Override public SoundEvent m_7344_() { return SoundEvents.f_11679_; }
        @Override public Ingredient m_6230_() { return Ingredient.m_43929_(new ItemLike[]{TerramityModItems.VIRENTIUM_ALLOY_INGOT.get()}); }
        @Override public String m_6082_() { return "summonity:virentium_summoner"; }
        @Override public float m_6651_() { return 3.0F; }
        @Override public float m_6649_() { return 0.0F; }
    };
    /**
     * One UUID per piece, so the pieces' modifiers on the same attribute carry distinct IDs and
     * add up; within a piece the UUID is reused across different attributes.
     */
    private static final UUID HELMET_MODIFIER_UUID = UUID.fromString("bc63ea01-1cbb-4d15-b8c3-9170cbb41001");
    private static final UUID CHESTPLATE_MODIFIER_UUID = UUID.fromString("bc63ea01-1cbb-4d15-b8c3-9170cbb41002");
    private static final UUID LEGGINGS_MODIFIER_UUID = UUID.fromString("bc63ea01-1cbb-4d15-b8c3-9170cbb41003");
    private static final UUID BOOTS_MODIFIER_UUID = UUID.fromString("bc63ea01-1cbb-4d15-b8c3-9170cbb41004");

    public VirentiumSummonerArmorItem(ArmorItem.Type type, Item.Properties properties) {
        super(MATERIAL, type, properties);
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        // Applies GREEN to the m_6881_ result of the superclass name.
        return super.m_7626_(stack).m_6881_().m_130940_(ChatFormatting.GREEN);
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
        // Adds only the set-bonus line, and only when config enables it; super is not called, so
        // no other tooltip lines come from here.
        if (SummonityConfig.SERVER.virentiumSetBonusEnabled.get()) {
            tooltip.add(Component.m_237115_("tooltip.summonity.virentium_summoner_set_bonus")
                    .m_130940_(ChatFormatting.GREEN));
        }
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        // Empty for any slot other than m_40402_(), so the piece grants its modifiers in one slot
        // only.
        return slot == m_40402_() ? buildAttributeModifiers(m_266204_()) : ImmutableMultimap.of();
    }

    @Override
    public int getMaxDamage(ItemStack stack) {
        // Durability follows the configured per-piece value rather than MATERIAL's table.
        return getBalance(m_266204_()).durability.get();
    }

    @Override
    public int getEnchantmentValue(ItemStack stack) {
        return SummonityConfig.SERVER.virentiumEnchantmentValue.get();
    }

    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        int layer = slot == EquipmentSlot.LEGS ? 2 : 1;
        return "summonity:textures/models/armor/virentium_summoner_layer_" + layer + ".png";
    }

    /**
     * Armor and minion slots come from the piece's balance, while toughness and knockback
     * resistance come from set-wide config and so match on every piece; each is an ADDITION
     * modifier.
     */
    private Multimap<Attribute, AttributeModifier> buildAttributeModifiers(ArmorItem.Type type) {
        SummonityConfig.VirentiumPieceBalance balance = getBalance(type);
        UUID modifierUuid = getModifierUuid(type);
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(Attributes.f_22284_, new AttributeModifier(modifierUuid,
                "Virentium Summoner armor " + type.m_266308_().m_20751_(), balance.armor.get(),
                AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22285_, new AttributeModifier(modifierUuid,
                "Virentium Summoner toughness " + type.m_266308_().m_20751_(),
                SummonityConfig.SERVER.virentiumToughness.get(), AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22278_, new AttributeModifier(modifierUuid,
                "Virentium Summoner knockback resistance " + type.m_266308_().m_20751_(),
                SummonityConfig.SERVER.virentiumKnockbackResistance.get(), AttributeModifier.Operation.ADDITION));
        // A zero minion-slot value adds no modifier at all, so a piece balanced at 0.0 slots
        // yields three modifiers instead of four.
        if (balance.minionSlots.get() != 0.0) {
            builder.put(ModAttributes.MINION_SLOTS.get(), new AttributeModifier(modifierUuid,
                    "Virentium Summoner armor minion slots " + type.m_266308_().m_20751_(), balance.minionSlots.get(),
                    AttributeModifier.Operation.ADDITION));
        }
        return builder.build();
    }

    private static UUID getModifierUuid(ArmorItem.Type type) {
        // Exhaustive over the four armor types, so no default branch is needed; getDefaultArmor,
        // getDefaultDurability and getBalance share this form.
        return switch (type) {
            case HELMET -> HELMET_MODIFIER_UUID;
            case CHESTPLATE -> CHESTPLATE_MODIFIER_UUID;
            case LEGGINGS -> LEGGINGS_MODIFIER_UUID;
            case BOOTS -> BOOTS_MODIFIER_UUID;
        };
    }

    private static int getDefaultArmor(ArmorItem.Type type) {
        return switch (type) {
            // Default armor sums to 4 + 9 + 7 + 4 = 24 across a full set.
            case HELMET -> 4;
            case CHESTPLATE -> 9;
            case LEGGINGS -> 7;
            case BOOTS -> 4;
        };
    }

    private static int getDefaultDurability(ArmorItem.Type type) {
        return switch (type) {
            // Default durability per piece, used by MATERIAL; getMaxDamage replaces it with the
            // configured value.
            case HELMET -> 910;
            case CHESTPLATE -> 1120;
            case LEGGINGS -> 1050;
            case BOOTS -> 770;
        };
    }

    private static SummonityConfig.VirentiumPieceBalance getBalance(ArmorItem.Type type) {
        return switch (type) {
            case HELMET -> SummonityConfig.SERVER.virentiumHelmet;
            case CHESTPLATE -> SummonityConfig.SERVER.virentiumChestplate;
            case LEGGINGS -> SummonityConfig.SERVER.virentiumLeggings;
            case BOOTS -> SummonityConfig.SERVER.virentiumBoots;
        };
    }
}
