// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantment, not the real class: only what Summonity uses.
package net.minecraft.world.item.enchantment;

import java.util.List;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public abstract class Enchantment {
    private final Rarity rarity;
    private final EnchantmentCategory category;
    private final List<EquipmentSlot> slots;

    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this.rarity = rarity; this.category = category; this.slots = List.of(slots);
    }

    public EnchantmentCategory getCategory() { return category; }
    public List<EquipmentSlot> getSlots() { return slots; }

    public int m_6586_() { return 1; }                            // getMaxLevel
    public int m_6183_(int level) { return 1 + level * 10; }      // getMinCost
    public int m_6175_(int level) { return m_6183_(level) + 5; }  // getMaxCost

    public boolean canEnchant(ItemStack stack) { return category.canEnchant(stack.m_41720_()); }

    /**
     * Only three rarities here; the game's enum also has VERY_RARE, with weight 1.
     */
    public enum Rarity {
        COMMON(10), UNCOMMON(5), RARE(2);

        private final int weight;

        Rarity(int weight) { this.weight = weight; }
    }
}
