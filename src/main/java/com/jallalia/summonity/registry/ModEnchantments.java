/*
 * Registers three WhipEnchantment instances under the "summonity" namespace and exposes two public
 * double constants.
 */
package com.jallalia.summonity.registry;

import com.jallalia.summonity.enchantment.WhipEnchantment;

import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEnchantments {
    public static final double CRUEL_SNAP_DAMAGE_PER_LEVEL = 0.10;
    public static final double LONG_LASH_RANGE_PER_LEVEL = 0.10;
    /**
     * The double constants above are compile-time constants, so declaring them first is harmless.
     * ENCHANTMENTS must precede the RegistryObject fields, whose initializers call it.
     */
    private static final DeferredRegister<Enchantment> ENCHANTMENTS = DeferredRegister.create(
            ForgeRegistries.ENCHANTMENTS, "summonity");

    public static final RegistryObject<Enchantment> SUNDERING = ENCHANTMENTS.register("sundering",
            () -> new WhipEnchantment(Enchantment.Rarity.UNCOMMON, 3, 10, 10));
    public static final RegistryObject<Enchantment> CRUEL_SNAP = ENCHANTMENTS.register("cruel_snap",
            () -> new WhipEnchantment(Enchantment.Rarity.COMMON, 5, 5, 8));
    public static final RegistryObject<Enchantment> LONG_LASH = ENCHANTMENTS.register("long_lash",
            () -> new WhipEnchantment(Enchantment.Rarity.RARE, 3, 12, 10));

    private ModEnchantments() {}

    /**
     * Until this runs, the three suppliers never execute, and get() on SUNDERING, CRUEL_SNAP or
     * LONG_LASH fails.
     */
    public static void register(IEventBus eventBus) {
        ENCHANTMENTS.register(eventBus);
    }
}
