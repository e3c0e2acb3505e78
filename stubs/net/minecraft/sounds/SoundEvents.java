// Stand-in for Minecraft's net.minecraft.sounds.SoundEvents, not the real class: only what Summonity uses.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

// The vanilla sounds the mod plays. Their ids here are the field names (minecraft:f_11679_ ...): the mod only
// passes them on, so the real sound names do not matter to it.
public final class SoundEvents {
    public static final SoundEvent f_11679_ = register("f_11679_");
    public static final SoundEvent f_11701_ = register("f_11701_");
    public static final SoundEvent f_11705_ = register("f_11705_");
    public static final SoundEvent f_11713_ = register("f_11713_");
    public static final SoundEvent f_11731_ = register("f_11731_");
    public static final SoundEvent f_11733_ = register("f_11733_");
    public static final SoundEvent f_11796_ = register("f_11796_");
    public static final SoundEvent f_11852_ = register("f_11852_");
    public static final SoundEvent f_11862_ = register("f_11862_");
    public static final SoundEvent f_11871_ = register("f_11871_");
    public static final SoundEvent f_11874_ = register("f_11874_");
    public static final SoundEvent f_11887_ = register("f_11887_");
    public static final SoundEvent f_11913_ = register("f_11913_");
    public static final SoundEvent f_11928_ = register("f_11928_");
    public static final SoundEvent f_11937_ = register("f_11937_");
    public static final SoundEvent f_11941_ = register("f_11941_");
    public static final SoundEvent f_12028_ = register("f_12028_");
    public static final SoundEvent f_12057_ = register("f_12057_");
    public static final SoundEvent f_12089_ = register("f_12089_");
    public static final SoundEvent f_12188_ = register("f_12188_");
    public static final SoundEvent f_12191_ = register("f_12191_");
    public static final SoundEvent f_12230_ = register("f_12230_");
    public static final SoundEvent f_12313_ = register("f_12313_");
    public static final SoundEvent f_12317_ = register("f_12317_");
    public static final SoundEvent f_12383_ = register("f_12383_");
    public static final SoundEvent f_12388_ = register("f_12388_");
    public static final SoundEvent f_12404_ = register("f_12404_");
    public static final SoundEvent f_12407_ = register("f_12407_");
    public static final SoundEvent f_12410_ = register("f_12410_");
    public static final SoundEvent f_12417_ = register("f_12417_");
    public static final SoundEvent f_12432_ = register("f_12432_");
    public static final SoundEvent f_12503_ = register("f_12503_");
    public static final SoundEvent f_12555_ = register("f_12555_");
    public static final SoundEvent f_144050_ = register("f_144050_");
    public static final SoundEvent f_144120_ = register("f_144120_");
    public static final SoundEvent f_144242_ = register("f_144242_");
    public static final SoundEvent f_144243_ = register("f_144243_");
    public static final SoundEvent f_144245_ = register("f_144245_");
    public static final SoundEvent f_215734_ = register("f_215734_");
    public static final SoundEvent f_215762_ = register("f_215762_");
    public static final SoundEvent f_215778_ = register("f_215778_");
    public static final SoundEvent f_271319_ = register("f_271319_");
    public static final SoundEvent f_276532_ = register("f_276532_");
    public static final SoundEvent ARMOR_EQUIP_LEATHER = register("item.armor.equip_leather");

    private SoundEvents() {}

    /**
     * This builds the event without putting it in any registry. The game registers each of these
     * sounds in its sound event registry.
     */
    private static SoundEvent register(String name) { return SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("minecraft", name)); }
}
