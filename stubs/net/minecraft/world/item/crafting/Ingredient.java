// Stand-in for Minecraft's net.minecraft.world.item.crafting.Ingredient, not the real class: only what Summonity uses.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

// Matches stacks of any of its items.
public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());

    private final List<Item> items;

    private Ingredient(List<Item> items) { this.items = items; }

    public static Ingredient m_43929_(ItemLike... items) {                                     // of(ItemLike...)
        return new Ingredient(Stream.of(items).map(ItemLike::asItem).toList());
    }

    public boolean isEmpty() { return items.isEmpty(); }
    public boolean test(ItemStack stack) { return stack != null && !stack.m_41619_() && items.contains(stack.m_41720_()); }
}
