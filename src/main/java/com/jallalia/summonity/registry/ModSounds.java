/*
 * Declares the mod's sound events through a Forge DeferredRegister in the summonity namespace;
 * register must be given the mod event bus before the clap sound is usable.
 */
package com.jallalia.summonity.registry;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModSounds {
    private static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "summonity");

    /**
     * Registry name and sound location share the path entity.shulkling.clap.
     */
    public static final RegistryObject<SoundEvent> SHULKLING_CLAP = SOUNDS.register("entity.shulkling.clap",
            () -> SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("summonity", "entity.shulkling.clap")));

    private ModSounds() {}

    public static void register(IEventBus eventBus) {
        SOUNDS.register(eventBus);
    }
}
