/*
 * Declares every server-side balance value for the summoner content as one Forge config spec:
 * minion defaults, staffs, whips, whip effects, accessories, minion timing and armor. A static
 * initializer hands a single builder to the Server constructor, which defines each value in order
 * between push and pop calls, so each key lands in a nested section such as "staffs.slime.damage".
 * The four small balance classes repeat the same fields under a per-item sub-section, and every
 * constructor that pushes also pops before returning. Other code reads values through the public
 * handles once Forge has loaded the spec.
 */
package com.jallalia.summonity.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeConfigSpec.BooleanValue;
import net.minecraftforge.common.ForgeConfigSpec.DoubleValue;
import net.minecraftforge.common.ForgeConfigSpec.IntValue;

import org.apache.commons.lang3.tuple.Pair;

/**
 * Static holder only: the one Server instance and its spec are created when the class is first
 * loaded and are shared by all readers through the two static fields.
 */
public final class SummonityConfig {

    /**
     * Handles for every balance value, grouped by section; each handle reads from SERVER_SPEC, so
     * it yields file values only after that spec has been registered and loaded.
     */
    public static final Server SERVER;
    /**
     * The built spec that Forge registers and loads; it is the spec that the handles in SERVER
     * were defined against.
     */
    public static final ForgeConfigSpec SERVER_SPEC;

    static {
        // configure runs Server's constructor against a fresh builder and then builds the spec
        // from everything that constructor defined, returning both so the handles and the spec can
        // never come from different builders.
        Pair<Server, ForgeConfigSpec> pair = new ForgeConfigSpec.Builder().configure(Server::new);
        SERVER = pair.getLeft();
        SERVER_SPEC = pair.getRight();
    }

    /**
     * Blocks instantiation; the class only exposes its two static fields.
     */
    private SummonityConfig() {
    }

    /**
     * Holds one typed handle per config entry; the fields are final and assigned once in the
     * constructor, which also fixes their order and section in the written TOML file.
     */
    public static final class Server {
        /**
         * Section "general". Slots are an IntValue here but accessory and armor slot bonuses below
         * are DoubleValue, so code combining them has to convert one side.
         */
        public final IntValue defaultMinionSlots;
        public final DoubleValue defaultMinionRange;
        public final DoubleValue defaultMinionDamage;
        public final DoubleValue defaultMinionAttackSpeed;
        public final DoubleValue unarmedMinionDamageMultiplier;

        /**
         * Each StaffBalance contributes a "damage" and a "cooldownTicks" entry inside its own
         * sub-section of "staffs", named by the key passed in the constructor rather than by the
         * field name.
         */
        public final StaffBalance slimeStaff;
        public final StaffBalance parrotStaff;
        public final StaffBalance gnomeStaff;
        public final StaffBalance turretRemote;
        public final StaffBalance impStaff;
        public final StaffBalance conductiveStaff;
        public final StaffBalance copperController;
        public final StaffBalance spiderStaff;
        public final StaffBalance sculkMiteStaff;
        public final StaffBalance crystalWispStaff;
        public final StaffBalance cherryBlossomStaff;
        public final StaffBalance shulklingStaff;
        public final StaffBalance tarotDeck;
        public final StaffBalance miniatureSun;
        public final StaffBalance magicMirror;
        public final StaffBalance sanguineStaff;
        public final StaffBalance stardustDragonStaff;
        public final StaffBalance warriorsArsenal;

        /**
         * Each WhipBalance contributes attackSpeed, damage, range and cooldownTicks inside a
         * sub-section of "whips".
         */
        public final WhipBalance leatherWhip;
        public final WhipBalance spinalWhip;
        public final WhipBalance amethystWhip;
        public final WhipBalance soulWhip;
        public final WhipBalance magmaWhip;
        public final WhipBalance hemorrhageWhip;
        public final WhipBalance constellationWhip;

        /**
         * Values for the four whip effects under "effects"; each effect has an on/off switch plus
         * its own tuning values, and the TOML keys differ from these field names (for example
         * "requiredMinionHits", "maxResistanceLevel").
         */
        public final BooleanValue crystalBurstEnabled;
        public final IntValue crystalBurstRequiredHits;
        public final IntValue crystalBurstDurationTicks;
        public final DoubleValue crystalBurstDamageMultiplier;
        public final BooleanValue firecrackerEnabled;
        public final IntValue firecrackerDurationTicks;
        public final DoubleValue firecrackerRadius;
        public final DoubleValue firecrackerDamageMultiplier;
        public final BooleanValue lifeDrainEnabled;
        public final IntValue lifeDrainDurationTicks;
        public final IntValue lifeDrainMaxLevel;
        public final DoubleValue lifeDrainPerLevel;
        public final BooleanValue soulAegisEnabled;
        public final IntValue soulAegisHitsPerStack;
        public final IntValue soulAegisDurationTicks;
        public final IntValue soulAegisMaxLevel;

        /**
         * Flat list under "accessories". Slot entries are plain additions, while most Bonus and
         * Penalty entries are fractions, going by that section's own comment.
         */
        public final DoubleValue pygmyNecklaceSlots;
        public final DoubleValue ringOfSummoningSlots;
        public final DoubleValue ringOfSummoningPlusSlots;
        public final DoubleValue necromanticScrollSlots;
        public final DoubleValue herculesBeetleDamageBonus;
        public final DoubleValue papyrusScarabSlots;
        public final DoubleValue papyrusScarabDamageBonus;
        public final DoubleValue zoomGlassesRangeBonus;
        public final DoubleValue whippingGlovesAttackSpeedBonus;
        public final DoubleValue conductiveGlovesAttackSpeedPerHit;
        public final IntValue conductiveGlovesMaxStacks;
        public final DoubleValue whiplashGlovesDamageBonus;
        public final DoubleValue whiplashGlovesAttackSpeedPenalty;
        public final DoubleValue whiplashGlovesKnockback;
        public final DoubleValue leadBellMinionDamageBonus;
        public final DoubleValue leadBellMinionAttackSpeedPenalty;
        public final DoubleValue metronomeMinionAttackSpeedBonus;
        public final DoubleValue bottledMoonlightDamageBonus;
        public final DoubleValue bottledMoonlightAttackSpeedBonus;
        public final DoubleValue bottledMoonlightMovementSpeedBonus;
        public final DoubleValue soloistsSealMinionDamagePerUnusedSlot;
        public final DoubleValue soloistsSealMinionAttackSpeedPerUnusedSlot;
        public final DoubleValue glassScarabMinionDamageBonus;
        public final DoubleValue glassScarabMinionRangePenalty;
        public final DoubleValue gildedScarabMinionDamageBonus;
        public final DoubleValue gildedScarabKnockback;
        public final DoubleValue gildedScarabCriticalChance;
        public final DoubleValue gildedScarabCriticalDamageMultiplier;
        public final DoubleValue beastmastersNecklaceSlots;
        public final DoubleValue beastmastersNecklaceDamagePerSummonType;
        public final DoubleValue beastmastersNecklaceMovementSpeedPerSummonType;
        public final DoubleValue polychromicNecklaceDamagePerSummonType;
        public final DoubleValue polychromicNecklaceMaxDamageBonus;
        /**
         * emberLocketBurnDurationSeconds is measured in seconds, not ticks like its neighbours;
         * its 1 to 3600 range covers the same hour as the 72000-tick caps elsewhere, since 3600 ×
         * 20 = 72000.
         */
        public final IntValue emberLocketRequiredHits;
        public final IntValue emberLocketBurnDurationSeconds;
        public final DoubleValue emberLocketBurningDamageBonus;
        public final IntValue combustionChamberMaxHeat;
        public final IntValue combustionChamberHeatDurationTicks;
        public final DoubleValue combustionChamberDamagePerHeat;
        public final DoubleValue brimstoneSingularityMinionDamageBonus;
        public final DoubleValue brimstoneSingularityEruptionDamage;
        public final DoubleValue brimstoneSingularityEruptionRadius;
        public final IntValue brimstoneSingularityCooldownTicks;
        public final IntValue thornedBraceletsDurationTicks;
        public final DoubleValue copperBatterySummonDamageBonus;
        public final DoubleValue conductiveBatterySummonDamageBonus;
        public final IntValue conductiveBatteryRequiredHits;
        public final IntValue conductiveBatteryMaxTargets;
        public final DoubleValue conductiveBatteryChainRadius;
        public final DoubleValue conductiveBatteryDamageMultiplier;
        public final IntValue conductiveBatteryCooldownTicks;
        public final DoubleValue fuelRodCloudChance;
        public final DoubleValue fuelRodCloudRadius;
        public final IntValue fuelRodCloudDurationTicks;
        public final IntValue fuelRodRadiatedDurationTicks;
        public final DoubleValue fuelRodRadiatedDamage;
        public final DoubleValue fuelRodSummonDamageBonus;
        public final IntValue fuelRodTargetCooldownTicks;
        public final DoubleValue arcReactorCoreMinionDamageBonus;
        public final IntValue arcReactorCoreCooldownTicks;
        public final DoubleValue warBannerMinDamageMultiplier;
        public final DoubleValue warBannerMaxDamageMultiplier;
        public final DoubleValue tidecallerMaskRangeBonus;
        public final DoubleValue raidersMaskAttackSpeedBonus;
        public final DoubleValue realmwardMaskDamageBonus;
        public final DoubleValue realmwardMaskRangeBonus;
        public final DoubleValue witheredVisageDamageBonus;
        public final IntValue witheredVisageDurationTicks;
        public final DoubleValue deepwardMaskRangeBonus;
        public final DoubleValue deepwardMaskWhipRangeBonus;
        public final DoubleValue dragonMaskDamageBonus;
        public final DoubleValue dragonMaskAttackSpeedBonus;
        public final DoubleValue dragonMaskWhipAttackSpeedBonus;
        public final DoubleValue vanquishersMaskDamageBonus;
        public final DoubleValue vanquishersMaskAttackSpeedBonus;
        public final DoubleValue vanquishersMaskRangeBonus;
        public final DoubleValue vanquishersMaskWhipDamageBonus;
        public final DoubleValue vanquishersMaskWhipRangeBonus;
        public final DoubleValue vanquishersMaskWhipAttackSpeedBonus;
        public final DoubleValue gobsMaskMinionSlots;
        public final DoubleValue gobsMaskMovementSpeedBonus;
        public final DoubleValue spireguardMaskMovementSpeedBonus;
        public final DoubleValue seraphicMaskMovementSpeedBonus;
        public final DoubleValue ultraSnifferMaskMovementSpeedBonus;
        public final DoubleValue spireguardMaskDamageBonus;
        public final IntValue spireguardMaskRequiredHits;
        public final IntValue spireguardMaskWardCooldownTicks;
        public final IntValue spireguardMaskAbsorptionDurationTicks;
        public final DoubleValue spireguardMaskKillHealing;
        public final IntValue spireguardMaskHealingCooldownTicks;
        public final DoubleValue seraphicMaskWhipDamageBonus;
        public final DoubleValue seraphicMaskWhipRangeBonus;
        public final DoubleValue ultraSnifferMaskDamageBonus;
        public final DoubleValue ultraSnifferMaskAttackSpeedBonus;
        public final DoubleValue ultraSnifferMaskRangeBonus;
        public final DoubleValue ultraSnifferMaskWhipDamageBonus;
        public final DoubleValue ultraSnifferMaskWhipRangeBonus;
        public final DoubleValue ultraSnifferMaskWhipAttackSpeedBonus;
        public final DoubleValue hollowMaskDamageBonus;
        public final DoubleValue hollowMaskAttackSpeedBonus;
        public final DoubleValue hollowMaskMovementSpeedBonus;
        public final IntValue hollowMaskHitsPerSoul;
        public final IntValue hollowMaskSoulSteps;
        public final IntValue hollowMaskRageDurationTicks;
        public final IntValue hollowMaskCooldownTicks;
        public final DoubleValue hollowMaskRageDamageBonus;
        public final DoubleValue hollowMaskRageAttackSpeedBonus;
        public final IntValue copperWhistleDurationTicks;
        public final DoubleValue copperWhistleAttackSpeedBonus;
        public final IntValue warWhistleDurationTicks;
        public final DoubleValue warWhistleAttackSpeedBonus;
        public final DoubleValue warWhistleDamageBonus;
        public final IntValue whistleRallyCooldownTicks;
        public final IntValue stygianWhistleDurationTicks;
        public final IntValue stygianWhistleCooldownTicks;
        public final DoubleValue stygianWhistleLifesteal;
        public final IntValue spectralWhistleDurationTicks;
        public final IntValue spectralWhistleCooldownTicks;
        public final DoubleValue spectralWhistleDamageMultiplier;
        public final IntValue wheelOfArcanaRequiredHits;
        public final IntValue wheelOfArcanaDurationTicks;
        public final DoubleValue wheelOfArcanaStrengthDamageBonus;
        public final DoubleValue wheelOfArcanaChariotAttackSpeedBonus;
        public final DoubleValue wheelOfArcanaChariotMovementSpeedBonus;
        public final DoubleValue wheelOfArcanaStarHealChance;
        public final DoubleValue wheelOfArcanaJusticeArmorIgnore;
        public final DoubleValue wheelOfArcanaTowerDamageMultiplier;
        public final DoubleValue wheelOfArcanaTowerRadius;

        /**
         * Per-minion timing and reach under "minions"; each minion gets its own sub-section, so
         * the same key such as "attackCooldown" is reused without clashing.
         */
        public final IntValue slimeAttackCooldownMin;
        public final IntValue slimeAttackCooldownMax;
        public final IntValue parrotAttackCooldownMin;
        public final IntValue parrotAttackCooldownMax;
        public final IntValue gnomeAttackCooldownMin;
        public final IntValue gnomeAttackCooldownMax;
        public final IntValue turretAttackCooldown;
        public final IntValue impAttackCooldownMin;
        public final IntValue impAttackCooldownMax;
        public final DoubleValue impProjectileSpeed;
        public final IntValue copperGolemAttackCooldown;
        public final DoubleValue copperGolemAttackRange;
        public final IntValue copperDroneAttackCooldown;
        public final DoubleValue copperDroneAttackRange;
        public final IntValue spiderAttackCooldown;
        public final DoubleValue spiderAttackRange;
        public final IntValue sculkMiteAttackCooldown;
        public final DoubleValue sculkMiteAttackRange;
        public final IntValue crystalWispAttackCooldown;
        public final IntValue shulklingAttackCooldown;
        public final IntValue cherryBlossomSwarmAttackCooldown;
        public final IntValue sanguineBatAttackCooldown;
        public final IntValue ultraSnifferAttackCooldown;
        public final IntValue virentiumCubeAttackCooldown;
        public final IntValue miniatureSunAttackCooldown;
        public final DoubleValue stardustDamagePerSegment;
        public final DoubleValue stardustDragonAttackDamageMultiplier;

        /**
         * Armor sets use the same four piece names in each set section; the set sub-section
         * ("sniffer", "spider", ...) keeps the paths distinct.
         */
        public final ArmorPieceBalance snifferHelmet;
        public final ArmorPieceBalance snifferChestplate;
        public final ArmorPieceBalance snifferLeggings;
        public final ArmorPieceBalance snifferBoots;
        public final BooleanValue snifferSetBonusEnabled;
        public final DoubleValue snifferSetBonusDamage;

        public final ArmorPieceBalance spiderHelmet;
        public final ArmorPieceBalance spiderChestplate;
        public final ArmorPieceBalance spiderLeggings;
        public final ArmorPieceBalance spiderBoots;
        public final BooleanValue spiderSetBonusEnabled;
        public final DoubleValue spiderSetBonusDamage;

        public final ArmorPieceBalance obsidianHelmet;
        public final ArmorPieceBalance obsidianChestplate;
        public final ArmorPieceBalance obsidianLeggings;
        public final ArmorPieceBalance obsidianBoots;
        public final BooleanValue obsidianSetBonusEnabled;
        public final DoubleValue obsidianWhipRangeBonus;
        public final DoubleValue obsidianAttackSpeedBonus;

        /**
         * Virentium pieces use a different piece class with integer armor and no per-piece
         * toughness; toughness, knockback resistance and enchantment value are set-wide entries
         * instead.
         */
        public final VirentiumPieceBalance virentiumHelmet;
        public final VirentiumPieceBalance virentiumChestplate;
        public final VirentiumPieceBalance virentiumLeggings;
        public final VirentiumPieceBalance virentiumBoots;
        public final DoubleValue virentiumToughness;
        public final DoubleValue virentiumKnockbackResistance;
        public final IntValue virentiumEnchantmentValue;
        public final BooleanValue virentiumSetBonusEnabled;
        public final DoubleValue virentiumSetBonusDamage;

        /**
         * Definition order here is the order entries appear in the file. Each push must be
         * balanced by a pop before the next top-level section, otherwise every later key would be
         * nested inside the still-open section and get a different path.
         */
        private Server(ForgeConfigSpec.Builder builder) {
            // comment() attaches to the next push or define, so this text becomes the heading
            // comment of the "general" section.
            builder.comment("Player-wide summoner defaults.").push("general");
            // Range 0 to 100; Forge treats a file value outside a defineInRange bound as invalid
            // and corrects it back to the default, here 1.
            defaultMinionSlots = builder.defineInRange("defaultMinionSlots", 1, 0, 100);
            defaultMinionRange = builder.defineInRange("defaultMinionRange", 20.0D, 1.0D, 128.0D);
            defaultMinionDamage = builder.defineInRange("defaultMinionDamage", 1.0D, 0.0D, 100.0D);
            // Lower bound 0.05 rather than 0 keeps the base attack speed strictly positive.
            defaultMinionAttackSpeed = builder.defineInRange("defaultMinionAttackSpeed", 1.0D, 0.05D, 100.0D);
            // Default 0.5 halves minion damage when no staff or whip is held; 0 would reduce it to
            // nothing and 1 would remove the penalty.
            unarmedMinionDamageMultiplier = builder.comment("Minion damage multiplier while neither a staff nor whip is held.").defineInRange("unarmedMinionDamageMultiplier", 0.5D, 0.0D, 100.0D);
            builder.pop();

            // All staffs share the default cooldown of 10 ticks and differ only in default damage.
            builder.comment("Summon staff base damage and use cooldowns.").push("staffs");
            slimeStaff = new StaffBalance(builder, "slime", 2.0D, 10);
            parrotStaff = new StaffBalance(builder, "parrot", 2.5D, 10);
            gnomeStaff = new StaffBalance(builder, "gnome", 2.0D, 10);
            turretRemote = new StaffBalance(builder, "turret", 2.0D, 10);
            impStaff = new StaffBalance(builder, "imp", 5.0D, 10);
            conductiveStaff = new StaffBalance(builder, "conductive", 2.0D, 10);
            // Default damage is 0 for this entry, unlike every other staff; the StaffBalance range
            // allows 0.
            copperController = new StaffBalance(builder, "copperDrone", 0.0D, 10);
            spiderStaff = new StaffBalance(builder, "spider", 3.0D, 10);
            sculkMiteStaff = new StaffBalance(builder, "sculkMite", 5.0D, 10);
            crystalWispStaff = new StaffBalance(builder, "crystalWisp", 2.0D, 10);
            cherryBlossomStaff = new StaffBalance(builder, "cherryBlossom", 4.0D, 10);
            shulklingStaff = new StaffBalance(builder, "shulkling", 6.0D, 10);
            tarotDeck = new StaffBalance(builder, "tarotDeck", 3.0D, 10);
            miniatureSun = new StaffBalance(builder, "miniatureSun", 8.0D, 10);
            magicMirror = new StaffBalance(builder, "magicMirror", 5.0D, 10);
            sanguineStaff = new StaffBalance(builder, "sanguine", 4.0D, 10);
            stardustDragonStaff = new StaffBalance(builder, "stardustDragon", 8.5D, 10);
            warriorsArsenal = new StaffBalance(builder, "warriorsArsenal", 10.0D, 10);
            builder.pop();

            // Argument order for WhipBalance is attack speed, damage, range, cooldown. For
            // example, the leather whip below gets attackSpeed 0.85, damage 2.5, range 12 blocks
            // and cooldownTicks 24.
            builder.comment("Whip combat values. Range is measured in blocks.").push("whips");
            leatherWhip = new WhipBalance(builder, "leather", 0.85D, 2.5D, 12.0D, 24);
            spinalWhip = new WhipBalance(builder, "spinal", 1.0D, 3.0D, 13.0D, 22);
            amethystWhip = new WhipBalance(builder, "amethyst", 1.2D, 4.0D, 14.0D, 20);
            soulWhip = new WhipBalance(builder, "soul", 1.5D, 6.0D, 16.0D, 13);
            magmaWhip = new WhipBalance(builder, "magma", 1.3D, 5.0D, 14.0D, 16);
            hemorrhageWhip = new WhipBalance(builder, "hemorrhage", 1.2D, 4.0D, 14.0D, 20);
            constellationWhip = new WhipBalance(builder, "constellation", 1.0D, 7.0D, 13.0D, 22);
            builder.pop();

            // Opens "effects"; each effect below pushes its own nested section, so the effects
            // section itself is closed by the second pop after soulAegis.
            builder.comment("Whip special effects.").push("effects");
            // Creates "effects.crystalBurst"; this push carries no comment of its own, so the
            // section gets no heading text.
            builder.push("crystalBurst");
            crystalBurstEnabled = builder.define("enabled", true);
            crystalBurstRequiredHits = builder.defineInRange("requiredMinionHits", 5, 1, 1000);
            // Ticks at 20 per second, so the default 80 is 4 seconds and the 72000 cap is one
            // hour.
            crystalBurstDurationTicks = builder.defineInRange("markDurationTicks", 80, 1, 72000);
            crystalBurstDamageMultiplier = builder.defineInRange("damageMultiplier", 1.0D, 0.0D, 100.0D);
            builder.pop();
            builder.push("firecracker");
            firecrackerEnabled = builder.define("enabled", true);
            firecrackerDurationTicks = builder.defineInRange("markDurationTicks", 100, 1, 72000);
            firecrackerRadius = builder.defineInRange("radius", 1.5D, 0.0D, 64.0D);
            // Range 0 to 100 on a multiplier; 0.25 is a quarter of the base value being scaled.
            firecrackerDamageMultiplier = builder.defineInRange("damageMultiplier", 0.25D, 0.0D, 100.0D);
            builder.pop();
            builder.push("lifeDrain");
            lifeDrainEnabled = builder.define("enabled", true);
            lifeDrainDurationTicks = builder.defineInRange("markDurationTicks", 100, 1, 72000);
            // Level-style values are capped at 255 and start at 1, so a level of 0 cannot be
            // configured here.
            lifeDrainMaxLevel = builder.defineInRange("maxLevel", 3, 1, 255);
            // Key is "fractionPerLevel", so a file edit must use that name, not the field name;
            // default 0.01 is one percent per level.
            lifeDrainPerLevel = builder.defineInRange("fractionPerLevel", 0.01D, 0.0D, 100.0D);
            builder.pop();
            builder.push("soulAegis");
            soulAegisEnabled = builder.define("enabled", true);
            // Minimum of 1 hit per stack, so a zero divisor or zero threshold cannot come out of
            // this entry.
            soulAegisHitsPerStack = builder.defineInRange("hitsPerStack", 5, 1, 1000);
            soulAegisDurationTicks = builder.defineInRange("durationTicks", 200, 1, 72000);
            soulAegisMaxLevel = builder.defineInRange("maxResistanceLevel", 3, 1, 255);
            builder.pop();
            // First pop closes "soulAegis", this one closes "effects"; dropping either would push
            // "accessories" one level deeper.
            builder.pop();

            builder.comment("Curios accessory attribute bonuses. Multiplicative values use 0.2 for +20%.").push("accessories");
            // Slot entries accept -100 to 100, so an accessory can be configured to remove slots
            // as well as add them.
            pygmyNecklaceSlots = builder.defineInRange("pygmyNecklaceMinionSlots", 1.0D, -100.0D, 100.0D);
            ringOfSummoningSlots = builder.defineInRange("ringOfSummoningMinionSlots", 1.0D, -100.0D, 100.0D);
            ringOfSummoningPlusSlots = builder.defineInRange("ringOfSummoningPlusMinionSlots", 2.0D, -100.0D, 100.0D);
            necromanticScrollSlots = builder.defineInRange("necromanticScrollMinionSlots", 1.0D, -100.0D, 100.0D);
            // Fractional bonuses bottom out at -1.0, so the most negative setting is -100% and
            // never below it.
            herculesBeetleDamageBonus = builder.defineInRange("herculesBeetleDamageBonus", 0.2D, -1.0D, 100.0D);
            papyrusScarabSlots = builder.defineInRange("papyrusScarabMinionSlots", 1.0D, -100.0D, 100.0D);
            papyrusScarabDamageBonus = builder.defineInRange("papyrusScarabDamageBonus", 0.1D, -1.0D, 100.0D);
            zoomGlassesRangeBonus = builder.defineInRange("zoomGlassesRangeBonus", 0.5D, -1.0D, 100.0D);
            whippingGlovesAttackSpeedBonus = builder.defineInRange("whippingGlovesAttackSpeedBonus", 0.2D, -1.0D, 100.0D);
            conductiveGlovesAttackSpeedPerHit = builder.defineInRange("conductiveGlovesAttackSpeedPerHit", 0.05D, 0.0D, 100.0D);
            conductiveGlovesMaxStacks = builder.defineInRange("conductiveGlovesMaxStacks", 5, 1, 1000);
            whiplashGlovesDamageBonus = builder.defineInRange("whiplashGlovesDamageBonus", 0.4D, -1.0D, 100.0D);
            // Penalty range 0 to 1; at 1 the whole attack speed is taken away, unlike the lead
            // bell and glass scarab penalties below, which stop at 0.95.
            whiplashGlovesAttackSpeedPenalty = builder.defineInRange("whiplashGlovesAttackSpeedPenalty", 0.2D, 0.0D, 1.0D);
            whiplashGlovesKnockback = builder.defineInRange("whiplashGlovesKnockback", 1.0D, 0.0D, 100.0D);
            leadBellMinionDamageBonus = builder.defineInRange("leadBellMinionDamageBonus", 0.25D, 0.0D, 100.0D);
            // Capped at 0.95 so the penalty can never remove all of the attack speed; for example
            // 0.2 leaves 80% of it.
            leadBellMinionAttackSpeedPenalty = builder.defineInRange("leadBellMinionAttackSpeedPenalty", 0.2D, 0.0D, 0.95D);
            metronomeMinionAttackSpeedBonus = builder.defineInRange("metronomeMinionAttackSpeedBonus", 0.15D, -1.0D, 100.0D);
            bottledMoonlightDamageBonus = builder.defineInRange("bottledMoonlightDamageBonus", 0.2D, -1.0D, 100.0D);
            bottledMoonlightAttackSpeedBonus = builder.defineInRange("bottledMoonlightAttackSpeedBonus", 0.2D, -1.0D, 100.0D);
            bottledMoonlightMovementSpeedBonus = builder.defineInRange("bottledMoonlightMovementSpeedBonus", 0.2D, -1.0D, 100.0D);
            soloistsSealMinionDamagePerUnusedSlot = builder.defineInRange("soloistsSealMinionDamagePerUnusedSlot", 0.1D, 0.0D, 100.0D);
            soloistsSealMinionAttackSpeedPerUnusedSlot = builder.defineInRange("soloistsSealMinionAttackSpeedPerUnusedSlot", 0.1D, 0.0D, 100.0D);
            glassScarabMinionDamageBonus = builder.defineInRange("glassScarabMinionDamageBonus", 0.3D, 0.0D, 100.0D);
            // Same 0.95 cap as the lead bell penalty, applied to range; the default 0.5 leaves
            // half the range.
            glassScarabMinionRangePenalty = builder.defineInRange("glassScarabMinionRangePenalty", 0.5D, 0.0D, 0.95D);
            // The field is named gildedScarabMinionDamageBonus but the file key is
            // "gildedScarabDamageBonus"; renaming either side separately would leave existing
            // files holding a stale key.
            gildedScarabMinionDamageBonus = builder.defineInRange("gildedScarabDamageBonus", 0.3D, 0.0D, 100.0D);
            gildedScarabKnockback = builder.defineInRange("gildedScarabKnockback", 0.75D, 0.0D, 100.0D);
            // A probability, so the range stops at 1.0; 0.1 is a 10% chance.
            gildedScarabCriticalChance = builder.defineInRange("gildedScarabCriticalChance", 0.1D, 0.0D, 1.0D);
            // Lower bound 1.0 means a critical hit can never deal less than a normal hit; the
            // default 1.5 adds half again.
            gildedScarabCriticalDamageMultiplier = builder.defineInRange("gildedScarabCriticalDamageMultiplier", 1.5D, 1.0D, 100.0D);
            beastmastersNecklaceSlots = builder.defineInRange("beastmastersNecklaceMinionSlots", 2.0D, -100.0D, 100.0D);
            beastmastersNecklaceDamagePerSummonType = builder.defineInRange("beastmastersNecklaceDamagePerSummonType", 0.05D, 0.0D, 100.0D);
            beastmastersNecklaceMovementSpeedPerSummonType = builder.defineInRange("beastmastersNecklaceMovementSpeedPerSummonType", 0.05D, 0.0D, 100.0D);
            polychromicNecklaceDamagePerSummonType = builder.defineInRange("polychromicNecklaceDamagePerSummonType", 0.05D, 0.0D, 100.0D);
            polychromicNecklaceMaxDamageBonus = builder.defineInRange("polychromicNecklaceMaxDamageBonus", 0.25D, 0.0D, 100.0D);
            // Required hit counts start at 1 throughout this section, so a threshold of 0 is never
            // accepted.
            emberLocketRequiredHits = builder.defineInRange("emberLocketRequiredHits", 4, 1, 1000);
            emberLocketBurnDurationSeconds = builder.defineInRange("emberLocketBurnDurationSeconds", 4, 1, 3600);
            emberLocketBurningDamageBonus = builder.defineInRange("emberLocketBurningDamageBonus", 0.10D, 0.0D, 100.0D);
            combustionChamberMaxHeat = builder.defineInRange("combustionChamberMaxHeat", 10, 1, 1000);
            combustionChamberHeatDurationTicks = builder.defineInRange("combustionChamberHeatDurationTicks", 60, 1, 72000);
            combustionChamberDamagePerHeat = builder.defineInRange("combustionChamberDamagePerHeat", 0.02D, 0.0D, 100.0D);
            brimstoneSingularityMinionDamageBonus = builder.defineInRange("brimstoneSingularityMinionDamageBonus", 0.20D, -1.0D, 100.0D);
            brimstoneSingularityEruptionDamage = builder.defineInRange("brimstoneSingularityEruptionDamage", 2.0D, 0.0D, 100.0D);
            brimstoneSingularityEruptionRadius = builder.defineInRange("brimstoneSingularityEruptionRadius", 4.0D, 0.0D, 64.0D);
            // Cooldowns here allow 0 ticks, unlike durations, which start at 1, so the effect can
            // be configured with no cooldown at all.
            brimstoneSingularityCooldownTicks = builder.defineInRange("brimstoneSingularityCooldownTicks", 60, 0, 72000);
            thornedBraceletsDurationTicks = builder.defineInRange("thornedBraceletsDurationTicks", 100, 1, 72000);
            copperBatterySummonDamageBonus = builder.defineInRange("copperBatterySummonDamageBonus", 0.08D, -1.0D, 100.0D);
            conductiveBatterySummonDamageBonus = builder.defineInRange("conductiveBatterySummonDamageBonus", 0.15D, -1.0D, 100.0D);
            conductiveBatteryRequiredHits = builder.defineInRange("conductiveBatteryRequiredHits", 6, 1, 1000);
            // At least one target, at most 100, for the chain; the chain reach is the separate
            // radius entry below in blocks.
            conductiveBatteryMaxTargets = builder.defineInRange("conductiveBatteryMaxTargets", 2, 1, 100);
            conductiveBatteryChainRadius = builder.defineInRange("conductiveBatteryChainRadius", 6.0D, 0.0D, 64.0D);
            conductiveBatteryDamageMultiplier = builder.defineInRange("conductiveBatteryDamageMultiplier", 0.50D, 0.0D, 100.0D);
            conductiveBatteryCooldownTicks = builder.defineInRange("conductiveBatteryCooldownTicks", 60, 0, 72000);
            // Chance in 0 to 1; default 0.20 is one in five.
            fuelRodCloudChance = builder.defineInRange("fuelRodCloudChance", 0.20D, 0.0D, 1.0D);
            // Radius floor is 0.5 rather than 0, and the cap is 16 rather than the 64 used by
            // other radii.
            fuelRodCloudRadius = builder.defineInRange("fuelRodCloudRadius", 1.75D, 0.5D, 16.0D);
            fuelRodCloudDurationTicks = builder.defineInRange("fuelRodCloudDurationTicks", 60, 1, 72000);
            fuelRodRadiatedDurationTicks = builder.defineInRange("fuelRodRadiatedDurationTicks", 60, 1, 72000);
            fuelRodRadiatedDamage = builder.defineInRange("fuelRodRadiatedDamage", 5.0D, 0.0D, 1000.0D);
            fuelRodSummonDamageBonus = builder.defineInRange("fuelRodSummonDamageBonus", 0.10D, -1.0D, 100.0D);
            fuelRodTargetCooldownTicks = builder.defineInRange("fuelRodTargetCooldownTicks", 40, 0, 72000);
            arcReactorCoreMinionDamageBonus = builder.defineInRange("arcReactorCoreMinionDamageBonus", 0.25D, -1.0D, 100.0D);
            arcReactorCoreCooldownTicks = builder.defineInRange("arcReactorCoreCooldownTicks", 40, 0, 72000);
            // Minimum and maximum are range-checked independently, both 0 to 100; nothing in this
            // spec relates one to the other.
            warBannerMinDamageMultiplier = builder.defineInRange("warBannerMinDamageMultiplier", 0.8D, 0.0D, 100.0D);
            warBannerMaxDamageMultiplier = builder.defineInRange("warBannerMaxDamageMultiplier", 1.5D, 0.0D, 100.0D);
            tidecallerMaskRangeBonus = builder.defineInRange("tidecallerMaskRangeBonus", 0.1D, -1.0D, 100.0D);
            raidersMaskAttackSpeedBonus = builder.defineInRange("raidersMaskAttackSpeedBonus", 0.15D, 0.0D, 100.0D);
            realmwardMaskDamageBonus = builder.defineInRange("realmwardMaskDamageBonus", 0.1D, -1.0D, 100.0D);
            realmwardMaskRangeBonus = builder.defineInRange("realmwardMaskRangeBonus", 0.1D, -1.0D, 100.0D);
            witheredVisageDamageBonus = builder.defineInRange("witheredVisageDamageBonus", 0.1D, -1.0D, 100.0D);
            witheredVisageDurationTicks = builder.defineInRange("witheredVisageDurationTicks", 60, 1, 72000);
            deepwardMaskRangeBonus = builder.defineInRange("deepwardMaskRangeBonus", 0.2D, -1.0D, 100.0D);
            deepwardMaskWhipRangeBonus = builder.defineInRange("deepwardMaskWhipRangeBonus", 0.25D, -1.0D, 100.0D);
            dragonMaskDamageBonus = builder.defineInRange("dragonMaskDamageBonus", 0.12D, -1.0D, 100.0D);
            dragonMaskAttackSpeedBonus = builder.defineInRange("dragonMaskAttackSpeedBonus", 0.15D, -1.0D, 100.0D);
            dragonMaskWhipAttackSpeedBonus = builder.defineInRange("dragonMaskWhipAttackSpeedBonus", 0.10D, -1.0D, 100.0D);
            vanquishersMaskDamageBonus = builder.defineInRange("vanquishersMaskDamageBonus", 0.25D, -1.0D, 100.0D);
            vanquishersMaskAttackSpeedBonus = builder.defineInRange("vanquishersMaskAttackSpeedBonus", 0.15D, -1.0D, 100.0D);
            vanquishersMaskRangeBonus = builder.defineInRange("vanquishersMaskRangeBonus", 0.20D, -1.0D, 100.0D);
            vanquishersMaskWhipDamageBonus = builder.defineInRange("vanquishersMaskWhipDamageBonus", 0.20D, -1.0D, 100.0D);
            vanquishersMaskWhipRangeBonus = builder.defineInRange("vanquishersMaskWhipRangeBonus", 0.25D, -1.0D, 100.0D);
            vanquishersMaskWhipAttackSpeedBonus = builder.defineInRange("vanquishersMaskWhipAttackSpeedBonus", 0.10D, -1.0D, 100.0D);
            // Like the other slot entries this is a DoubleValue from -100 to 100, even though it
            // sits among the fractional mask bonuses.
            gobsMaskMinionSlots = builder.defineInRange("gobsMaskMinionSlots", 1.0D, -100.0D, 100.0D);
            gobsMaskMovementSpeedBonus = builder.defineInRange("gobsMaskMovementSpeedBonus", 0.12D, -1.0D, 100.0D);
            spireguardMaskMovementSpeedBonus = builder.defineInRange("spireguardMaskMovementSpeedBonus", 0.16D, -1.0D, 100.0D);
            seraphicMaskMovementSpeedBonus = builder.defineInRange("seraphicMaskMovementSpeedBonus", 0.21D, -1.0D, 100.0D);
            ultraSnifferMaskMovementSpeedBonus = builder.defineInRange("ultraSnifferMaskMovementSpeedBonus", 0.25D, -1.0D, 100.0D);
            spireguardMaskDamageBonus = builder.defineInRange("spireguardMaskDamageBonus", 0.10D, -1.0D, 100.0D);
            // Counts hits before the ward triggers; the ward cooldown and absorption duration that
            // follow are in ticks with a 1-tick minimum.
            spireguardMaskRequiredHits = builder.defineInRange("spireguardMaskRequiredHits", 15, 1, 1000);
            spireguardMaskWardCooldownTicks = builder.defineInRange("spireguardMaskWardCooldownTicks", 200, 1, 72000);
            spireguardMaskAbsorptionDurationTicks = builder.defineInRange("spireguardMaskAbsorptionDurationTicks", 200, 1, 72000);
            // Healing amount with its own 0 to 1000 range and its own cooldown in the next entry.
            spireguardMaskKillHealing = builder.defineInRange("spireguardMaskKillHealing", 1.0D, 0.0D, 1000.0D);
            spireguardMaskHealingCooldownTicks = builder.defineInRange("spireguardMaskHealingCooldownTicks", 40, 1, 72000);
            seraphicMaskWhipDamageBonus = builder.defineInRange("seraphicMaskWhipDamageBonus", 0.15D, -1.0D, 100.0D);
            seraphicMaskWhipRangeBonus = builder.defineInRange("seraphicMaskWhipRangeBonus", 0.15D, -1.0D, 100.0D);
            ultraSnifferMaskDamageBonus = builder.defineInRange("ultraSnifferMaskDamageBonus", 0.15D, -1.0D, 100.0D);
            ultraSnifferMaskAttackSpeedBonus = builder.defineInRange("ultraSnifferMaskAttackSpeedBonus", 0.10D, -1.0D, 100.0D);
            ultraSnifferMaskRangeBonus = builder.defineInRange("ultraSnifferMaskRangeBonus", 0.20D, -1.0D, 100.0D);
            ultraSnifferMaskWhipDamageBonus = builder.defineInRange("ultraSnifferMaskWhipDamageBonus", 0.25D, -1.0D, 100.0D);
            ultraSnifferMaskWhipRangeBonus = builder.defineInRange("ultraSnifferMaskWhipRangeBonus", 0.25D, -1.0D, 100.0D);
            ultraSnifferMaskWhipAttackSpeedBonus = builder.defineInRange("ultraSnifferMaskWhipAttackSpeedBonus", 0.15D, -1.0D, 100.0D);
            hollowMaskDamageBonus = builder.defineInRange("hollowMaskDamageBonus", 0.12D, -1.0D, 100.0D);
            hollowMaskAttackSpeedBonus = builder.defineInRange("hollowMaskAttackSpeedBonus", 0.12D, -1.0D, 100.0D);
            hollowMaskMovementSpeedBonus = builder.defineInRange("hollowMaskMovementSpeedBonus", 0.12D, -1.0D, 100.0D);
            // File key is "hollowMaskHitsPerSoulStep" while the field drops "Step"; both this and
            // the soul step count must be at least 1.
            hollowMaskHitsPerSoul = builder.defineInRange("hollowMaskHitsPerSoulStep", 10, 1, 1000);
            hollowMaskSoulSteps = builder.defineInRange("hollowMaskSoulSteps", 10, 1, 1000);
            hollowMaskRageDurationTicks = builder.defineInRange("hollowMaskRageDurationTicks", 160, 1, 72000);
            // Default 600 ticks is 30 seconds.
            hollowMaskCooldownTicks = builder.defineInRange("hollowMaskCooldownTicks", 600, 1, 72000);
            // Rage bonuses start at 0 instead of -1, so they can only add.
            hollowMaskRageDamageBonus = builder.defineInRange("hollowMaskRageDamageBonus", 0.35D, 0.0D, 100.0D);
            hollowMaskRageAttackSpeedBonus = builder.defineInRange("hollowMaskRageAttackSpeedBonus", 0.35D, 0.0D, 100.0D);
            copperWhistleDurationTicks = builder.defineInRange("copperWhistleDurationTicks", 80, 1, 72000);
            copperWhistleAttackSpeedBonus = builder.defineInRange("copperWhistleAttackSpeedBonus", 0.10D, 0.0D, 100.0D);
            warWhistleDurationTicks = builder.defineInRange("warWhistleDurationTicks", 100, 1, 72000);
            warWhistleAttackSpeedBonus = builder.defineInRange("warWhistleAttackSpeedBonus", 0.25D, 0.0D, 100.0D);
            warWhistleDamageBonus = builder.defineInRange("warWhistleDamageBonus", 0.10D, 0.0D, 100.0D);
            // One cooldown entry shared by the copper and war whistle values above; the stygian
            // and spectral whistles have their own cooldown entries below.
            whistleRallyCooldownTicks = builder.defineInRange("whistleRallyCooldownTicks", 600, 1, 72000);
            stygianWhistleDurationTicks = builder.defineInRange("stygianWhistleDurationTicks", 100, 1, 72000);
            stygianWhistleCooldownTicks = builder.defineInRange("stygianWhistleCooldownTicks", 600, 1, 72000);
            // A fraction of 0 to 1; 0.05 is 5%.
            stygianWhistleLifesteal = builder.defineInRange("stygianWhistleLifesteal", 0.05D, 0.0D, 1.0D);
            spectralWhistleDurationTicks = builder.defineInRange("spectralWhistleDurationTicks", 100, 1, 72000);
            spectralWhistleCooldownTicks = builder.defineInRange("spectralWhistleCooldownTicks", 600, 1, 72000);
            spectralWhistleDamageMultiplier = builder.defineInRange("spectralWhistleDamageMultiplier", 0.5D, 0.0D, 100.0D);
            // Default of 50 hits, with the 1 to 1000 range used for all hit thresholds.
            wheelOfArcanaRequiredHits = builder.defineInRange("wheelOfArcanaRequiredHits", 50, 1, 1000);
            wheelOfArcanaDurationTicks = builder.defineInRange("wheelOfArcanaDurationTicks", 160, 1, 72000);
            wheelOfArcanaStrengthDamageBonus = builder.defineInRange("wheelOfArcanaStrengthDamageBonus", 0.20D, 0.0D, 100.0D);
            wheelOfArcanaChariotAttackSpeedBonus = builder.defineInRange("wheelOfArcanaChariotAttackSpeedBonus", 0.20D, 0.0D, 100.0D);
            wheelOfArcanaChariotMovementSpeedBonus = builder.defineInRange("wheelOfArcanaChariotMovementSpeedBonus", 0.20D, 0.0D, 100.0D);
            // This and the armor-ignore entry are fractions capped at 1.0, while the tower
            // multiplier next to them may go up to 100.
            wheelOfArcanaStarHealChance = builder.defineInRange("wheelOfArcanaStarHealChance", 0.20D, 0.0D, 1.0D);
            wheelOfArcanaJusticeArmorIgnore = builder.defineInRange("wheelOfArcanaJusticeArmorIgnore", 0.25D, 0.0D, 1.0D);
            wheelOfArcanaTowerDamageMultiplier = builder.defineInRange("wheelOfArcanaTowerDamageMultiplier", 0.5D, 0.0D, 100.0D);
            wheelOfArcanaTowerRadius = builder.defineInRange("wheelOfArcanaTowerRadius", 3.0D, 0.0D, 64.0D);
            // Closes "accessories"; everything since that push shares this single flat section.
            builder.pop();

            // Opens "minions"; each minion sub-section below is pushed and popped in turn, and the
            // final pop after stardustDragon closes this section.
            builder.comment("Minion attack timing and special movement/projectile values.").push("minions");
            builder.push("slime");
            // Min and max are separate entries, each 1 to 72000 ticks; this spec does not enforce
            // min ≤ max, so the defaults 25 and 49 are only a convention.
            slimeAttackCooldownMin = builder.defineInRange("attackCooldownMin", 25, 1, 72000);
            slimeAttackCooldownMax = builder.defineInRange("attackCooldownMax", 49, 1, 72000);
            builder.pop();
            builder.push("parrot");
            parrotAttackCooldownMin = builder.defineInRange("attackCooldownMin", 35, 1, 72000);
            parrotAttackCooldownMax = builder.defineInRange("attackCooldownMax", 69, 1, 72000);
            builder.pop();
            builder.push("gnome");
            gnomeAttackCooldownMin = builder.defineInRange("attackCooldownMin", 12, 1, 72000);
            gnomeAttackCooldownMax = builder.defineInRange("attackCooldownMax", 23, 1, 72000);
            builder.pop();
            builder.push("turret");
            // The turret, and the minions after the imp, have a single fixed cooldown entry
            // instead of a min/max pair.
            turretAttackCooldown = builder.defineInRange("attackCooldown", 10, 1, 72000);
            builder.pop();
            builder.push("imp");
            impAttackCooldownMin = builder.defineInRange("attackCooldownMin", 30, 1, 72000);
            impAttackCooldownMax = builder.defineInRange("attackCooldownMax", 50, 1, 72000);
            // Lower bound 0.01 keeps the projectile speed above zero.
            impProjectileSpeed = builder.defineInRange("projectileSpeed", 0.85D, 0.01D, 64.0D);
            builder.pop();
            builder.push("copperGolem");
            copperGolemAttackCooldown = builder.defineInRange("attackCooldown", 20, 1, 72000);
            // Melee reach in blocks, with a floor of 0.1.
            copperGolemAttackRange = builder.defineInRange("attackRange", 2.5D, 0.1D, 64.0D);
            builder.pop();
            builder.push("copperDrone");
            copperDroneAttackCooldown = builder.defineInRange("attackCooldown", 16, 1, 72000);
            copperDroneAttackRange = builder.defineInRange("attackRange", 2.25D, 0.1D, 64.0D);
            builder.pop();
            builder.push("spider");
            spiderAttackCooldown = builder.defineInRange("attackCooldown", 14, 1, 72000);
            spiderAttackRange = builder.defineInRange("attackRange", 1.35D, 0.1D, 64.0D);
            builder.pop();
            builder.push("sculkMite");
            sculkMiteAttackCooldown = builder.defineInRange("attackCooldown", 14, 1, 72000);
            sculkMiteAttackRange = builder.defineInRange("attackRange", 1.35D, 0.1D, 64.0D);
            builder.pop();
            builder.push("crystalWisp");
            crystalWispAttackCooldown = builder.defineInRange("attackCooldown", 20, 1, 72000);
            builder.pop();
            builder.push("shulkling");
            shulklingAttackCooldown = builder.defineInRange("attackCooldown", 36, 1, 72000);
            builder.pop();
            builder.push("cherryBlossomSwarm");
            cherryBlossomSwarmAttackCooldown = builder.defineInRange("attackCooldown", 18, 1, 72000);
            builder.pop();
            builder.push("sanguineBat");
            // Default 4 ticks is the shortest of the minion defaults, five attacks per second at
            // 20 ticks per second.
            sanguineBatAttackCooldown = builder.defineInRange("attackCooldown", 4, 1, 72000);
            builder.pop();
            builder.push("ultraSniffer");
            ultraSnifferAttackCooldown = builder.defineInRange("attackCooldown", 5, 1, 72000);
            builder.pop();
            builder.push("virentiumCube");
            virentiumCubeAttackCooldown = builder.defineInRange("attackCooldown", 18, 1, 72000);
            builder.pop();
            builder.push("miniatureSun");
            miniatureSunAttackCooldown = builder.defineInRange("attackCooldown", 35, 1, 72000);
            builder.pop();
            builder.push("stardustDragon");
            // File key is "damageBonusPerSegment"; unlike the multiplier below it may be negative
            // down to -1.0.
            stardustDamagePerSegment = builder.defineInRange("damageBonusPerSegment", 0.1D, -1.0D, 100.0D);
            stardustDragonAttackDamageMultiplier = builder.defineInRange("attackDamageMultiplier", 1.5D, 0.0D, 100.0D);
            builder.pop();
            // Closes "minions" after the last minion sub-section has been popped.
            builder.pop();

            // Opens "armor"; each set then pushes its own sub-section, and the four piece classes
            // push one more level for each piece.
            builder.comment("Armor statistics and setbonus switches.").push("armor");
            builder.push("sniffer");
            // Argument order is armor, toughness, minion slots, durability; this produces entries
            // like "armor.sniffer.helmet.armor" = 3.0 and "armor.sniffer.helmet.durability" =
            // 1650.
            snifferHelmet = new ArmorPieceBalance(builder, "helmet", 3.0D, 4.0D, 1.0D, 1650);
            snifferChestplate = new ArmorPieceBalance(builder, "chestplate", 5.0D, 5.0D, 1.0D, 2400);
            snifferLeggings = new ArmorPieceBalance(builder, "leggings", 4.0D, 4.0D, 1.0D, 2250);
            snifferBoots = new ArmorPieceBalance(builder, "boots", 4.0D, 4.0D, 1.0D, 1950);
            // Each set section defines its own "setBonusEnabled", which does not clash because the
            // set sub-section differs.
            snifferSetBonusEnabled = builder.define("setBonusEnabled", true);
            // Set bonus damage has a much higher cap (100000) than the per-piece values.
            snifferSetBonusDamage = builder.defineInRange("setBonusDamage", 8.0D, 0.0D, 100000.0D);
            builder.pop();
            builder.push("spider");
            spiderHelmet = new ArmorPieceBalance(builder, "helmet", 3.0D, 2.5D, 0.0D, 800);
            spiderChestplate = new ArmorPieceBalance(builder, "chestplate", 8.0D, 2.5D, 1.0D, 1000);
            spiderLeggings = new ArmorPieceBalance(builder, "leggings", 6.0D, 2.5D, 1.0D, 950);
            spiderBoots = new ArmorPieceBalance(builder, "boots", 3.0D, 2.5D, 0.0D, 700);
            spiderSetBonusEnabled = builder.define("setBonusEnabled", true);
            spiderSetBonusDamage = builder.defineInRange("setBonusDamage", 3.0D, 0.0D, 100000.0D);
            builder.pop();
            builder.push("obsidian");
            obsidianHelmet = new ArmorPieceBalance(builder, "helmet", 2.0D, 1.5D, 0.0D, 600);
            obsidianChestplate = new ArmorPieceBalance(builder, "chestplate", 6.0D, 1.5D, 1.0D, 850);
            obsidianLeggings = new ArmorPieceBalance(builder, "leggings", 5.0D, 1.5D, 0.0D, 800);
            obsidianBoots = new ArmorPieceBalance(builder, "boots", 2.0D, 1.5D, 0.0D, 550);
            obsidianSetBonusEnabled = builder.define("setBonusEnabled", true);
            // The obsidian set has range and attack-speed fractions in place of a flat set damage.
            obsidianWhipRangeBonus = builder.defineInRange("whipRangeBonus", 0.5D, -1.0D, 100.0D);
            obsidianAttackSpeedBonus = builder.defineInRange("attackSpeedBonus", 0.5D, -1.0D, 100.0D);
            builder.pop();
            builder.push("virentiumSummoner");
            // Argument order differs from ArmorPieceBalance: armor (int), durability, then minion
            // slots. The helmet here is armor 4, durability 910, slots 1.0.
            virentiumHelmet = new VirentiumPieceBalance(builder, "helmet", 4, 910, 1.0D);
            virentiumChestplate = new VirentiumPieceBalance(builder, "chestplate", 9, 1120, 1.0D);
            virentiumLeggings = new VirentiumPieceBalance(builder, "leggings", 7, 1050, 1.0D);
            virentiumBoots = new VirentiumPieceBalance(builder, "boots", 4, 770, 0.0D);
            virentiumToughness = builder.defineInRange("toughness", 3.0D, 0.0D, 100.0D);
            // Knockback resistance is a fraction capped at 1.0.
            virentiumKnockbackResistance = builder.defineInRange("knockbackResistance", 0.0D, 0.0D, 1.0D);
            virentiumEnchantmentValue = builder.defineInRange("enchantmentValue", 20, 0, 1000);
            virentiumSetBonusEnabled = builder.define("setBonusEnabled", true);
            virentiumSetBonusDamage = builder.defineInRange("setBonusDamage", 8.0D, 0.0D, 100000.0D);
            builder.pop();
            // Closes "armor", the last open section, so the builder is back at the root when
            // configure builds the spec.
            builder.pop();
        }
    }

    /**
     * Reusable pair of staff entries; instances are only created by the Server constructor, since
     * the constructor is private.
     */
    public static final class StaffBalance {
        public final DoubleValue damage;
        public final IntValue cooldownTicks;
        /**
         * Pushes the key so both entries share that sub-section, then pops so the caller's section
         * is unchanged for the next definition.
         */
        private StaffBalance(ForgeConfigSpec.Builder builder, String key, double defaultDamage, int defaultCooldown) {
            builder.push(key);
            // Damage ranges from 0 to 100000; the upper bound is far above any default here.
            damage = builder.defineInRange("damage", defaultDamage, 0.0D, 100000.0D);
            // Cooldown may be 0 ticks for staffs, whereas whip cooldowns start at 1.
            cooldownTicks = builder.defineInRange("cooldownTicks", defaultCooldown, 0, 72000);
            builder.pop();
        }
    }

    /**
     * Reusable whip entries; range is in blocks per the "whips" section comment.
     */
    public static final class WhipBalance {
        public final DoubleValue attackSpeed;
        public final DoubleValue damage;
        public final DoubleValue range;
        public final IntValue cooldownTicks;
        private WhipBalance(ForgeConfigSpec.Builder builder, String key, double defaultAttackSpeed, double defaultDamage, double defaultRange, int defaultCooldown) {
            builder.push(key);
            // Floor of 0.01 keeps attack speed strictly positive.
            attackSpeed = builder.defineInRange("attackSpeed", defaultAttackSpeed, 0.01D, 1024.0D);
            damage = builder.defineInRange("damage", defaultDamage, 0.0D, 100000.0D);
            // Range floor is 0.1 blocks, cap 256.
            range = builder.defineInRange("range", defaultRange, 0.1D, 256.0D);
            // Minimum 1 tick, so a whip always has some cooldown.
            cooldownTicks = builder.defineInRange("cooldownTicks", defaultCooldown, 1, 72000);
            builder.pop();
        }
    }

    /**
     * Per-piece armor entries used by the sniffer, spider and obsidian sets; all values are
     * doubles except durability.
     */
    public static final class ArmorPieceBalance {
        public final DoubleValue armor;
        public final DoubleValue toughness;
        public final DoubleValue minionSlots;
        public final IntValue durability;
        private ArmorPieceBalance(ForgeConfigSpec.Builder builder, String key, double defaultArmor, double defaultToughness, double defaultSlots, int defaultDurability) {
            builder.push(key);
            armor = builder.defineInRange("armor", defaultArmor, 0.0D, 100.0D);
            toughness = builder.defineInRange("toughness", defaultToughness, 0.0D, 100.0D);
            // Slots may be negative down to -100, matching the accessory slot entries.
            minionSlots = builder.defineInRange("minionSlots", defaultSlots, -100.0D, 100.0D);
            // Durability starts at 1, so a piece can never be configured with zero durability.
            durability = builder.defineInRange("durability", defaultDurability, 1, 1000000);
            builder.pop();
        }
    }

    /**
     * Armor is an IntValue here, unlike ArmorPieceBalance; toughness is not defined per piece but
     * once for the whole set in the Server constructor.
     */
    public static final class VirentiumPieceBalance {
        public final IntValue armor;
        public final IntValue durability;
        public final DoubleValue minionSlots;
        private VirentiumPieceBalance(ForgeConfigSpec.Builder builder, String key, int defaultArmor, int defaultDurability, double defaultSlots) {
            builder.push(key);
            // Integer armor from 0 to 100, so a fractional value in the file is outside this
            // entry's type.
            armor = builder.defineInRange("armor", defaultArmor, 0, 100);
            durability = builder.defineInRange("durability", defaultDurability, 1, 1000000);
            minionSlots = builder.defineInRange("minionSlots", defaultSlots, -100.0D, 100.0D);
            builder.pop();
        }
    }
}
