// Stand-in for Terramity's net.mcreator.terramity.init.TerramityModSounds, not the real class: only what Summonity uses.
package net.mcreator.terramity.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class TerramityModSounds {
    private TerramityModSounds() {}
    public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "terramity");

    public static final RegistryObject<SoundEvent> ULTRA_SNIFFER_PUNCH = sound("ultra_sniffer_punch");
    public static final RegistryObject<SoundEvent> SUPPRESSED_PISTOL_FIRE = sound("suppressed_pistol_fire");

    private static RegistryObject<SoundEvent> sound(String name) {
        return REGISTRY.register(name, () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("terramity", name)));
    }
}
