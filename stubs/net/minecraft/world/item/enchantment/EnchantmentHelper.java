// Stand-in for Minecraft's net.minecraft.world.item.enchantment.EnchantmentHelper, not the real class: only what Summonity uses.
package net.minecraft.world.item.enchantment;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    // getItemEnchantmentLevel: the level stored for this enchantment's id in the stack's "Enchantments" list
    // (first match, kept within 0..255), 0 when absent.
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_()) return 0;
        ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(enchantment);
        if (id == null) return 0;
        ListTag list = stack.getEnchantmentTags();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            ResourceLocation entryId = ResourceLocation.m_135820_(entry.getString("id"));
            if (id.equals(entryId)) return Math.max(0, Math.min(255, entry.m_128451_("lvl")));
        }
        return 0;
    }
}
