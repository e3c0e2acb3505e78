/*
 * Registers four armor set bonuses with ArmorSetBonusHelper, each needing an item from a matching
 * tag in all four armor slots, and hands the helper a tick method and a remove method for each
 * set. Every tick method first checks its server config toggle and falls back to the matching
 * remove method when the bonus is off. The sniffer, virentium and spider bonuses reconcile the
 * player's owned minions: they create whatever companion is missing and prune extras. The obsidian
 * bonus instead keeps two multiplicative attribute modifiers, under fixed UUIDs, in step with the
 * config.
 */
package com.jallalia.summonity.registry;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.entity.MinionHelper;
import com.jallalia.summonity.entity.SummonedMinion;
import com.jallalia.summonity.entity.SummonedSpiderEntity;
import com.jallalia.summonity.entity.SummonedUltraSnifferEntity;
import com.jallalia.summonity.entity.SummonedVirentiumCubeEntity;
import com.jallalia.summonity.player.ArmorSetBonusHelper;

import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;

/**
 * Central place to register all Summonity armor set bonuses. Every bonus is driven by the item
 * tags under {@code data/summonity/tags/items/armor_sets/<key>/}, so items can be added
 * to any piece without touching code.
 */
public final class ModSetBonuses {

    // ── Set keys (also become the helper registration identifiers) ────
    public static final String SNIFFER = "sniffer";
    public static final String VIRENTIUM_SUMMONER = "virentium_summoner";
    public static final String SPIDER = "spider";
    public static final String OBSIDIAN = "obsidian";

    // ── Item tags ────────────────────────────────────────────────────
    public static final TagKey<Item> SNIFFER_HEAD = setTag("sniffer/head");
    public static final TagKey<Item> SNIFFER_CHEST = setTag("sniffer/chest");
    public static final TagKey<Item> SNIFFER_LEGS = setTag("sniffer/legs");
    public static final TagKey<Item> SNIFFER_FEET = setTag("sniffer/feet");

    public static final TagKey<Item> VIRENTIUM_HEAD = setTag("virentium_summoner/head");
    public static final TagKey<Item> VIRENTIUM_CHEST = setTag("virentium_summoner/chest");
    public static final TagKey<Item> VIRENTIUM_LEGS = setTag("virentium_summoner/legs");
    public static final TagKey<Item> VIRENTIUM_FEET = setTag("virentium_summoner/feet");

    public static final TagKey<Item> SPIDER_HEAD = setTag("spider/head");
    public static final TagKey<Item> SPIDER_CHEST = setTag("spider/chest");
    public static final TagKey<Item> SPIDER_LEGS = setTag("spider/legs");
    public static final TagKey<Item> SPIDER_FEET = setTag("spider/feet");

    public static final TagKey<Item> OBSIDIAN_HEAD = setTag("obsidian/head");
    public static final TagKey<Item> OBSIDIAN_CHEST = setTag("obsidian/chest");
    public static final TagKey<Item> OBSIDIAN_LEGS = setTag("obsidian/legs");
    public static final TagKey<Item> OBSIDIAN_FEET = setTag("obsidian/feet");

    // ── Fixed attribute modifier UUIDs ────────────────────────────────
    private static final UUID OBSIDIAN_WHIP_RANGE_UUID = UUID.fromString("bc63ea01-1cbb-4d15-b8c3-9170cbb43101");
    private static final UUID OBSIDIAN_ATTACK_SPEED_UUID = UUID.fromString("bc63ea01-1cbb-4d15-b8c3-9170cbb43102");

    /**
     * Static guard so the four sets are handed to ArmorSetBonusHelper at most once, however often
     * register is called.
     */
    private static boolean registered;

    private ModSetBonuses() {}

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;

        // Every set requires a tagged item in all four slots; the method references passed here
        // are what the helper invokes while the set is worn and when it stops applying.
        ArmorSetBonusHelper.register(SNIFFER, ArmorSetBonusHelper.armorSet()
                .requireTag(EquipmentSlot.HEAD, SNIFFER_HEAD)
                .requireTag(EquipmentSlot.CHEST, SNIFFER_CHEST)
                .requireTag(EquipmentSlot.LEGS, SNIFFER_LEGS)
                .requireTag(EquipmentSlot.FEET, SNIFFER_FEET)
                .build(), ModSetBonuses::tickSnifferBonus, ModSetBonuses::removeSnifferBonus);

        ArmorSetBonusHelper.register(VIRENTIUM_SUMMONER, ArmorSetBonusHelper.armorSet()
                .requireTag(EquipmentSlot.HEAD, VIRENTIUM_HEAD)
                .requireTag(EquipmentSlot.CHEST, VIRENTIUM_CHEST)
                .requireTag(EquipmentSlot.LEGS, VIRENTIUM_LEGS)
                .requireTag(EquipmentSlot.FEET, VIRENTIUM_FEET)
                .build(), ModSetBonuses::tickVirentiumSummonerBonus, ModSetBonuses::removeVirentiumSummonerBonus);

        ArmorSetBonusHelper.register(SPIDER, ArmorSetBonusHelper.armorSet()
                .requireTag(EquipmentSlot.HEAD, SPIDER_HEAD)
                .requireTag(EquipmentSlot.CHEST, SPIDER_CHEST)
                .requireTag(EquipmentSlot.LEGS, SPIDER_LEGS)
                .requireTag(EquipmentSlot.FEET, SPIDER_FEET)
                .build(), ModSetBonuses::tickSpiderBonus, ModSetBonuses::removeSpiderBonus);

        ArmorSetBonusHelper.register(OBSIDIAN, ArmorSetBonusHelper.armorSet()
                .requireTag(EquipmentSlot.HEAD, OBSIDIAN_HEAD)
                .requireTag(EquipmentSlot.CHEST, OBSIDIAN_CHEST)
                .requireTag(EquipmentSlot.LEGS, OBSIDIAN_LEGS)
                .requireTag(EquipmentSlot.FEET, OBSIDIAN_FEET)
                .build(), ModSetBonuses::tickObsidianBonus, ModSetBonuses::removeObsidianBonus);
    }

    // ── Sniffer bonus: keep one companion Ultra Sniffer near the player ─────

    private static void tickSnifferBonus(ServerPlayer player) {
        // A disabled bonus runs the removal path, so companions are cleared even while the full
        // set is still worn.
        if (!SummonityConfig.SERVER.snifferSetBonusEnabled.get()) {
            removeSnifferBonus(player);
            return;
        }

        // Only minions that MinionHelper reports as owned by this player in the player's level are
        // counted.
        List<SummonedUltraSnifferEntity> sniffers = getSniffers(player);
        if (sniffers.isEmpty()) {
            // A new sniffer is made only when none exists; if creation yields null nothing happens
            // now and the next call tries again.
            SummonedUltraSnifferEntity sniffer = ModEntities.SUMMONED_ULTRA_SNIFFER.get().m_20615_(player.m_284548_());
            if (sniffer != null) {
                sniffer.setOwner(player);
                sniffer.summonity$setBaseDamage(SummonityConfig.SERVER.snifferSetBonusDamage.get());
                // Placement adds 1.25 to the second coordinate value and reuses the player's two
                // angle values.
                sniffer.m_7678_(player.m_20185_(), player.m_20186_() + 1.25D, player.m_20189_(), player.m_146908_(), player.m_146909_());
                player.m_284548_().m_7967_(sniffer);
            }
        } else {
            // The first sniffer in the list is kept and each later one goes to m_146870_, so three
            // found sniffers leave one and pass two on.
            sniffers.stream().skip(1).forEach(SummonedMinion::m_146870_);
        }
    }

    private static void removeSnifferBonus(ServerPlayer player) {
        // Every owned sniffer is affected, since getSniffers does not tell bonus sniffers from
        // others.
        getSniffers(player).forEach(SummonedMinion::m_146870_);
    }

    // ── Virentium bonus: keep one companion virentium cube near the player

    private static void tickVirentiumSummonerBonus(ServerPlayer player) {
        // Same shape as the sniffer bonus, driven by the virentium toggle and damage settings.
        if (!SummonityConfig.SERVER.virentiumSetBonusEnabled.get()) {
            removeVirentiumSummonerBonus(player);
            return;
        }

        List<SummonedVirentiumCubeEntity> cubes = getVirentiumCubes(player);
        if (cubes.isEmpty()) {
            SummonedVirentiumCubeEntity cube = ModEntities.SUMMONED_VIRENTIUM_CUBE.get().m_20615_(player.m_284548_());
            if (cube != null) {
                cube.setOwner(player);
                cube.summonity$setBaseDamage(SummonityConfig.SERVER.virentiumSetBonusDamage.get());
                // Uses m_20188_ plus 0.85 for the second coordinate, where the sniffer used
                // m_20186_ plus 1.25.
                cube.m_7678_(player.m_20185_(), player.m_20188_() + 0.85D, player.m_20189_(),
                        player.m_146908_(), player.m_146909_());
                player.m_284548_().m_7967_(cube);
            }
        } else {
            // At most one cube survives; extras beyond the first go to m_146870_.
            cubes.stream().skip(1).forEach(SummonedMinion::m_146870_);
        }
    }

    private static void removeVirentiumSummonerBonus(ServerPlayer player) {
        getVirentiumCubes(player).forEach(SummonedMinion::m_146870_);
    }

    // ── Spider bonus: keep one spider companion on each side of the player ─────

    private static void tickSpiderBonus(ServerPlayer player) {
        if (!SummonityConfig.SERVER.spiderSetBonusEnabled.get()) {
            removeSpiderBonus(player);
            return;
        }

        List<SummonedSpiderEntity> spiders = getSetBonusSpiders(player);
        // One flag per side, slot 0 and slot 1, marking which side already has a spider.
        boolean[] occupied = new boolean[2];

        for (SummonedSpiderEntity spider : spiders) {
            int index = spider.summonity$getSpiderSetBonusIndex();
            // A spider whose stored index is out of range or already claimed goes to m_146870_;
            // with two spiders both at index 1, the first claims slot 1, the second is removed and
            // slot 0 is refilled below.
            if (index < 0 || index >= occupied.length || occupied[index]) {
                spider.m_146870_();
                continue;
            }

            occupied[index] = true;
            // Damage is reapplied to surviving spiders on every call, so a config change reaches
            // spiders already out.
            spider.summonity$setBaseDamage(SummonityConfig.SERVER.spiderSetBonusDamage.get());
        }

        // Any side left unclaimed gets a fresh spider, so both sides end up filled unless creation
        // returns null.
        for (int i = 0; i < occupied.length; i++) {
            if (!occupied[i]) {
                spawnSetBonusSpider(player, i);
            }
        }
    }

    private static void spawnSetBonusSpider(ServerPlayer player, int index) {
        SummonedSpiderEntity spider = ModEntities.SUMMONED_SPIDER.get().m_20615_(player.m_284548_());
        if (spider == null) {
            return;
        }

        spider.setOwner(player);
        // The stored index is how later calls recognise this spider as a set-bonus one and which
        // side it holds.
        spider.summonity$setSpiderSetBonusIndex(index);
        spider.summonity$setBaseDamage(SummonityConfig.SERVER.spiderSetBonusDamage.get());

        // Index 0 gets -0.9 and index 1 gets +0.9 on the first coordinate, so the pair starts on
        // opposite sides of the player.
        double side = index == 0 ? -0.9D : 0.9D;
        spider.m_7678_(player.m_20185_() + side, player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        player.m_284548_().m_7967_(spider);
    }

    private static void removeSpiderBonus(ServerPlayer player) {
        // Only spiders carrying a set-bonus index are removed; other spiders the player owns stay.
        getSetBonusSpiders(player).forEach(SummonedMinion::m_146870_);
    }

    // ── Obsidian bonus ───────────────────────────────────────────────────

    private static void tickObsidianBonus(ServerPlayer player) {
        if (!SummonityConfig.SERVER.obsidianSetBonusEnabled.get()) {
            removeObsidianBonus(player);
            return;
        }

        // Multiply whip range by the configured bonus
        updateModifier(player.m_21051_(ModAttributes.WHIP_RANGE.get()),
                new AttributeModifier(OBSIDIAN_WHIP_RANGE_UUID, "Obsidian armor whip range",
                        SummonityConfig.SERVER.obsidianWhipRangeBonus.get(),
                        AttributeModifier.Operation.MULTIPLY_TOTAL));

        // Multiply attack speed by the configured bonus
        updateModifier(player.m_21051_(Attributes.f_22283_),
                new AttributeModifier(OBSIDIAN_ATTACK_SPEED_UUID, "Obsidian armor attack speed",
                        SummonityConfig.SERVER.obsidianAttackSpeedBonus.get(),
                        AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    private static void removeObsidianBonus(ServerPlayer player) {
        // Does nothing for a modifier that is already absent, so it can run on every disabled
        // tick.
        removeModifier(player.m_21051_(ModAttributes.WHIP_RANGE.get()), OBSIDIAN_WHIP_RANGE_UUID);
        removeModifier(player.m_21051_(Attributes.f_22283_), OBSIDIAN_ATTACK_SPEED_UUID);
    }

    /**
     * Keeps at most one modifier with this id: a matching one is left alone, a differing one is
     * swapped, a missing one is added.
     */
    private static void updateModifier(@org.jetbrains.annotations.Nullable AttributeInstance attribute,
                                       AttributeModifier modifier) {
        if (attribute == null) {
            return;
        }
        AttributeModifier existing = attribute.m_22111_(modifier.m_22209_());
        // If the stored modifier differs in m_22217_ or in the double m_22218_, it is removed
        // first; with a bonus moving from 0.25 to 0.5, the 0.25 copy is dropped and 0.5 added.
        if (existing != null && (existing.m_22217_() != modifier.m_22217_()
                || Double.compare(existing.m_22218_(), modifier.m_22218_()) != 0)) {
            attribute.m_22120_(modifier.m_22209_());
            existing = null;
        }
        // Reached both for a missing modifier and for one just removed above, since existing was
        // reset to null.
        if (existing == null) {
            attribute.m_22118_(modifier);
        }
    }

    private static void removeModifier(@org.jetbrains.annotations.Nullable AttributeInstance attribute, UUID modifierId) {
        // Checks for the id first so removal is attempted only when the modifier is present.
        if (attribute != null && attribute.m_22111_(modifierId) != null) {
            attribute.m_22120_(modifierId);
        }
    }

    // ── Helpers ──────────────────────────────────────────────────────────

    private static List<SummonedVirentiumCubeEntity> getVirentiumCubes(ServerPlayer player) {
        // Filters the owned minions down to virentium cubes; the list is empty when the player
        // owns none.
        return MinionHelper.getOwnedMinions(player.m_284548_(), player).stream()
                .filter(SummonedVirentiumCubeEntity.class::isInstance)
                .map(SummonedVirentiumCubeEntity.class::cast)
                .toList();
    }

    private static List<SummonedUltraSnifferEntity> getSniffers(ServerPlayer player) {
        return MinionHelper.getOwnedMinions(player.m_284548_(), player).stream()
                .filter(SummonedUltraSnifferEntity.class::isInstance)
                .map(SummonedUltraSnifferEntity.class::cast)
                .toList();
    }

    private static List<SummonedSpiderEntity> getSetBonusSpiders(ServerPlayer player) {
        return MinionHelper.getOwnedMinions(player.m_284548_(), player).stream()
                .filter(SummonedSpiderEntity.class::isInstance)
                .map(SummonedSpiderEntity.class::cast)
                .filter(spider -> spider.summonity$getSpiderSetBonusIndex() >= 0)
                .toList();
    }

    private static TagKey<Item> setTag(String path) {
        // Prefixes every path with armor_sets/ in the summonity namespace, so "spider/feet"
        // becomes summonity:armor_sets/spider/feet.
        return ItemTags.create(ResourceLocation.fromNamespaceAndPath("summonity", "armor_sets/" + path));
    }
}
