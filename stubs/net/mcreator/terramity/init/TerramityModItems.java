// Stand-in for Terramity's net.mcreator.terramity.init.TerramityModItems, not the real class: only what Summonity uses.
package net.mcreator.terramity.init;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

// The ingot Summonity's virentium armor repairs with, and the nine swords the warriors arsenal renderer looks up by id.
public final class TerramityModItems {
    private TerramityModItems() {}
    public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "terramity");

    public static final RegistryObject<Item> VIRENTIUM_ALLOY_INGOT = REGISTRY.register("virentium_alloy_ingot", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> EXODIUM_SWORD = sword("exodium_sword");
    public static final RegistryObject<Item> REVERIUM_SWORD = sword("reverium_sword");
    public static final RegistryObject<Item> HELLSPEC_SWORD = sword("hellspec_sword");
    public static final RegistryObject<Item> CONDUCTITE_SWORD = sword("conductite_sword");
    public static final RegistryObject<Item> DIMLITE_SWORD = sword("dimlite_sword");
    public static final RegistryObject<Item> VIRENTIUM_SWORD = sword("virentium_sword");
    public static final RegistryObject<Item> COSMILITE_SWORD = sword("cosmilite_sword");
    public static final RegistryObject<Item> IRIDIUM_SWORD = sword("iridium_sword");
    public static final RegistryObject<Item> VOID_SWORD = sword("void_sword");

    private static RegistryObject<Item> sword(String name) { return REGISTRY.register(name, () -> new Item(new Item.Properties().m_41487_(1))); }
}
