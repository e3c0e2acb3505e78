/*
 * Queues four mob effects on a DeferredRegister for the "summonity" namespace. Each effect object
 * is created only after register(eventBus) attaches the register and the registry event runs. From
 * then on the public RegistryObject fields return those objects.
 */
package com.jallalia.summonity.registry;

import com.jallalia.summonity.effect.ArmorShredEffect;
import com.jallalia.summonity.effect.CrystalBurstEffect;
import com.jallalia.summonity.effect.LifeDrainEffect;
import com.jallalia.summonity.effect.RadiatedEffect;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModEffects {
    private static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(
            ForgeRegistries.MOB_EFFECTS, "summonity");

    /**
     * Constructor references serve as the suppliers, so each effect class needs a no-argument
     * constructor. Each supplier yields one instance when the registry event runs.
     */
    public static final RegistryObject<MobEffect> CRYSTAL_BURST = EFFECTS.register("crystal_burst",
            CrystalBurstEffect::new);
    public static final RegistryObject<MobEffect> LIFE_DRAIN = EFFECTS.register("life_drain",
            LifeDrainEffect::new);
    public static final RegistryObject<MobEffect> ARMOR_SHRED = EFFECTS.register("armor_shred",
            ArmorShredEffect::new);
    public static final RegistryObject<MobEffect> RADIATED = EFFECTS.register("radiated",
            RadiatedEffect::new);

    private ModEffects() {}

    public static void register(IEventBus eventBus) {
        EFFECTS.register(eventBus);
    }
}
