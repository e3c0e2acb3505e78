/*
 * Declares the mod's items in one deferred item register under the "summonity" namespace and hands
 * that register to the mod event bus. A separate, later step attaches Curios behaviour to the
 * wearable items. Each public field holds a RegistryObject whose supplier builds its item only
 * when Forge fires the item registry event, so loading the class constructs no items. Class
 * initialization runs the field initializers from top to bottom, which queues every entry. The
 * required order is: register is called on the mod bus, the registry event fills the
 * RegistryObjects, and only then is registerCurios called, since it calls get() on them.
 */
package com.jallalia.summonity.registry;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.item.AmethystWhipItem;
import com.jallalia.summonity.item.ArcReactorCoreItem;
import com.jallalia.summonity.item.BeastmastersNecklaceItem;
import com.jallalia.summonity.item.BottledMoonlightItem;
import com.jallalia.summonity.item.BrimstoneSingularityItem;
import com.jallalia.summonity.item.CombustionChamberItem;
import com.jallalia.summonity.item.ConductiveBatteryItem;
import com.jallalia.summonity.item.ConductiveGlovesItem;
import com.jallalia.summonity.item.ConstellationWhipItem;
import com.jallalia.summonity.item.CopperBatteryItem;
import com.jallalia.summonity.item.CopperControllerItem;
import com.jallalia.summonity.item.CopperWhistleItem;
import com.jallalia.summonity.item.EmberLocketItem;
import com.jallalia.summonity.item.FairyStaffItem;
import com.jallalia.summonity.item.FuelRodItem;
import com.jallalia.summonity.item.GildedScarabItem;
import com.jallalia.summonity.item.GlassScarabItem;
import com.jallalia.summonity.item.HemorrhageWhipItem;
import com.jallalia.summonity.item.HerculesBeetleItem;
import com.jallalia.summonity.item.LaserPointerItem;
import com.jallalia.summonity.item.LeadBellItem;
import com.jallalia.summonity.item.LeatherWhipItem;
import com.jallalia.summonity.item.MagicMirrorItem;
import com.jallalia.summonity.item.MagmaWhipItem;
import com.jallalia.summonity.item.MetronomeItem;
import com.jallalia.summonity.item.MiniatureSunItem;
import com.jallalia.summonity.item.NecromanticScrollItem;
import com.jallalia.summonity.item.ObsidianArmorItem;
import com.jallalia.summonity.item.PapyrusScarabItem;
import com.jallalia.summonity.item.PolychromicNecklaceItem;
import com.jallalia.summonity.item.PrismaticLanternItem;
import com.jallalia.summonity.item.PsyFlyItem;
import com.jallalia.summonity.item.PygmyNecklaceItem;
import com.jallalia.summonity.item.RingOfSummoningItem;
import com.jallalia.summonity.item.RingOfSummoningPlusItem;
import com.jallalia.summonity.item.SanguineStaffItem;
import com.jallalia.summonity.item.SnifferArmorItem;
import com.jallalia.summonity.item.SoloistsSealItem;
import com.jallalia.summonity.item.SoulWhipItem;
import com.jallalia.summonity.item.SpectralWhistleItem;
import com.jallalia.summonity.item.SpiderArmorItem;
import com.jallalia.summonity.item.SpinalWhipItem;
import com.jallalia.summonity.item.StardustDragonStaffItem;
import com.jallalia.summonity.item.StygianWhistleItem;
import com.jallalia.summonity.item.SummonerMaskItem;
import com.jallalia.summonity.item.SummoningItem;
import com.jallalia.summonity.item.TarotDeckItem;
import com.jallalia.summonity.item.ThornedBraceletsItem;
import com.jallalia.summonity.item.VirentiumSummonerArmorItem;
import com.jallalia.summonity.item.WarBannerItem;
import com.jallalia.summonity.item.WarWhistleItem;
import com.jallalia.summonity.item.WarlordsStandardItem;
import com.jallalia.summonity.item.WarriorsArsenalItem;
import com.jallalia.summonity.item.WheelOfArcanaItem;
import com.jallalia.summonity.item.WhiplashGlovesItem;
import com.jallalia.summonity.item.WhippingGlovesItem;
import com.jallalia.summonity.item.ZoomGlassesItem;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * A static holder only. Its state is the ITEMS register and the RegistryObject handles that point
 * into it; every entry is reached through these public constants.
 */
public final class ModItems {

    /**
     * Private so the class is never instantiated, because every member is static.
     */
    private ModItems() {
    }

    /**
     * This must stay declared above every field that calls ITEMS.register. Static initializers run
     * in textual order, and Java rejects a simple-name forward reference inside an initializer.
     * The string is the namespace put in front of each registry path, so "slime_staff" becomes
     * summonity:slime_staff. The field is private, so entries can only be added by the
     * initializers in this class.
     */
    private static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "summonity");

    /**
     * This is the generic summon staff. SummoningItem receives the properties, the entity handle
     * from ModEntities, damage and cooldown suppliers, a sound event and a translation key for its
     * tooltip. The two lambdas read the slimeStaff server config each time they are invoked rather
     * than capturing a number at construction. The item therefore sees whatever value is loaded
     * when it asks, so a changed cooldownTicks takes effect without rebuilding the item. Every
     * hand-held entry here calls m_41487_ with 1; the armor entries further down leave it off.
     */
    public static final RegistryObject<Item> SLIME_STAFF = ITEMS.register("slime_staff",
            () -> new SummoningItem(
                    new Item.Properties().m_41487_(1),
                    ModEntities.SUMMONED_SLIME,
                    () -> SummonityConfig.SERVER.slimeStaff.damage.get(),
                    () -> SummonityConfig.SERVER.slimeStaff.cooldownTicks.get(),
                    SoundEvents.f_12388_,
                    "tooltip.summonity.summoned.slime"
            ));

    /**
     * Same SummoningItem wiring as the slime staff, with only the entity handle, the parrotStaff
     * config section, the sound and the tooltip key changed. Each staff reads its own config
     * section, so if an entry is copied and the section name is not edited, two staffs would share
     * damage and cooldown.
     */
    public static final RegistryObject<Item> PARROT_STAFF = ITEMS.register("parrot_staff",
            () -> new SummoningItem(
                    new Item.Properties().m_41487_(1),
                    ModEntities.SUMMONED_PARROT,
                    () -> SummonityConfig.SERVER.parrotStaff.damage.get(),
                    () -> SummonityConfig.SERVER.parrotStaff.cooldownTicks.get(),
                    SoundEvents.f_12188_,
                    "tooltip.summonity.summoned.parrot"
            ));

    /**
     * The gnome staff follows the identical pattern, taking its numbers from the gnomeStaff
     * section and summoning the SUMMONED_GNOME entity.
     */
    public static final RegistryObject<Item> GNOME_STAFF = ITEMS.register("gnome_staff",
            () -> new SummoningItem(
                    new Item.Properties().m_41487_(1),
                    ModEntities.SUMMONED_GNOME,
                    () -> SummonityConfig.SERVER.gnomeStaff.damage.get(),
                    () -> SummonityConfig.SERVER.gnomeStaff.cooldownTicks.get(),
                    SoundEvents.f_12503_,
                    "tooltip.summonity.summoned.gnome"
            ));

    /**
     * Named as a remote rather than a staff, but it is the same SummoningItem. Its tooltip key
     * ends in simple_turret to match the SUMMONED_SIMPLE_TURRET entity, not the registry path
     * turret_remote.
     */
    public static final RegistryObject<Item> TURRET_REMOTE = ITEMS.register("turret_remote",
            () -> new SummoningItem(
                    new Item.Properties().m_41487_(1),
                    ModEntities.SUMMONED_SIMPLE_TURRET,
                    () -> SummonityConfig.SERVER.turretRemote.damage.get(),
                    () -> SummonityConfig.SERVER.turretRemote.cooldownTicks.get(),
                    SoundEvents.f_11796_,
                    "tooltip.summonity.summoned.simple_turret"
            ));

    /**
     * The imp staff reads the impStaff section. The sound and the tooltip key are its only other
     * per-item inputs.
     */
    public static final RegistryObject<Item> IMP_STAFF = ITEMS.register("imp_staff",
            () -> new SummoningItem(
                    new Item.Properties().m_41487_(1),
                    ModEntities.SUMMONED_IMP,
                    () -> SummonityConfig.SERVER.impStaff.damage.get(),
                    () -> SummonityConfig.SERVER.impStaff.cooldownTicks.get(),
                    SoundEvents.f_11701_,
                    "tooltip.summonity.summoned.imp"
            ));

    /**
     * The field name and the registry path differ. The item is saved, looked up and matched by
     * data files as summonity:conductive_staff, while code refers to COPPER_GOLEM_STAFF and the
     * config lambdas read the conductiveStaff section. Changing the path string would detach
     * existing stacks and any model, recipe or language entries keyed on it.
     */
    public static final RegistryObject<Item> COPPER_GOLEM_STAFF = ITEMS.register("conductive_staff",
            () -> new SummoningItem(
                    new Item.Properties().m_41487_(1),
                    ModEntities.SUMMONED_COPPER_GOLEM,
                    () -> SummonityConfig.SERVER.conductiveStaff.damage.get(),
                    () -> SummonityConfig.SERVER.conductiveStaff.cooldownTicks.get(),
                    SoundEvents.f_12057_,
                    "tooltip.summonity.summoned.copper_golem"
            ));

    /**
     * Built by its own class rather than SummoningItem, so no entity, config suppliers, sound or
     * tooltip key are passed here; anything it needs comes from inside CopperControllerItem. It is
     * not passed to registerCurios.
     */
    public static final RegistryObject<Item> COPPER_CONTROLLER = ITEMS.register("copper_controller",
            () -> new CopperControllerItem(new Item.Properties().m_41487_(1)));

    /**
     * The spider staff uses the spiderStaff section. The separate spider armor further down is
     * unrelated to this entry's config.
     */
    public static final RegistryObject<Item> SPIDER_STAFF = ITEMS.register("spider_staff",
            () -> new SummoningItem(
                    new Item.Properties().m_41487_(1),
                    ModEntities.SUMMONED_SPIDER,
                    () -> SummonityConfig.SERVER.spiderStaff.damage.get(),
                    () -> SummonityConfig.SERVER.spiderStaff.cooldownTicks.get(),
                    SoundEvents.f_12432_,
                    "tooltip.summonity.summoned.spider"
            ));

    /**
     * The sculk mite staff reads sculkMiteStaff; its tooltip key uses the snake_case form
     * sculk_mite, matching the entity constant.
     */
    public static final RegistryObject<Item> SCULK_MITE_STAFF = ITEMS.register("sculk_mite_staff",
            () -> new SummoningItem(
                    new Item.Properties().m_41487_(1),
                    ModEntities.SUMMONED_SCULK_MITE,
                    () -> SummonityConfig.SERVER.sculkMiteStaff.damage.get(),
                    () -> SummonityConfig.SERVER.sculkMiteStaff.cooldownTicks.get(),
                    SoundEvents.f_215734_,
                    "tooltip.summonity.summoned.sculk_mite"
            ));

    /**
     * The registry path is crystal_scepter, the config section is crystalWispStaff and the tooltip
     * key names crystal_wisp. These three strings are independent, and each must match its own
     * registry, config and language entries.
     */
    public static final RegistryObject<Item> CRYSTAL_SCEPTER = ITEMS.register("crystal_scepter",
            () -> new SummoningItem(
                    new Item.Properties().m_41487_(1),
                    ModEntities.SUMMONED_CRYSTAL_WISP,
                    () -> SummonityConfig.SERVER.crystalWispStaff.damage.get(),
                    () -> SummonityConfig.SERVER.crystalWispStaff.cooldownTicks.get(),
                    SoundEvents.f_144243_,
                    "tooltip.summonity.summoned.crystal_wisp"
            ));

    /**
     * The tooltip key names cherry_blossom_swarm after the entity, while the registry path is
     * cherry_blossom_staff.
     */
    public static final RegistryObject<Item> CHERRY_BLOSSOM_STAFF = ITEMS.register("cherry_blossom_staff",
            () -> new SummoningItem(
                    new Item.Properties().m_41487_(1),
                    ModEntities.SUMMONED_CHERRY_BLOSSOM_SWARM,
                    () -> SummonityConfig.SERVER.cherryBlossomStaff.damage.get(),
                    () -> SummonityConfig.SERVER.cherryBlossomStaff.cooldownTicks.get(),
                    SoundEvents.f_271319_,
                    "tooltip.summonity.summoned.cherry_blossom_swarm"
            ));

    /**
     * This is the last SummoningItem entry. Every item after it is built by its own class or by
     * SummonerMaskItem, and those constructors receive only properties, plus a mask type for the
     * masks.
     */
    public static final RegistryObject<Item> SHULKLING_STAFF = ITEMS.register("shulkling_staff",
            () -> new SummoningItem(
                    new Item.Properties().m_41487_(1),
                    ModEntities.SUMMONED_SHULKLING,
                    () -> SummonityConfig.SERVER.shulklingStaff.damage.get(),
                    () -> SummonityConfig.SERVER.shulklingStaff.cooldownTicks.get(),
                    SoundEvents.f_12407_,
                    "tooltip.summonity.summoned.shulkling"
            ));

    /**
     * The entries from the tarot deck through the laser pointer are not passed to registerCurios,
     * so any behaviour they have comes from their own classes alone.
     */
    public static final RegistryObject<Item> TAROT_DECK = ITEMS.register("tarot_deck",
            () -> new TarotDeckItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> SANGUINE_STAFF = ITEMS.register("sanguine_staff",
            () -> new SanguineStaffItem(new Item.Properties().m_41487_(1)));

    /**
     * The stardust dragon staff has its own class instead of SummoningItem, so its damage and
     * cooldown, if any, are not read through suppliers in this file.
     */
    public static final RegistryObject<Item> STARDUST_DRAGON_STAFF = ITEMS.register("stardust_dragon_staff",
            () -> new StardustDragonStaffItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> WARRIORS_ARSENAL = ITEMS.register("warriors_arsenal",
            () -> new WarriorsArsenalItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> FAIRY_STAFF = ITEMS.register("fairy_staff",
            () -> new FairyStaffItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> PSY_FLY = ITEMS.register("psy_fly",
            () -> new PsyFlyItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> PRISMATIC_LANTERN = ITEMS.register("prismatic_lantern",
            () -> new PrismaticLanternItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> MINIATURE_SUN = ITEMS.register("miniature_sun",
            () -> new MiniatureSunItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> MAGIC_MIRROR = ITEMS.register("magic_mirror",
            () -> new MagicMirrorItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> LASER_POINTER = ITEMS.register("laser_pointer",
            () -> new LaserPointerItem(new Item.Properties().m_41487_(1)));

    /**
     * None of the seven whip entries that follow is registered as a curio. Each whip has its own
     * class and takes only properties here.
     */
    public static final RegistryObject<Item> LEATHER_WHIP = ITEMS.register("leather_whip",
            () -> new LeatherWhipItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> SPINAL_WHIP = ITEMS.register("spinal_whip",
            () -> new SpinalWhipItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> AMETHYST_WHIP = ITEMS.register("amethyst_whip",
            () -> new AmethystWhipItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> SOUL_WHIP = ITEMS.register("soul_whip",
            () -> new SoulWhipItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> MAGMA_WHIP = ITEMS.register("magma_whip",
            () -> new MagmaWhipItem(new Item.Properties().m_41487_(1)));

    /**
     * The registry path is just "hemorrhage", not hemorrhage_whip. Models, recipes and language
     * keys must use that path even though the field and class names say whip.
     */
    public static final RegistryObject<Item> HEMORRHAGE_WHIP = ITEMS.register("hemorrhage",
            () -> new HemorrhageWhipItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> CONSTELLATION_WHIP = ITEMS.register("constellation_whip",
            () -> new ConstellationWhipItem(new Item.Properties().m_41487_(1)));

    /**
     * Every entry from the pygmy necklace through the wheel of arcana is also listed in
     * registerCurios, which casts its get() result back to the class built here. If one of these
     * suppliers is changed to build a different class without updating that cast, a
     * ClassCastException is thrown when registerCurios runs.
     */
    public static final RegistryObject<Item> PYGMY_NECKLACE = ITEMS.register("pygmy_necklace",
            () -> new PygmyNecklaceItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> RING_OF_SUMMONING = ITEMS.register("ring_of_summoning",
            () -> new RingOfSummoningItem(new Item.Properties().m_41487_(1)));

    /**
     * The plus ring is a separate class from the plain ring, so the two are registered and cast
     * independently in registerCurios.
     */
    public static final RegistryObject<Item> RING_OF_SUMMONING_PLUS = ITEMS.register("ring_of_summoning_plus",
            () -> new RingOfSummoningPlusItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> NECROMANTIC_SCROLL = ITEMS.register("necromantic_scroll",
            () -> new NecromanticScrollItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> HERCULES_BEETLE = ITEMS.register("hercules_beetle",
            () -> new HerculesBeetleItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> PAPYRUS_SCARAB = ITEMS.register("papyrus_scarab",
            () -> new PapyrusScarabItem(new Item.Properties().m_41487_(1)));

    /**
     * The zoom glasses and the three glove entries below follow the same curio pattern; each has
     * its own line in registerCurios.
     */
    public static final RegistryObject<Item> ZOOM_GLASSES = ITEMS.register("zoom_glasses",
            () -> new ZoomGlassesItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> WHIPPING_GLOVES = ITEMS.register("whipping_gloves",
            () -> new WhippingGlovesItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> WHIPLASH_GLOVES = ITEMS.register("whiplash_gloves",
            () -> new WhiplashGlovesItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> CONDUCTIVE_GLOVES = ITEMS.register("conductive_gloves",
            () -> new ConductiveGlovesItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> LEAD_BELL = ITEMS.register("lead_bell",
            () -> new LeadBellItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> METRONOME = ITEMS.register("metronome",
            () -> new MetronomeItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> BOTTLED_MOONLIGHT = ITEMS.register("bottled_moonlight",
            () -> new BottledMoonlightItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> SOLOISTS_SEAL = ITEMS.register("soloists_seal",
            () -> new SoloistsSealItem(new Item.Properties().m_41487_(1)));

    /**
     * The glass and gilded scarabs, like the papyrus scarab above, are separate classes, each cast
     * to its own type in registerCurios.
     */
    public static final RegistryObject<Item> GLASS_SCARAB = ITEMS.register("glass_scarab",
            () -> new GlassScarabItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> GILDED_SCARAB = ITEMS.register("gilded_scarab",
            () -> new GildedScarabItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> POLYCHROMIC_NECKLACE = ITEMS.register("polychromic_necklace",
            () -> new PolychromicNecklaceItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> EMBER_LOCKET = ITEMS.register("ember_locket",
            () -> new EmberLocketItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> COMBUSTION_CHAMBER = ITEMS.register("combustion_chamber",
            () -> new CombustionChamberItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> BRIMSTONE_SINGULARITY = ITEMS.register("brimstone_singularity",
            () -> new BrimstoneSingularityItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> BEASTMASTERS_NECKLACE = ITEMS.register("beastmasters_necklace",
            () -> new BeastmastersNecklaceItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> THORNED_BRACELETS = ITEMS.register("thorned_bracelets",
            () -> new ThornedBraceletsItem(new Item.Properties().m_41487_(1)));

    /**
     * The four power items starting here all receive plain properties only. Their curio lines
     * below cast each one to its own class.
     */
    public static final RegistryObject<Item> COPPER_BATTERY = ITEMS.register("copper_battery",
            () -> new CopperBatteryItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> CONDUCTIVE_BATTERY = ITEMS.register("conductive_battery",
            () -> new ConductiveBatteryItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> FUEL_ROD = ITEMS.register("fuel_rod",
            () -> new FuelRodItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> ARC_REACTOR_CORE = ITEMS.register("arc_reactor_core",
            () -> new ArcReactorCoreItem(new Item.Properties().m_41487_(1)));

    /**
     * The four whistle entries starting here are registered as curios in the same order they are
     * declared.
     */
    public static final RegistryObject<Item> COPPER_WHISTLE = ITEMS.register("copper_whistle",
            () -> new CopperWhistleItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> WAR_WHISTLE = ITEMS.register("war_whistle",
            () -> new WarWhistleItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> STYGIAN_WHISTLE = ITEMS.register("stygian_whistle",
            () -> new StygianWhistleItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> SPECTRAL_WHISTLE = ITEMS.register("spectral_whistle",
            () -> new SpectralWhistleItem(new Item.Properties().m_41487_(1)));

    /**
     * The war banner and the warlord's standard are both curios, so each needs its own matching
     * cast in registerCurios.
     */
    public static final RegistryObject<Item> WAR_BANNER = ITEMS.register("war_banner",
            () -> new WarBannerItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> WARLORDS_STANDARD = ITEMS.register("warlords_standard",
            () -> new WarlordsStandardItem(new Item.Properties().m_41487_(1)));

    /**
     * The wheel of arcana is the last entry that registerCurios handles before the masks.
     */
    public static final RegistryObject<Item> WHEEL_OF_ARCANA = ITEMS.register("wheel_of_arcana",
            () -> new WheelOfArcanaItem(new Item.Properties().m_41487_(1)));

    /**
     * The carved mask is a plain Item with no subclass, so it carries no mask type and is left out
     * of registerCurios. Every other mask entry below is a SummonerMaskItem.
     */
    public static final RegistryObject<Item> CARVED_MASK = ITEMS.register("carved_mask",
            () -> new Item(new Item.Properties().m_41487_(1)));
    /**
     * Each mask shares SummonerMaskItem and differs here only by the Type constant passed in.
     * Adding a mask therefore means a new Type constant, a field here and a matching line in
     * registerCurios.
     */
    public static final RegistryObject<Item> TIDECALLER_MASK = ITEMS.register("tidecaller_mask",
            () -> new SummonerMaskItem(new Item.Properties().m_41487_(1), SummonerMaskItem.Type.TIDECALLER));
    public static final RegistryObject<Item> RAIDERS_MASK = ITEMS.register("raiders_mask",
            () -> new SummonerMaskItem(new Item.Properties().m_41487_(1), SummonerMaskItem.Type.RAIDERS));
    public static final RegistryObject<Item> REALMWARD_MASK = ITEMS.register("realmward_mask",
            () -> new SummonerMaskItem(new Item.Properties().m_41487_(1), SummonerMaskItem.Type.REALMWARD));
    /**
     * The path is withered_visage, without the _mask suffix the other masks use; resource and
     * language files must follow it.
     */
    public static final RegistryObject<Item> WITHERED_VISAGE = ITEMS.register("withered_visage",
            () -> new SummonerMaskItem(new Item.Properties().m_41487_(1), SummonerMaskItem.Type.WITHERED_VISAGE));
    public static final RegistryObject<Item> DEEPWARD_MASK = ITEMS.register("deepward_mask",
            () -> new SummonerMaskItem(new Item.Properties().m_41487_(1), SummonerMaskItem.Type.DEEPWARD));
    public static final RegistryObject<Item> DRAGON_MASK = ITEMS.register("dragon_mask",
            () -> new SummonerMaskItem(new Item.Properties().m_41487_(1), SummonerMaskItem.Type.DRAGON));
    public static final RegistryObject<Item> VANQUISHERS_MASK = ITEMS.register("vanquishers_mask",
            () -> new SummonerMaskItem(new Item.Properties().m_41487_(1), SummonerMaskItem.Type.VANQUISHERS));
    public static final RegistryObject<Item> GOBS_MASK = ITEMS.register("gobs_mask",
            () -> new SummonerMaskItem(new Item.Properties().m_41487_(1), SummonerMaskItem.Type.GOBS));
    public static final RegistryObject<Item> SPIREGUARD_MASK = ITEMS.register("spireguard_mask",
            () -> new SummonerMaskItem(new Item.Properties().m_41487_(1), SummonerMaskItem.Type.SPIREGUARD));
    public static final RegistryObject<Item> SERAPHIC_MASK = ITEMS.register("seraphic_mask",
            () -> new SummonerMaskItem(new Item.Properties().m_41487_(1), SummonerMaskItem.Type.SERAPHIC));
    /**
     * The Type constant ULTRA_SNIFFER and the path ultra_sniffer_mask must stay paired. Nothing
     * here checks that the Type matches the name.
     */
    public static final RegistryObject<Item> ULTRA_SNIFFER_MASK = ITEMS.register("ultra_sniffer_mask",
            () -> new SummonerMaskItem(new Item.Properties().m_41487_(1), SummonerMaskItem.Type.ULTRA_SNIFFER));
    public static final RegistryObject<Item> HOLLOW_MASK = ITEMS.register("hollow_mask",
            () -> new SummonerMaskItem(new Item.Properties().m_41487_(1), SummonerMaskItem.Type.HOLLOW));

    /**
     * Armor entries get a fresh Item.Properties() with no m_41487_ call. The sniffer pieces pass
     * the vanilla LEATHER armor material explicitly, while the spider, obsidian and virentium
     * classes receive only the slot type, so their material is fixed inside those classes.
     */
    public static final RegistryObject<Item> SNIFFER_HELMET = ITEMS.register("sniffer_helmet",
            () -> new SnifferArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties()));
    public static final RegistryObject<Item> SNIFFER_CHESTPLATE = ITEMS.register("sniffer_chestplate",
            () -> new SnifferArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    public static final RegistryObject<Item> SNIFFER_LEGGINGS = ITEMS.register("sniffer_leggings",
            () -> new SnifferArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.LEGGINGS, new Item.Properties()));
    public static final RegistryObject<Item> SNIFFER_BOOTS = ITEMS.register("sniffer_boots",
            () -> new SnifferArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.BOOTS, new Item.Properties()));

    /**
     * The spider set takes one entry per slot: HELMET, CHESTPLATE, LEGGINGS and BOOTS. Each slot
     * is a separate registry entry and a separate item.
     */
    public static final RegistryObject<Item> SPIDER_HELMET = ITEMS.register("spider_helmet",
            () -> new SpiderArmorItem(ArmorItem.Type.HELMET, new Item.Properties()));
    public static final RegistryObject<Item> SPIDER_CHESTPLATE = ITEMS.register("spider_chestplate",
            () -> new SpiderArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    public static final RegistryObject<Item> SPIDER_LEGGINGS = ITEMS.register("spider_leggings",
            () -> new SpiderArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties()));
    public static final RegistryObject<Item> SPIDER_BOOTS = ITEMS.register("spider_boots",
            () -> new SpiderArmorItem(ArmorItem.Type.BOOTS, new Item.Properties()));

    /**
     * The obsidian set repeats the four-slot pattern. No armor piece in this file is passed to
     * registerCurios.
     */
    public static final RegistryObject<Item> OBSIDIAN_HELMET = ITEMS.register("obsidian_helmet",
            () -> new ObsidianArmorItem(ArmorItem.Type.HELMET, new Item.Properties()));
    public static final RegistryObject<Item> OBSIDIAN_CHESTPLATE = ITEMS.register("obsidian_chestplate",
            () -> new ObsidianArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    public static final RegistryObject<Item> OBSIDIAN_LEGGINGS = ITEMS.register("obsidian_leggings",
            () -> new ObsidianArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties()));
    public static final RegistryObject<Item> OBSIDIAN_BOOTS = ITEMS.register("obsidian_boots",
            () -> new ObsidianArmorItem(ArmorItem.Type.BOOTS, new Item.Properties()));

    /**
     * The virentium summoner set is the last group of entries. Its four paths share the
     * virentium_summoner_ prefix that resource files must match.
     */
    public static final RegistryObject<Item> VIRENTIUM_SUMMONER_HELMET = ITEMS.register("virentium_summoner_helmet",
            () -> new VirentiumSummonerArmorItem(ArmorItem.Type.HELMET, new Item.Properties()));
    public static final RegistryObject<Item> VIRENTIUM_SUMMONER_CHESTPLATE = ITEMS.register("virentium_summoner_chestplate",
            () -> new VirentiumSummonerArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    public static final RegistryObject<Item> VIRENTIUM_SUMMONER_LEGGINGS = ITEMS.register("virentium_summoner_leggings",
            () -> new VirentiumSummonerArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties()));
    public static final RegistryObject<Item> VIRENTIUM_SUMMONER_BOOTS = ITEMS.register("virentium_summoner_boots",
            () -> new VirentiumSummonerArmorItem(ArmorItem.Type.BOOTS, new Item.Properties()));

    /**
     * This must run during mod construction on the mod event bus, before the item registry event
     * fires. Calling it also triggers class initialization if nothing has touched ModItems yet,
     * which queues every entry above before the register subscribes. Until that event has run, the
     * RegistryObject fields have no item for get() to return.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }

    /**
     * Pairs each wearable item with itself as its Curios behaviour. The first argument is the item
     * Curios keys on, and the second is the same instance cast to its concrete class, so each
     * listed class must implement the type that registerCurio expects. Because it calls get() on
     * every field, it can only run after the item registry event. The staffs, whips, controller,
     * carved mask and armor are absent from the list and get no curio handling here.
     */
    public static void registerCurios() {
        CuriosApi.registerCurio(PYGMY_NECKLACE.get(), (PygmyNecklaceItem) PYGMY_NECKLACE.get());
        CuriosApi.registerCurio(RING_OF_SUMMONING.get(), (RingOfSummoningItem) RING_OF_SUMMONING.get());
        CuriosApi.registerCurio(RING_OF_SUMMONING_PLUS.get(), (RingOfSummoningPlusItem) RING_OF_SUMMONING_PLUS.get());
        CuriosApi.registerCurio(NECROMANTIC_SCROLL.get(), (NecromanticScrollItem) NECROMANTIC_SCROLL.get());
        CuriosApi.registerCurio(HERCULES_BEETLE.get(), (HerculesBeetleItem) HERCULES_BEETLE.get());
        CuriosApi.registerCurio(PAPYRUS_SCARAB.get(), (PapyrusScarabItem) PAPYRUS_SCARAB.get());
        CuriosApi.registerCurio(ZOOM_GLASSES.get(), (ZoomGlassesItem) ZOOM_GLASSES.get());
        CuriosApi.registerCurio(WHIPPING_GLOVES.get(), (WhippingGlovesItem) WHIPPING_GLOVES.get());
        CuriosApi.registerCurio(WHIPLASH_GLOVES.get(), (WhiplashGlovesItem) WHIPLASH_GLOVES.get());
        CuriosApi.registerCurio(CONDUCTIVE_GLOVES.get(), (ConductiveGlovesItem) CONDUCTIVE_GLOVES.get());
        CuriosApi.registerCurio(LEAD_BELL.get(), (LeadBellItem) LEAD_BELL.get());
        CuriosApi.registerCurio(METRONOME.get(), (MetronomeItem) METRONOME.get());
        CuriosApi.registerCurio(BOTTLED_MOONLIGHT.get(), (BottledMoonlightItem) BOTTLED_MOONLIGHT.get());
        CuriosApi.registerCurio(SOLOISTS_SEAL.get(), (SoloistsSealItem) SOLOISTS_SEAL.get());
        CuriosApi.registerCurio(GLASS_SCARAB.get(), (GlassScarabItem) GLASS_SCARAB.get());
        CuriosApi.registerCurio(GILDED_SCARAB.get(), (GildedScarabItem) GILDED_SCARAB.get());
        CuriosApi.registerCurio(POLYCHROMIC_NECKLACE.get(), (PolychromicNecklaceItem) POLYCHROMIC_NECKLACE.get());
        CuriosApi.registerCurio(EMBER_LOCKET.get(), (EmberLocketItem) EMBER_LOCKET.get());
        CuriosApi.registerCurio(COMBUSTION_CHAMBER.get(), (CombustionChamberItem) COMBUSTION_CHAMBER.get());
        CuriosApi.registerCurio(BRIMSTONE_SINGULARITY.get(), (BrimstoneSingularityItem) BRIMSTONE_SINGULARITY.get());
        CuriosApi.registerCurio(BEASTMASTERS_NECKLACE.get(), (BeastmastersNecklaceItem) BEASTMASTERS_NECKLACE.get());
        CuriosApi.registerCurio(THORNED_BRACELETS.get(), (ThornedBraceletsItem) THORNED_BRACELETS.get());
        CuriosApi.registerCurio(COPPER_BATTERY.get(), (CopperBatteryItem) COPPER_BATTERY.get());
        CuriosApi.registerCurio(CONDUCTIVE_BATTERY.get(), (ConductiveBatteryItem) CONDUCTIVE_BATTERY.get());
        CuriosApi.registerCurio(FUEL_ROD.get(), (FuelRodItem) FUEL_ROD.get());
        CuriosApi.registerCurio(ARC_REACTOR_CORE.get(), (ArcReactorCoreItem) ARC_REACTOR_CORE.get());
        CuriosApi.registerCurio(COPPER_WHISTLE.get(), (CopperWhistleItem) COPPER_WHISTLE.get());
        CuriosApi.registerCurio(WAR_WHISTLE.get(), (WarWhistleItem) WAR_WHISTLE.get());
        CuriosApi.registerCurio(STYGIAN_WHISTLE.get(), (StygianWhistleItem) STYGIAN_WHISTLE.get());
        CuriosApi.registerCurio(SPECTRAL_WHISTLE.get(), (SpectralWhistleItem) SPECTRAL_WHISTLE.get());
        CuriosApi.registerCurio(WAR_BANNER.get(), (WarBannerItem) WAR_BANNER.get());
        CuriosApi.registerCurio(WARLORDS_STANDARD.get(), (WarlordsStandardItem) WARLORDS_STANDARD.get());
        CuriosApi.registerCurio(WHEEL_OF_ARCANA.get(), (WheelOfArcanaItem) WHEEL_OF_ARCANA.get());
        // The twelve mask lines all cast to the shared SummonerMaskItem, so one class answers for
        // every mask and tells them apart only through the Type it was built with.
        CuriosApi.registerCurio(TIDECALLER_MASK.get(), (SummonerMaskItem) TIDECALLER_MASK.get());
        CuriosApi.registerCurio(RAIDERS_MASK.get(), (SummonerMaskItem) RAIDERS_MASK.get());
        CuriosApi.registerCurio(REALMWARD_MASK.get(), (SummonerMaskItem) REALMWARD_MASK.get());
        CuriosApi.registerCurio(WITHERED_VISAGE.get(), (SummonerMaskItem) WITHERED_VISAGE.get());
        CuriosApi.registerCurio(DEEPWARD_MASK.get(), (SummonerMaskItem) DEEPWARD_MASK.get());
        CuriosApi.registerCurio(DRAGON_MASK.get(), (SummonerMaskItem) DRAGON_MASK.get());
        CuriosApi.registerCurio(VANQUISHERS_MASK.get(), (SummonerMaskItem) VANQUISHERS_MASK.get());
        CuriosApi.registerCurio(GOBS_MASK.get(), (SummonerMaskItem) GOBS_MASK.get());
        CuriosApi.registerCurio(SPIREGUARD_MASK.get(), (SummonerMaskItem) SPIREGUARD_MASK.get());
        CuriosApi.registerCurio(SERAPHIC_MASK.get(), (SummonerMaskItem) SERAPHIC_MASK.get());
        CuriosApi.registerCurio(ULTRA_SNIFFER_MASK.get(), (SummonerMaskItem) ULTRA_SNIFFER_MASK.get());
        // This is the final entry, closing the twelve masks. A new curio item needs both its field
        // above and a line in this method, or it is registered as an item but never attached to
        // Curios.
        CuriosApi.registerCurio(HOLLOW_MASK.get(), (SummonerMaskItem) HOLLOW_MASK.get());
    }
}
