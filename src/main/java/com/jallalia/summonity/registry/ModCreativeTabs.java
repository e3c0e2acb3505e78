/*
 * Registers one creative-mode tab under the "summonity" namespace, whose contents are a fixed,
 * hand-written list of ModItems entries. The tab is built through CreativeModeTab.builder() inside
 * a supplier, so nothing in the chain runs until the DeferredRegister hands it to the registry
 * after register(eventBus) is called. Both the m_257737_ lambda and the contents lambda call get()
 * on item RegistryObjects, which only succeeds once ModItems is registered. Keeping those lookups
 * inside lambdas is what lets this class load before that point.
 */
package com.jallalia.summonity.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {
    /**
     * The register is created for the key Registries.f_279569_ with the same namespace as the
     * other registry classes, so the tab's id is summonity:summonity. It sits above SUMMONITY_TAB
     * so that it is initialized first.
     */
    private static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(
            Registries.f_279569_, "summonity");

    /**
     * The supplier returns whatever the final m_257652_ call yields from the builder chain. That
     * value is what SUMMONITY_TAB.get() later gives back.
     */
    public static final RegistryObject<CreativeModeTab> SUMMONITY_TAB = CREATIVE_TABS.register("summonity",
            () -> CreativeModeTab.builder()
                    .withTabsBefore(CreativeModeTabs.f_256797_)
                    .m_257941_(Component.m_237115_("itemGroup.summonity"))
                    .m_257737_(() -> ModItems.SLIME_STAFF.get().m_7968_())
                    .m_257501_((parameters, output) -> {
                        // Each line passes one item to output through m_246326_, and the calls run
                        // top to bottom. An item added to ModItems is not included by this lambda
                        // unless a line for it is added here.
                        output.m_246326_(ModItems.SLIME_STAFF.get());
                        output.m_246326_(ModItems.PARROT_STAFF.get());
                        output.m_246326_(ModItems.GNOME_STAFF.get());
                        output.m_246326_(ModItems.TURRET_REMOTE.get());
                        output.m_246326_(ModItems.IMP_STAFF.get());
                        output.m_246326_(ModItems.COPPER_GOLEM_STAFF.get());
                        output.m_246326_(ModItems.COPPER_CONTROLLER.get());
                        output.m_246326_(ModItems.SPIDER_STAFF.get());
                        output.m_246326_(ModItems.SCULK_MITE_STAFF.get());
                        output.m_246326_(ModItems.CRYSTAL_SCEPTER.get());
                        output.m_246326_(ModItems.CHERRY_BLOSSOM_STAFF.get());
                        output.m_246326_(ModItems.SHULKLING_STAFF.get());
                        output.m_246326_(ModItems.TAROT_DECK.get());
                        output.m_246326_(ModItems.SANGUINE_STAFF.get());
                        output.m_246326_(ModItems.STARDUST_DRAGON_STAFF.get());
                        output.m_246326_(ModItems.WARRIORS_ARSENAL.get());
                        output.m_246326_(ModItems.FAIRY_STAFF.get());
                        output.m_246326_(ModItems.PSY_FLY.get());
                        output.m_246326_(ModItems.PRISMATIC_LANTERN.get());
                        output.m_246326_(ModItems.MINIATURE_SUN.get());
                        output.m_246326_(ModItems.MAGIC_MIRROR.get());
                        output.m_246326_(ModItems.LASER_POINTER.get());
                        // The seven fields ending in _WHIP follow in one run. Their position in
                        // this lambda, not their field order in ModItems, decides where they fall
                        // among the other entries.
                        output.m_246326_(ModItems.LEATHER_WHIP.get());
                        output.m_246326_(ModItems.SPINAL_WHIP.get());
                        output.m_246326_(ModItems.AMETHYST_WHIP.get());
                        output.m_246326_(ModItems.SOUL_WHIP.get());
                        output.m_246326_(ModItems.MAGMA_WHIP.get());
                        output.m_246326_(ModItems.HEMORRHAGE_WHIP.get());
                        output.m_246326_(ModItems.CONSTELLATION_WHIP.get());
                        // From PYGMY_NECKLACE to HOLLOW_MASK come forty-six entries, with fields
                        // of similar names kept next to each other.
                        output.m_246326_(ModItems.PYGMY_NECKLACE.get());
                        output.m_246326_(ModItems.RING_OF_SUMMONING.get());
                        output.m_246326_(ModItems.RING_OF_SUMMONING_PLUS.get());
                        output.m_246326_(ModItems.NECROMANTIC_SCROLL.get());
                        output.m_246326_(ModItems.HERCULES_BEETLE.get());
                        output.m_246326_(ModItems.PAPYRUS_SCARAB.get());
                        output.m_246326_(ModItems.ZOOM_GLASSES.get());
                        output.m_246326_(ModItems.WHIPPING_GLOVES.get());
                        output.m_246326_(ModItems.WHIPLASH_GLOVES.get());
                        output.m_246326_(ModItems.CONDUCTIVE_GLOVES.get());
                        output.m_246326_(ModItems.LEAD_BELL.get());
                        output.m_246326_(ModItems.METRONOME.get());
                        output.m_246326_(ModItems.BOTTLED_MOONLIGHT.get());
                        output.m_246326_(ModItems.SOLOISTS_SEAL.get());
                        output.m_246326_(ModItems.GLASS_SCARAB.get());
                        output.m_246326_(ModItems.GILDED_SCARAB.get());
                        output.m_246326_(ModItems.POLYCHROMIC_NECKLACE.get());
                        output.m_246326_(ModItems.EMBER_LOCKET.get());
                        output.m_246326_(ModItems.COMBUSTION_CHAMBER.get());
                        output.m_246326_(ModItems.BRIMSTONE_SINGULARITY.get());
                        output.m_246326_(ModItems.BEASTMASTERS_NECKLACE.get());
                        output.m_246326_(ModItems.THORNED_BRACELETS.get());
                        output.m_246326_(ModItems.COPPER_BATTERY.get());
                        output.m_246326_(ModItems.CONDUCTIVE_BATTERY.get());
                        output.m_246326_(ModItems.FUEL_ROD.get());
                        output.m_246326_(ModItems.ARC_REACTOR_CORE.get());
                        output.m_246326_(ModItems.COPPER_WHISTLE.get());
                        output.m_246326_(ModItems.WAR_WHISTLE.get());
                        output.m_246326_(ModItems.STYGIAN_WHISTLE.get());
                        output.m_246326_(ModItems.SPECTRAL_WHISTLE.get());
                        output.m_246326_(ModItems.WAR_BANNER.get());
                        output.m_246326_(ModItems.WARLORDS_STANDARD.get());
                        output.m_246326_(ModItems.WHEEL_OF_ARCANA.get());
                        output.m_246326_(ModItems.CARVED_MASK.get());
                        output.m_246326_(ModItems.TIDECALLER_MASK.get());
                        output.m_246326_(ModItems.RAIDERS_MASK.get());
                        output.m_246326_(ModItems.REALMWARD_MASK.get());
                        output.m_246326_(ModItems.WITHERED_VISAGE.get());
                        output.m_246326_(ModItems.DEEPWARD_MASK.get());
                        output.m_246326_(ModItems.DRAGON_MASK.get());
                        output.m_246326_(ModItems.VANQUISHERS_MASK.get());
                        output.m_246326_(ModItems.GOBS_MASK.get());
                        output.m_246326_(ModItems.SPIREGUARD_MASK.get());
                        output.m_246326_(ModItems.SERAPHIC_MASK.get());
                        output.m_246326_(ModItems.ULTRA_SNIFFER_MASK.get());
                        output.m_246326_(ModItems.HOLLOW_MASK.get());
                        // The last sixteen entries are four sets, each listed as helmet,
                        // chestplate, leggings, boots. Following that order for a new set keeps
                        // its pieces together.
                        output.m_246326_(ModItems.SNIFFER_HELMET.get());
                        output.m_246326_(ModItems.SNIFFER_CHESTPLATE.get());
                        output.m_246326_(ModItems.SNIFFER_LEGGINGS.get());
                        output.m_246326_(ModItems.SNIFFER_BOOTS.get());
                        output.m_246326_(ModItems.SPIDER_HELMET.get());
                        output.m_246326_(ModItems.SPIDER_CHESTPLATE.get());
                        output.m_246326_(ModItems.SPIDER_LEGGINGS.get());
                        output.m_246326_(ModItems.SPIDER_BOOTS.get());
                        output.m_246326_(ModItems.OBSIDIAN_HELMET.get());
                        output.m_246326_(ModItems.OBSIDIAN_CHESTPLATE.get());
                        output.m_246326_(ModItems.OBSIDIAN_LEGGINGS.get());
                        output.m_246326_(ModItems.OBSIDIAN_BOOTS.get());
                        output.m_246326_(ModItems.VIRENTIUM_SUMMONER_HELMET.get());
                        output.m_246326_(ModItems.VIRENTIUM_SUMMONER_CHESTPLATE.get());
                        output.m_246326_(ModItems.VIRENTIUM_SUMMONER_LEGGINGS.get());
                        // Every get() above throws if its item is not yet registered, so this
                        // lambda must not be invoked before item registration completes.
                        output.m_246326_(ModItems.VIRENTIUM_SUMMONER_BOOTS.get());
                    })
                    .m_257652_());

    /**
     * The class holds only static registration state and is never instantiated.
     */
    private ModCreativeTabs() {}

    /**
     * This must be called once during mod construction. Without it the tab supplier never runs and
     * SUMMONITY_TAB.get() fails.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_TABS.register(eventBus);
    }
}
