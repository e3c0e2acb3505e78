/*
 * Declares the mod's particle types through a DeferredRegister under the "summonity" namespace.
 * GREEN_GEYSER_PLUME is a handle whose value exists only after register(eventBus) has attached the
 * deferred register to the event bus and registration has run.
 */
package com.jallalia.summonity.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModParticles {
    /**
     * Entries reach the game registry only after register(eventBus) has attached this
     * DeferredRegister to the bus.
     */
    private static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "summonity");

    /**
     * The supplier is invoked at registration time, not here. Until then, GREEN_GEYSER_PLUME holds
     * only the name "green_geyser_plume".
     */
    public static final RegistryObject<SimpleParticleType> GREEN_GEYSER_PLUME = PARTICLE_TYPES.register("green_geyser_plume",
            () -> new SimpleParticleType(false));

    private ModParticles() {}

    public static void register(IEventBus eventBus) {
        PARTICLE_TYPES.register(eventBus);
    }
}
