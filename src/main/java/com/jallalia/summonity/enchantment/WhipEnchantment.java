/*
 * Defines a main-hand enchantment that only fits WhipItem instances. Its maximum level and its
 * linear cost come from the constructor, one set per instance.
 */
package com.jallalia.summonity.enchantment;

import com.jallalia.summonity.item.WhipItem;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;

public final class WhipEnchantment extends Enchantment {
    private static final EnchantmentCategory WHIP = EnchantmentCategory.create("summonity_whip", item -> item instanceof WhipItem);

    private final int maxLevel;
    private final int baseCost;
    private final int costPerLevel;

    public WhipEnchantment(Rarity rarity, int maxLevel, int baseCost, int costPerLevel) {
        super(rarity, WHIP, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
        this.maxLevel = maxLevel;
        this.baseCost = baseCost;
        this.costPerLevel = costPerLevel;
    }

    @Override
    public int m_6586_() {
        return maxLevel;
    }

    @Override
    public int m_6183_(int level) {
        // Example: baseCost 10 and costPerLevel 8 give 10 at level 1 and 26 at level 3. m_6175_
        // adds a fixed 15, so level 3 spans 26 to 41.
        return baseCost + (level - 1) * costPerLevel;
    }

    @Override
    public int m_6175_(int level) {
        return m_6183_(level) + 15;
    }
}
