// Stand-in for Minecraft's net.minecraft.world.entity.player.Inventory, not the real class: only what Summonity uses.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

/** 36 main slots (0-8 the hotbar), 4 armor slots (feet, legs, chest, head) and the offhand slot. */
public class Inventory {
    public static final int MAIN_SIZE = 36;
    public final List<ItemStack> items = filled(MAIN_SIZE);
    public final List<ItemStack> armor = filled(4);
    public final List<ItemStack> offhand = filled(1);
    public int selected;
    public final Player player;
    private int timesChanged;

    public Inventory(Player player) { this.player = player; }

    private static List<ItemStack> filled(int size) {
        List<ItemStack> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) list.add(ItemStack.f_41583_);
        return list;
    }

    /** The stack in the selected hotbar slot. */
    public ItemStack getSelected() { return selected >= 0 && selected < 9 ? items.get(selected) : ItemStack.f_41583_; }
    public void setSelected(ItemStack stack) { items.set(selected, stack); m_6596_(); }
    public ItemStack getOffhand() { return offhand.get(0); }
    public void setOffhand(ItemStack stack) { offhand.set(0, stack); m_6596_(); }
    public ItemStack getArmor(int index) { return armor.get(index); }
    public void setArmor(int index, ItemStack stack) { armor.set(index, stack); m_6596_(); }

    /** Puts the stack in the first empty main slot; false when full. */
    public boolean add(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (int i = 0; i < MAIN_SIZE; i++) {
            if (items.get(i).m_41619_()) { items.set(i, stack); m_6596_(); return true; }
        }
        return false;
    }

    /** setChanged: counts changes. */
    public void m_6596_() { timesChanged++; }
}
