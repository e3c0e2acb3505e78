/*
 * Entry point for the Summonity mod: the constructor registers the common config and every content
 * registry on the mod event bus, and hooks listeners for setup, entity attributes and player
 * attributes. A listener on the global Forge bus remaps a few retired item and entity ids from
 * saved worlds to their current registry entries. Common setup registers networking right away and
 * queues curio and set-bonus registration as deferred work.
 */
package com.jallalia.summonity;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.loot.ModLootModifiers;
import com.jallalia.summonity.network.ModNetwork;
import com.jallalia.summonity.registry.ModAttributes;
import com.jallalia.summonity.registry.ModCreativeTabs;
import com.jallalia.summonity.registry.ModEffects;
import com.jallalia.summonity.registry.ModEnchantments;
import com.jallalia.summonity.registry.ModEntities;
import com.jallalia.summonity.registry.ModGameRules;
import com.jallalia.summonity.registry.ModItems;
import com.jallalia.summonity.registry.ModParticles;
import com.jallalia.summonity.registry.ModSetBonuses;
import com.jallalia.summonity.registry.ModSounds;
import com.mojang.logging.LogUtils;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.MissingMappingsEvent;

import org.slf4j.Logger;

@Mod(Summonity.MODID)
public class Summonity {
    /**
     * Namespace for every registered id; onMissingMappings also uses it to select only this mod's
     * missing entries.
     */
    public static final String MODID = "summonity";
    private static final Logger LOGGER = LogUtils.getLogger();

    public Summonity(FMLJavaModLoadingContext context) {
        IEventBus modEventBus = context.getModEventBus();

        context.registerConfig(ModConfig.Type.COMMON, SummonityConfig.SERVER_SPEC, "summonity-common.toml");

        // Mod event bus listeners
        modEventBus.addListener(this::commonSetup);
        // Each listener receives the event type named by its method's parameter.
        modEventBus.addListener(ModEntities::registerEntityAttributes);
        modEventBus.addListener(ModAttributes::addPlayerAttributes);

        // Missing mappings are posted on the global Forge bus, not the mod bus, so this listener
        // is attached there.
        MinecraftForge.EVENT_BUS.addListener(this::onMissingMappings);

        // Registries
        ModAttributes.register(modEventBus);
        // The only registry call here that takes no event bus.
        ModGameRules.register();
        ModItems.register(modEventBus);
        ModParticles.register(modEventBus);
        ModSounds.register(modEventBus);
        ModEffects.register(modEventBus);
        ModEnchantments.register(modEventBus);
        ModEntities.register(modEventBus);
        ModCreativeTabs.register(modEventBus);
        ModLootModifiers.register(modEventBus);
    }

    /**
     * Remaps retired item and entity ids from saved worlds by matching the path of each key. Any
     * missing id not matched here is not remapped and gets the loader's default handling.
     */
    private void onMissingMappings(MissingMappingsEvent event) {
        for (MissingMappingsEvent.Mapping<Item> mapping : event.getMappings(Registries.f_256913_, MODID)) {
            if (mapping.getKey().m_135815_().equals("copper_drone_staff")) {
                mapping.remap(ModItems.COPPER_CONTROLLER.get());
            } else if (mapping.getKey().m_135815_().equals("sakura_staff")) {
                mapping.remap(ModItems.CHERRY_BLOSSOM_STAFF.get());
            } else if (mapping.getKey().m_135815_().equals("turret_staff")) {
                mapping.remap(ModItems.TURRET_REMOTE.get());
            }
        }
        
        for (MissingMappingsEvent.Mapping<EntityType<?>> mapping : event.getMappings(Registries.f_256939_, MODID)) {
            if (mapping.getKey().m_135815_().equals("summoned_sakura_petal_swarm")) {
                mapping.remap(ModEntities.SUMMONED_CHERRY_BLOSSOM_SWARM.get());
            }
        }
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        ModNetwork.register();
        // The queued work runs later and separately from the parallel setup dispatch, so the log
        // line below can print before curios and set bonuses are registered.
        event.enqueueWork(() -> {
            ModItems.registerCurios();
            ModSetBonuses.register();
        });
        LOGGER.info("Summonity common setup complete");
    }
}
