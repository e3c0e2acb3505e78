// Stand-in for Minecraft's net.minecraft.world.item.ArmorMaterials, not the real class: only what Summonity uses.
package net.minecraft.world.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.crafting.Ingredient;

// Only leather is used. Durability = the type's base health times the material's multiplier.
public enum ArmorMaterials implements ArmorMaterial {
    LEATHER("leather", 5, new int[]{1, 2, 3, 1}, 15, 0.0F, 0.0F);

    private final String name;
    private final int durabilityMultiplier;
    private final int[] defense;   // boots, leggings, chestplate, helmet
    private final int enchantmentValue;
    private final float toughness, knockbackResistance;

    ArmorMaterials(String name, int durabilityMultiplier, int[] defense, int enchantmentValue, float toughness, float knockbackResistance) {
        this.name = name; this.durabilityMultiplier = durabilityMultiplier; this.defense = defense;
        this.enchantmentValue = enchantmentValue; this.toughness = toughness; this.knockbackResistance = knockbackResistance;
    }

    private static int baseHealth(ArmorItem.Type type) {
        return switch (type) { case BOOTS -> 13; case LEGGINGS -> 15; case CHESTPLATE -> 16; case HELMET -> 11; };
    }

    public int m_266425_(ArmorItem.Type type) { return baseHealth(type) * durabilityMultiplier; }
    public int m_7366_(ArmorItem.Type type) {
        return defense[switch (type) { case BOOTS -> 0; case LEGGINGS -> 1; case CHESTPLATE -> 2; case HELMET -> 3; }];
    }
    public int m_6646_() { return enchantmentValue; }
    public SoundEvent m_7344_() { return SoundEvents.ARMOR_EQUIP_LEATHER; }
    /**
     * This gives an empty ingredient, so no item repairs this armor, unlike the game, where
     * leather repairs leather armor.
     */
    public Ingredient m_6230_() { return Ingredient.EMPTY; }
    public String m_6082_() { return name; }
    public float m_6651_() { return toughness; }
    public float m_6649_() { return knockbackResistance; }
}
