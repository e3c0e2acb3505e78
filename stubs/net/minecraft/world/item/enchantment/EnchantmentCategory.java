// Stand-in for Minecraft's net.minecraft.world.item.enchantment.EnchantmentCategory, not the real class: only what Summonity uses.
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;

// Which items an enchantment may go on. A class rather than an enum, so Forge-style create() can add categories.
public final class EnchantmentCategory {
    public static final EnchantmentCategory ARMOR = new EnchantmentCategory("ARMOR", item -> item instanceof ArmorItem);

    private final String name;
    private final Predicate<Item> predicate;

    private EnchantmentCategory(String name, Predicate<Item> predicate) { this.name = name; this.predicate = predicate; }

    public static EnchantmentCategory create(String name, Predicate<Item> predicate) { return new EnchantmentCategory(name, predicate); }

    public boolean canEnchant(Item item) { return predicate.test(item); }
    public String name() { return name; }

    @Override public String toString() { return name; }
}
