/*
 * Declares the mod's entity types, all queued in one Forge DeferredRegister under the summonity
 * namespace, and supplies attribute sets for the living ones. Each public field holds a
 * RegistryObject whose supplier lambda runs its EntityType.Builder chain only when the register
 * fires, not when this class loads. register must be called with the mod event bus during mod
 * setup so the queued entries reach the game registry. registerEntityAttributes must be subscribed
 * to the attribute creation event, which is posted after registration, so the get calls inside it
 * resolve. Entries split into CREATURE summons, which get attributes, and MISC whips, projectiles
 * and effects, which do not.
 */
package com.jallalia.summonity.registry;

import com.jallalia.summonity.entity.AmethystWhipEntity;
import com.jallalia.summonity.entity.ConstellationCelestialEntity;
import com.jallalia.summonity.entity.ConstellationWhipEntity;
import com.jallalia.summonity.entity.FuelRodCloudEntity;
import com.jallalia.summonity.entity.HemorrhageWhipEntity;
import com.jallalia.summonity.entity.ImpFireballEntity;
import com.jallalia.summonity.entity.LanternRingEffectEntity;
import com.jallalia.summonity.entity.LanternSoulWispEntity;
import com.jallalia.summonity.entity.LeatherWhipEntity;
import com.jallalia.summonity.entity.MagicMirrorProjectileEntity;
import com.jallalia.summonity.entity.MagmaWhipEntity;
import com.jallalia.summonity.entity.RestlessSpiritEntity;
import com.jallalia.summonity.entity.ShulklingBulletEntity;
import com.jallalia.summonity.entity.SolarFlareProjectileEntity;
import com.jallalia.summonity.entity.SoulWhipEntity;
import com.jallalia.summonity.entity.SpinalWhipEntity;
import com.jallalia.summonity.entity.SummonedCherryBlossomSwarmEntity;
import com.jallalia.summonity.entity.SummonedCopperDroneEntity;
import com.jallalia.summonity.entity.SummonedCopperGolemEntity;
import com.jallalia.summonity.entity.SummonedCrystalWispEntity;
import com.jallalia.summonity.entity.SummonedFairyEntity;
import com.jallalia.summonity.entity.SummonedGnomeEntity;
import com.jallalia.summonity.entity.SummonedImpEntity;
import com.jallalia.summonity.entity.SummonedMagicMirrorEntity;
import com.jallalia.summonity.entity.SummonedMiniatureSunEntity;
import com.jallalia.summonity.entity.SummonedParrotEntity;
import com.jallalia.summonity.entity.SummonedPrismaticLanternEntity;
import com.jallalia.summonity.entity.SummonedPsyFlyEntity;
import com.jallalia.summonity.entity.SummonedSanguineBatEntity;
import com.jallalia.summonity.entity.SummonedSculkMiteEntity;
import com.jallalia.summonity.entity.SummonedShulklingEntity;
import com.jallalia.summonity.entity.SummonedSimpleTurretEntity;
import com.jallalia.summonity.entity.SummonedSlimeEntity;
import com.jallalia.summonity.entity.SummonedSpiderEntity;
import com.jallalia.summonity.entity.SummonedStardustDragonEntity;
import com.jallalia.summonity.entity.SummonedTarotCardEntity;
import com.jallalia.summonity.entity.SummonedUltraSnifferEntity;
import com.jallalia.summonity.entity.SummonedVirentiumCubeEntity;
import com.jallalia.summonity.entity.SummonedWarriorsArsenalEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holder of static registry handles only, with every entry created during static initialisation of
 * the class.
 */
public final class ModEntities {

    /**
     * Single register bound to the ENTITY_TYPES registry. Every field below adds to it while the
     * class initialises, which completes before register(modEventBus) runs, so all entries are
     * queued in time. DeferredRegister rejects entries added after its registration event has
     * fired, so a new entity type must be a field here, not a later call.
     */
    private static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "summonity");

    /**
     * Pattern shared by every entry: the first string is the registry path, and the same string is
     * passed to m_20712_ at the end of the chain. When copying an entry, change both together. The
     * path must be a lowercase resource path, unique within this register, since a repeated name
     * is refused when registering. The constructor reference and the category go to m_20704_. Like
     * the parrot, gnome, turret and imp, this chain has no m_20717_ call.
     */
    public static final RegistryObject<EntityType<SummonedSlimeEntity>> SUMMONED_SLIME = ENTITIES.register(
            "summoned_slime",
            () -> EntityType.Builder.<SummonedSlimeEntity>m_20704_(SummonedSlimeEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.52F, 0.52F)
                    .m_20702_(8)
                    .m_20712_("summoned_slime")
    );

    /**
     * Its attribute set comes from m_29438_ on SummonedParrotEntity rather than from a
     * createAttributes method; see registerEntityAttributes.
     */
    public static final RegistryObject<EntityType<SummonedParrotEntity>> SUMMONED_PARROT = ENTITIES.register(
            "summoned_parrot",
            () -> EntityType.Builder.<SummonedParrotEntity>m_20704_(SummonedParrotEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.5F, 0.9F)
                    .m_20702_(8)
                    .m_20712_("summoned_parrot")
    );

    /**
     * Same chain shape as the slime: a float pair for m_20699_, 8 for m_20702_, and no m_20717_.
     * The slime, parrot, gnome and imp fireball are the only entries passing 8 to m_20702_.
     */
    public static final RegistryObject<EntityType<SummonedGnomeEntity>> SUMMONED_GNOME = ENTITIES.register(
            "summoned_gnome",
            () -> EntityType.Builder.<SummonedGnomeEntity>m_20704_(SummonedGnomeEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.42F, 0.98F)
                    .m_20702_(8)
                    .m_20712_("summoned_gnome")
    );

    /**
     * Uses 10 for m_20702_, a value shared with the copper golem, imp, ultra sniffer, virentium
     * cube, miniature sun, fairy, psy fly, spider, sculk mite and fuel rod cloud.
     */
    public static final RegistryObject<EntityType<SummonedSimpleTurretEntity>> SUMMONED_SIMPLE_TURRET = ENTITIES.register(
            "summoned_simple_turret",
            () -> EntityType.Builder.<SummonedSimpleTurretEntity>m_20704_(SummonedSimpleTurretEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.8F, 1.25F)
                    .m_20702_(10)
                    .m_20712_("summoned_simple_turret")
    );

    /**
     * First entry calling m_20717_. Every later entry except the imp also calls it, with 1 in all
     * of them but the imp fireball.
     */
    public static final RegistryObject<EntityType<SummonedCopperGolemEntity>> SUMMONED_COPPER_GOLEM = ENTITIES.register(
            "summoned_copper_golem",
            () -> EntityType.Builder.<SummonedCopperGolemEntity>m_20704_(SummonedCopperGolemEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.9F, 1.5F)
                    .m_20702_(10)
                    .m_20717_(1)
                    .m_20712_("summoned_copper_golem")
    );

    /**
     * The only entry after the copper golem with no m_20717_ call. It still gets an attribute
     * entry like every other CREATURE type.
     */
    public static final RegistryObject<EntityType<SummonedImpEntity>> SUMMONED_IMP = ENTITIES.register(
            "summoned_imp",
            () -> EntityType.Builder.<SummonedImpEntity>m_20704_(SummonedImpEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.55F, 0.90F)
                    .m_20702_(10)
                    .m_20712_("summoned_imp")
    );

    /**
     * Uses 12 for m_20702_, the value most of the later summons and projectiles share.
     */
    public static final RegistryObject<EntityType<SummonedSanguineBatEntity>> SUMMONED_SANGUINE_BAT = ENTITIES.register(
            "summoned_sanguine_bat",
            () -> EntityType.Builder.<SummonedSanguineBatEntity>m_20704_(SummonedSanguineBatEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.75F, 0.60F)
                    .m_20702_(12)
                    .m_20717_(1)
                    .m_20712_("summoned_sanguine_bat")
    );

    /**
     * One of the CREATURE entries passing 16 to m_20702_, together with the warriors arsenal; the
     * rest of the 16 group are MISC whips and the constellation celestial.
     */
    public static final RegistryObject<EntityType<SummonedStardustDragonEntity>> SUMMONED_STARDUST_DRAGON = ENTITIES.register(
            "summoned_stardust_dragon",
            () -> EntityType.Builder.<SummonedStardustDragonEntity>m_20704_(SummonedStardustDragonEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.75F, 0.75F)
                    .m_20702_(16)
                    .m_20717_(1)
                    .m_20712_("summoned_stardust_dragon")
    );

    /**
     * Square 0.9 pair for m_20699_ with 16 and 1 for the next two calls. Its attributes come from
     * SummonedWarriorsArsenalEntity.createAttributes in registerEntityAttributes.
     */
    public static final RegistryObject<EntityType<SummonedWarriorsArsenalEntity>> SUMMONED_WARRIORS_ARSENAL = ENTITIES.register(
            "summoned_warriors_arsenal",
            () -> EntityType.Builder.<SummonedWarriorsArsenalEntity>m_20704_(SummonedWarriorsArsenalEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.9F, 0.9F)
                    .m_20702_(16)
                    .m_20717_(1)
                    .m_20712_("summoned_warriors_arsenal")
    );

    /**
     * First MISC entry. Every whip uses a 0.1 by 0.1 pair, 16 and 1, and adds m_20716_ before
     * m_20712_. Only the whips, the constellation celestial, the lantern soul wisp, the lantern
     * ring effect and the restless spirit make that m_20716_ call. No MISC type gets a line in
     * registerEntityAttributes.
     */
    public static final RegistryObject<EntityType<LeatherWhipEntity>> LEATHER_WHIP = ENTITIES.register(
            "leather_whip",
            () -> EntityType.Builder.<LeatherWhipEntity>m_20704_(LeatherWhipEntity::new, MobCategory.MISC)
                    .m_20699_(0.1F, 0.1F)
                    .m_20702_(16)
                    .m_20717_(1)
                    .m_20716_()
                    .m_20712_("leather_whip")
    );

    /**
     * Chain identical to LEATHER_WHIP apart from the class and the two name strings.
     */
    public static final RegistryObject<EntityType<SpinalWhipEntity>> SPINAL_WHIP = ENTITIES.register(
            "spinal_whip",
            () -> EntityType.Builder.<SpinalWhipEntity>m_20704_(SpinalWhipEntity::new, MobCategory.MISC)
                    .m_20699_(0.1F, 0.1F)
                    .m_20702_(16)
                    .m_20717_(1)
                    .m_20716_()
                    .m_20712_("spinal_whip")
    );

    /**
     * Same whip chain; only the factory and name differ.
     */
    public static final RegistryObject<EntityType<AmethystWhipEntity>> AMETHYST_WHIP = ENTITIES.register(
            "amethyst_whip",
            () -> EntityType.Builder.<AmethystWhipEntity>m_20704_(AmethystWhipEntity::new, MobCategory.MISC)
                    .m_20699_(0.1F, 0.1F)
                    .m_20702_(16)
                    .m_20717_(1)
                    .m_20716_()
                    .m_20712_("amethyst_whip")
    );

    /**
     * Same whip chain as the other whips.
     */
    public static final RegistryObject<EntityType<SoulWhipEntity>> SOUL_WHIP = ENTITIES.register(
            "soul_whip",
            () -> EntityType.Builder.<SoulWhipEntity>m_20704_(SoulWhipEntity::new, MobCategory.MISC)
                    .m_20699_(0.1F, 0.1F)
                    .m_20702_(16)
                    .m_20717_(1)
                    .m_20716_()
                    .m_20712_("soul_whip")
    );

    /**
     * Same whip chain as the other whips.
     */
    public static final RegistryObject<EntityType<MagmaWhipEntity>> MAGMA_WHIP = ENTITIES.register(
            "magma_whip",
            () -> EntityType.Builder.<MagmaWhipEntity>m_20704_(MagmaWhipEntity::new, MobCategory.MISC)
                    .m_20699_(0.1F, 0.1F)
                    .m_20702_(16)
                    .m_20717_(1)
                    .m_20716_()
                    .m_20712_("magma_whip")
    );

    /**
     * Same whip chain as the other whips.
     */
    public static final RegistryObject<EntityType<HemorrhageWhipEntity>> HEMORRHAGE_WHIP = ENTITIES.register(
            "hemorrhage_whip",
            () -> EntityType.Builder.<HemorrhageWhipEntity>m_20704_(HemorrhageWhipEntity::new, MobCategory.MISC)
                    .m_20699_(0.1F, 0.1F)
                    .m_20702_(16)
                    .m_20717_(1)
                    .m_20716_()
                    .m_20712_("hemorrhage_whip")
    );

    /**
     * Last of the seven whip entries, with the same chain as the leather whip.
     */
    public static final RegistryObject<EntityType<ConstellationWhipEntity>> CONSTELLATION_WHIP = ENTITIES.register(
            "constellation_whip",
            () -> EntityType.Builder.<ConstellationWhipEntity>m_20704_(ConstellationWhipEntity::new, MobCategory.MISC)
                    .m_20699_(0.1F, 0.1F)
                    .m_20702_(16)
                    .m_20717_(1)
                    .m_20716_()
                    .m_20712_("constellation_whip")
    );

    /**
     * Not a whip, but it keeps the whip chain, including m_20716_, with a larger 0.25 pair for
     * m_20699_.
     */
    public static final RegistryObject<EntityType<ConstellationCelestialEntity>> CONSTELLATION_CELESTIAL = ENTITIES.register(
            "constellation_celestial",
            () -> EntityType.Builder.<ConstellationCelestialEntity>m_20704_(ConstellationCelestialEntity::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F)
                    .m_20702_(16)
                    .m_20717_(1)
                    .m_20716_()
                    .m_20712_("constellation_celestial")
    );

    /**
     * The only entry passing 10 to m_20717_ instead of 1, and it has no m_20716_ call. Its 0.3125
     * pair matches SHULKLING_BULLET.
     */
    public static final RegistryObject<EntityType<ImpFireballEntity>> IMP_FIREBALL = ENTITIES.register(
            "imp_fireball",
            () -> EntityType.Builder.<ImpFireballEntity>m_20704_(ImpFireballEntity::new, MobCategory.MISC)
                    .m_20699_(0.3125F, 0.3125F)
                    .m_20702_(8)
                    .m_20717_(10)
                    .m_20712_("imp_fireball")
    );

    /**
     * CREATURE entry with an unequal pair for m_20699_: 0.95 first, 0.875 second.
     */
    public static final RegistryObject<EntityType<SummonedUltraSnifferEntity>> SUMMONED_ULTRA_SNIFFER = ENTITIES.register(
            "summoned_ultra_sniffer",
            () -> EntityType.Builder.<SummonedUltraSnifferEntity>m_20704_(SummonedUltraSnifferEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.95F, 0.875F)
                    .m_20702_(10)
                    .m_20717_(1)
                    .m_20712_("summoned_ultra_sniffer")
    );

    /**
     * Shares its 0.45 pair, 10 and 1 with SUMMONED_FAIRY. Only the class and names tell them
     * apart.
     */
    public static final RegistryObject<EntityType<SummonedVirentiumCubeEntity>> SUMMONED_VIRENTIUM_CUBE = ENTITIES.register(
            "summoned_virentium_cube",
            () -> EntityType.Builder.<SummonedVirentiumCubeEntity>m_20704_(SummonedVirentiumCubeEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.45F, 0.45F)
                    .m_20702_(10)
                    .m_20717_(1)
                    .m_20712_("summoned_virentium_cube")
    );

    /**
     * CREATURE entry with a square 0.70 pair and the common 10 and 1 values.
     */
    public static final RegistryObject<EntityType<SummonedMiniatureSunEntity>> SUMMONED_MINIATURE_SUN = ENTITIES.register(
            "summoned_miniature_sun",
            () -> EntityType.Builder.<SummonedMiniatureSunEntity>m_20704_(SummonedMiniatureSunEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.70F, 0.70F)
                    .m_20702_(10)
                    .m_20717_(1)
                    .m_20712_("summoned_miniature_sun")
    );

    /**
     * MISC projectile entry without m_20716_, unlike the whips. Being MISC, it gets no attribute
     * set.
     */
    public static final RegistryObject<EntityType<SolarFlareProjectileEntity>> SOLAR_FLARE = ENTITIES.register(
            "solar_flare",
            () -> EntityType.Builder.<SolarFlareProjectileEntity>m_20704_(SolarFlareProjectileEntity::new, MobCategory.MISC)
                    .m_20699_(0.24F, 0.24F)
                    .m_20702_(12)
                    .m_20717_(1)
                    .m_20712_("solar_flare")
    );

    /**
     * CREATURE entry whose projectile counterpart, MAGIC_MIRROR_PROJECTILE, is registered right
     * after it with the same 12 and 1 values.
     */
    public static final RegistryObject<EntityType<SummonedMagicMirrorEntity>> SUMMONED_MAGIC_MIRROR = ENTITIES.register(
            "summoned_magic_mirror",
            () -> EntityType.Builder.<SummonedMagicMirrorEntity>m_20704_(SummonedMagicMirrorEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.80F, 1.10F)
                    .m_20702_(12)
                    .m_20717_(1)
                    .m_20712_("summoned_magic_mirror")
    );

    /**
     * MISC entry without m_20716_, so its chain matches SOLAR_FLARE apart from the 0.20 pair.
     */
    public static final RegistryObject<EntityType<MagicMirrorProjectileEntity>> MAGIC_MIRROR_PROJECTILE = ENTITIES.register(
            "magic_mirror_projectile",
            () -> EntityType.Builder.<MagicMirrorProjectileEntity>m_20704_(MagicMirrorProjectileEntity::new, MobCategory.MISC)
                    .m_20699_(0.20F, 0.20F)
                    .m_20702_(12)
                    .m_20717_(1)
                    .m_20712_("magic_mirror_projectile")
    );

    /**
     * Same arguments as SUMMONED_VIRENTIUM_CUBE; see there.
     */
    public static final RegistryObject<EntityType<SummonedFairyEntity>> SUMMONED_FAIRY = ENTITIES.register(
            "summoned_fairy",
            () -> EntityType.Builder.<SummonedFairyEntity>m_20704_(SummonedFairyEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.45F, 0.45F)
                    .m_20702_(10)
                    .m_20717_(1)
                    .m_20712_("summoned_fairy")
    );

    /**
     * Smallest CREATURE pair apart from the tarot card, at 0.30 by 0.30.
     */
    public static final RegistryObject<EntityType<SummonedPsyFlyEntity>> SUMMONED_PSY_FLY = ENTITIES.register(
            "summoned_psy_fly",
            () -> EntityType.Builder.<SummonedPsyFlyEntity>m_20704_(SummonedPsyFlyEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.30F, 0.30F)
                    .m_20702_(10)
                    .m_20717_(1)
                    .m_20712_("summoned_psy_fly")
    );

    /**
     * CREATURE entry sharing its 1.25 second value with SUMMONED_SIMPLE_TURRET. The two MISC
     * entries after it follow the same 12 and 1 values.
     */
    public static final RegistryObject<EntityType<SummonedPrismaticLanternEntity>> SUMMONED_PRISMATIC_LANTERN = ENTITIES.register(
            "summoned_prismatic_lantern",
            () -> EntityType.Builder.<SummonedPrismaticLanternEntity>m_20704_(SummonedPrismaticLanternEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.60F, 1.25F)
                    .m_20702_(12)
                    .m_20717_(1)
                    .m_20712_("summoned_prismatic_lantern")
    );

    /**
     * MISC entry that includes the m_20716_ call, like the whips.
     */
    public static final RegistryObject<EntityType<LanternSoulWispEntity>> LANTERN_SOUL_WISP = ENTITIES.register(
            "lantern_soul_wisp",
            () -> EntityType.Builder.<LanternSoulWispEntity>m_20704_(LanternSoulWispEntity::new, MobCategory.MISC)
                    .m_20699_(0.2F, 0.2F)
                    .m_20702_(12)
                    .m_20717_(1)
                    .m_20716_()
                    .m_20712_("lantern_soul_wisp")
    );

    /**
     * Same 0.1 pair as the whips and also calls m_20716_, but passes 12 rather than 16 to
     * m_20702_.
     */
    public static final RegistryObject<EntityType<LanternRingEffectEntity>> LANTERN_RING_EFFECT = ENTITIES.register(
            "lantern_ring_effect",
            () -> EntityType.Builder.<LanternRingEffectEntity>m_20704_(LanternRingEffectEntity::new, MobCategory.MISC)
                    .m_20699_(0.1F, 0.1F)
                    .m_20702_(12)
                    .m_20717_(1)
                    .m_20716_()
                    .m_20712_("lantern_ring_effect")
    );

    /**
     * CREATURE entry with a square 0.80 pair and 12 for m_20702_.
     */
    public static final RegistryObject<EntityType<SummonedCopperDroneEntity>> SUMMONED_COPPER_DRONE = ENTITIES.register(
            "summoned_copper_drone",
            () -> EntityType.Builder.<SummonedCopperDroneEntity>m_20704_(SummonedCopperDroneEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.80F, 0.80F)
                    .m_20702_(12)
                    .m_20717_(1)
                    .m_20712_("summoned_copper_drone")
    );

    /**
     * Arguments identical to SUMMONED_SCULK_MITE: 0.7 by 0.45, 10 and 1.
     */
    public static final RegistryObject<EntityType<SummonedSpiderEntity>> SUMMONED_SPIDER = ENTITIES.register(
            "summoned_spider",
            () -> EntityType.Builder.<SummonedSpiderEntity>m_20704_(SummonedSpiderEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.7F, 0.45F)
                    .m_20702_(10)
                    .m_20717_(1)
                    .m_20712_("summoned_spider")
    );

    /**
     * Same chain values as SUMMONED_SPIDER; only the class and names differ.
     */
    public static final RegistryObject<EntityType<SummonedSculkMiteEntity>> SUMMONED_SCULK_MITE = ENTITIES.register(
            "summoned_sculk_mite",
            () -> EntityType.Builder.<SummonedSculkMiteEntity>m_20704_(SummonedSculkMiteEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.7F, 0.45F)
                    .m_20702_(10)
                    .m_20717_(1)
                    .m_20712_("summoned_sculk_mite")
    );

    /**
     * CREATURE entry with a 0.55 by 0.75 pair and the common 12 and 1.
     */
    public static final RegistryObject<EntityType<SummonedCrystalWispEntity>> SUMMONED_CRYSTAL_WISP = ENTITIES.register(
            "summoned_crystal_wisp",
            () -> EntityType.Builder.<SummonedCrystalWispEntity>m_20704_(SummonedCrystalWispEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.55F, 0.75F)
                    .m_20702_(12)
                    .m_20717_(1)
                    .m_20712_("summoned_crystal_wisp")
    );

    /**
     * Largest pair in this register, at 1.15 by 1.15.
     */
    public static final RegistryObject<EntityType<SummonedCherryBlossomSwarmEntity>> SUMMONED_CHERRY_BLOSSOM_SWARM = ENTITIES.register(
            "summoned_cherry_blossom_swarm",
            () -> EntityType.Builder.<SummonedCherryBlossomSwarmEntity>m_20704_(SummonedCherryBlossomSwarmEntity::new, MobCategory.CREATURE)
                    .m_20699_(1.15F, 1.15F)
                    .m_20702_(12)
                    .m_20717_(1)
                    .m_20712_("summoned_cherry_blossom_swarm")
    );

    /**
     * CREATURE entry; its MISC counterpart SHULKLING_BULLET is registered two entries later.
     */
    public static final RegistryObject<EntityType<SummonedShulklingEntity>> SUMMONED_SHULKLING = ENTITIES.register(
            "summoned_shulkling",
            () -> EntityType.Builder.<SummonedShulklingEntity>m_20704_(SummonedShulklingEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.48F, 1.0F)
                    .m_20702_(12)
                    .m_20717_(1)
                    .m_20712_("summoned_shulkling")
    );

    /**
     * Smallest pair of any CREATURE entry, 0.1875 by 0.375, and the last CREATURE type registered
     * here.
     */
    public static final RegistryObject<EntityType<SummonedTarotCardEntity>> SUMMONED_TAROT_CARD = ENTITIES.register(
            "summoned_tarot_card",
            () -> EntityType.Builder.<SummonedTarotCardEntity>m_20704_(SummonedTarotCardEntity::new, MobCategory.CREATURE)
                    .m_20699_(0.1875F, 0.375F)
                    .m_20702_(12)
                    .m_20717_(1)
                    .m_20712_("summoned_tarot_card")
    );

    /**
     * MISC entry without m_20716_, sharing the 0.3125 pair of IMP_FIREBALL but with 12 and 1 for
     * the next two calls.
     */
    public static final RegistryObject<EntityType<ShulklingBulletEntity>> SHULKLING_BULLET = ENTITIES.register(
            "shulkling_bullet",
            () -> EntityType.Builder.<ShulklingBulletEntity>m_20704_(ShulklingBulletEntity::new, MobCategory.MISC)
                    .m_20699_(0.3125F, 0.3125F)
                    .m_20702_(12)
                    .m_20717_(1)
                    .m_20712_("shulkling_bullet")
    );

    /**
     * MISC entry with the 0.1 pair used by the whips, but with 10 for m_20702_ and no m_20716_
     * call.
     */
    public static final RegistryObject<EntityType<FuelRodCloudEntity>> FUEL_ROD_CLOUD = ENTITIES.register(
            "fuel_rod_cloud",
            () -> EntityType.Builder.<FuelRodCloudEntity>m_20704_(FuelRodCloudEntity::new, MobCategory.MISC)
                    .m_20699_(0.1F, 0.1F)
                    .m_20702_(10)
                    .m_20717_(1)
                    .m_20712_("fuel_rod_cloud")
    );

    /**
     * Last entry queued on the register. It is MISC and includes m_20716_, like the whips.
     */
    public static final RegistryObject<EntityType<RestlessSpiritEntity>> RESTLESS_SPIRIT = ENTITIES.register(
            "restless_spirit",
            () -> EntityType.Builder.<RestlessSpiritEntity>m_20704_(RestlessSpiritEntity::new, MobCategory.MISC)
                    .m_20699_(0.28F, 0.28F)
                    .m_20702_(12)
                    .m_20717_(1)
                    .m_20716_()
                    .m_20712_("restless_spirit")
    );

    /**
     * Blocks instantiation; every member is static.
     */
    private ModEntities() {
    }

    /**
     * Call once with the mod's own event bus during setup. Until the register's event has run,
     * every RegistryObject above is empty, and calling get on it fails.
     */
    public static void register(IEventBus modEventBus) {
        ENTITIES.register(modEventBus);
    }

    /**
     * Handler for the attribute creation event, which is posted after entity types are registered,
     * so each get here returns the built type. It puts one attribute set for each of the 23
     * CREATURE entries above and none for the 16 MISC ones. Each builder from the entity class is
     * finished with m_22265_ before being put. A new CREATURE entry needs a matching line here.
     */
    public static void registerEntityAttributes(EntityAttributeCreationEvent event) {
        // Each put is keyed by its entity type, so the order of these lines need not follow the
        // order of the fields.
        event.put(SUMMONED_SLIME.get(), SummonedSlimeEntity.createAttributes().m_22265_());
        // The one line that takes its builder from m_29438_ instead of a createAttributes method.
        event.put(SUMMONED_PARROT.get(), SummonedParrotEntity.m_29438_().m_22265_());
        event.put(SUMMONED_GNOME.get(), SummonedGnomeEntity.createAttributes().m_22265_());
        event.put(SUMMONED_SIMPLE_TURRET.get(), SummonedSimpleTurretEntity.createAttributes().m_22265_());
        event.put(SUMMONED_IMP.get(), SummonedImpEntity.createAttributes().m_22265_());
        event.put(SUMMONED_SANGUINE_BAT.get(), SummonedSanguineBatEntity.createAttributes().m_22265_());
        event.put(SUMMONED_STARDUST_DRAGON.get(), SummonedStardustDragonEntity.createAttributes().m_22265_());
        event.put(SUMMONED_WARRIORS_ARSENAL.get(), SummonedWarriorsArsenalEntity.createAttributes().m_22265_());
        event.put(SUMMONED_ULTRA_SNIFFER.get(), SummonedUltraSnifferEntity.createAttributes().m_22265_());
        event.put(SUMMONED_VIRENTIUM_CUBE.get(), SummonedVirentiumCubeEntity.createAttributes().m_22265_());
        event.put(SUMMONED_MINIATURE_SUN.get(), SummonedMiniatureSunEntity.createAttributes().m_22265_());
        event.put(SUMMONED_MAGIC_MIRROR.get(), SummonedMagicMirrorEntity.createAttributes().m_22265_());
        // Placed later than the golem's field position, which has no effect since each entry is
        // keyed by type.
        event.put(SUMMONED_COPPER_GOLEM.get(), SummonedCopperGolemEntity.createAttributes().m_22265_());
        event.put(SUMMONED_FAIRY.get(), SummonedFairyEntity.createAttributes().m_22265_());
        event.put(SUMMONED_PSY_FLY.get(), SummonedPsyFlyEntity.createAttributes().m_22265_());
        event.put(SUMMONED_PRISMATIC_LANTERN.get(), SummonedPrismaticLanternEntity.createAttributes().m_22265_());
        event.put(SUMMONED_COPPER_DRONE.get(), SummonedCopperDroneEntity.createAttributes().m_22265_());
        event.put(SUMMONED_SPIDER.get(), SummonedSpiderEntity.createAttributes().m_22265_());
        event.put(SUMMONED_SCULK_MITE.get(), SummonedSculkMiteEntity.createAttributes().m_22265_());
        event.put(SUMMONED_CRYSTAL_WISP.get(), SummonedCrystalWispEntity.createAttributes().m_22265_());
        event.put(SUMMONED_CHERRY_BLOSSOM_SWARM.get(), SummonedCherryBlossomSwarmEntity.createAttributes().m_22265_());
        event.put(SUMMONED_SHULKLING.get(), SummonedShulklingEntity.createAttributes().m_22265_());
        // Final put; the tarot card is the last CREATURE entry and the last summon given
        // attributes.
        event.put(SUMMONED_TAROT_CARD.get(), SummonedTarotCardEntity.createAttributes().m_22265_());
    }
}
