/*
 * Boots a dedicated-server game once and checks armor attributes, set bonuses, status effects,
 * default player attributes and tooltips against the values in SummonityConfig.SERVER. All the
 * tests share one player and one config, so each test must leave the armor slots empty and set
 * back any config value it changes. assertPiece and fullSetsGiveTheirBonusesUntilAPieceComesOff do
 * this through undress and by restoring the old values. Readings are compared with what the player
 * had before an action, not with fixed numbers, so the checks hold whatever the configured
 * defaults are. Each equip or removal is followed by at least one tick before the next reading.
 */
package com.jallalia.summonity;

import static org.junit.jupiter.api.Assertions.*;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.entity.MinionHelper;
import com.jallalia.summonity.entity.SummonedMinion;
import com.jallalia.summonity.entity.SummonedSpiderEntity;
import com.jallalia.summonity.entity.SummonedUltraSnifferEntity;
import com.jallalia.summonity.entity.SummonedVirentiumCubeEntity;
import com.jallalia.summonity.registry.ModAttributes;
import com.jallalia.summonity.registry.ModItems;
import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleSupplier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import com.jallalia.summonity.network.ModNetwork;
import com.jallalia.summonity.network.WhipUsePacket;
import com.jallalia.summonity.registry.ModEffects;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import top.theillusivec4.curios.api.CuriosApi;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.launcher.Launcher;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Armor pieces, set bonuses from the armor_sets tags, effects and player attributes.
class ArmorTest {
    /**
     * Booted once in boot and shared by every test, together with its player, which is put in
     * creative mode.
     */
    static Launcher game;

    @BeforeAll
    static void boot() {
        game = Launcher.boot(Dist.DEDICATED_SERVER);
        game.player.setCreative(true);
    }

    /**
     * Every attribute assert reads through this helper, so readings taken before and after an
     * action are taken the same way.
     */
    static double value(Attribute attribute) { return game.player.m_21133_(attribute); }

    /**
     * Each piece is cast to ArmorItem, so passing any other Item throws ClassCastException. A
     * piece goes into the slot its m_40402_ reports, and a later piece for the same slot replaces
     * an earlier one. The single tick at the end lets readings taken after wear see the pieces.
     */
    static void wear(Item... pieces) {
        for (Item piece : pieces) game.player.m_8061_(((ArmorItem) piece).m_40402_(), new ItemStack(piece));
        game.tick(1);
    }

    /**
     * Puts ItemStack.f_41583_ into the head, chest, legs and feet slots and then ticks once. Tests
     * call it to return the shared player to its baseline with no armor.
     */
    static void undress() {
        for (EquipmentSlot slot : new EquipmentSlot[] {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET})
            game.player.m_8061_(slot, ItemStack.f_41583_);
        game.tick(1);
    }

    /**
     * Narrows the minions that MinionHelper reports for the player down to one class. A size of 0
     * therefore means none of that kind, whatever other minions the player owns.
     */
    static <T> List<T> owned(Class<T> kind) {
        List<T> out = new ArrayList<>();
        for (SummonedMinion m : MinionHelper.getOwnedMinions(game.level, game.player)) if (kind.isInstance(m)) out.add(kind.cast(m));
        return out;
    }

    /**
     * Resolves the four registry objects when this is called, in helmet, chest, legs, boots order.
     */
    static Item[] set(RegistryObject<Item> h, RegistryObject<Item> c, RegistryObject<Item> l, RegistryObject<Item> b) {
        return new Item[] {h.get(), c.get(), l.get(), b.get()};
    }

    /** One piece in its own slot adds armor, toughness and slots; in another slot it adds nothing. */
    static void assertPiece(Item piece, DoubleSupplier armor, DoubleSupplier toughness, DoubleSupplier slots, int durability) {
        // The baselines are taken before anything is worn. The suppliers are read only after the
        // piece goes on, so a config change made before the call is the value that gets checked.
        double a = value(Attributes.f_22284_), t = value(Attributes.f_22285_), s = value(ModAttributes.MINION_SLOTS.get());
        EquipmentSlot own = ((ArmorItem) piece).m_40402_();
        // The wrong slot is the feet for a helmet and the head for any other piece, so every piece
        // is also tried in a slot it does not belong to.
        EquipmentSlot other = own == EquipmentSlot.HEAD ? EquipmentSlot.FEET : EquipmentSlot.HEAD;
        game.player.m_8061_(other, new ItemStack(piece));
        game.tick(1);
        // In the wrong slot only armor and minion slots are compared with the baseline; toughness
        // is not checked there.
        assertEquals(a, value(Attributes.f_22284_), 1e-9, piece + " in " + other);
        assertEquals(s, value(ModAttributes.MINION_SLOTS.get()), 1e-9);
        // Clears the wrong-slot piece before the proper wear, so the readings that follow do not
        // include it.
        undress();
        wear(piece);
        assertEquals(a + armor.getAsDouble(), value(Attributes.f_22284_), 1e-9, piece.toString());
        assertEquals(t + toughness.getAsDouble(), value(Attributes.f_22285_), 1e-9, piece.toString());
        assertEquals(s + slots.getAsDouble(), value(ModAttributes.MINION_SLOTS.get()), 1e-9, piece.toString());
        // Durability comes from a fresh stack's getMaxDamage and does not depend on what is worn.
        assertEquals(durability, new ItemStack(piece).getMaxDamage(), piece.toString());
        undress();
        // After removal, armor must return to the baseline, so a piece must leave nothing behind
        // once it comes off.
        assertEquals(a, value(Attributes.f_22284_), 1e-9);
    }

    /**
     * Armor, toughness and slots are passed as method references, so the config is read at assert
     * time rather than here.
     */
    static void assertPiece(Item piece, SummonityConfig.ArmorPieceBalance b) {
        assertPiece(piece, b.armor::get, b.toughness::get, b.minionSlots::get, b.durability.get());
    }

    /**
     * For virentium pieces, toughness comes from the shared virentiumToughness value, not from the
     * piece's own entry.
     */
    static void assertPiece(Item piece, SummonityConfig.VirentiumPieceBalance b) {
        assertPiece(piece, () -> b.armor.get(), SummonityConfig.SERVER.virentiumToughness::get, b.minionSlots::get, b.durability.get());
    }

    @Test
    void armorPiecesGiveTheirConfiguredValuesInTheirOwnSlot() {
        var cfg = SummonityConfig.SERVER;
        // The spider helmet's armor is raised by 3 before its check, so a piece that kept a value
        // fixed at startup would fail. For example, with a configured 2.0 the helmet must add 5.0.
        // The old value is set back right after, so later pieces and tests see the default.
        double armor = cfg.spiderHelmet.armor.get();
        cfg.spiderHelmet.armor.set(armor + 3.0D);
        assertPiece(ModItems.SPIDER_HELMET.get(), cfg.spiderHelmet);
        cfg.spiderHelmet.armor.set(armor);
        assertPiece(ModItems.SNIFFER_HELMET.get(), cfg.snifferHelmet);
        assertPiece(ModItems.SNIFFER_CHESTPLATE.get(), cfg.snifferChestplate);
        assertPiece(ModItems.SNIFFER_LEGGINGS.get(), cfg.snifferLeggings);
        assertPiece(ModItems.SNIFFER_BOOTS.get(), cfg.snifferBoots);
        assertPiece(ModItems.SPIDER_CHESTPLATE.get(), cfg.spiderChestplate);
        assertPiece(ModItems.SPIDER_LEGGINGS.get(), cfg.spiderLeggings);
        assertPiece(ModItems.SPIDER_BOOTS.get(), cfg.spiderBoots);
        assertPiece(ModItems.OBSIDIAN_HELMET.get(), cfg.obsidianHelmet);
        assertPiece(ModItems.OBSIDIAN_CHESTPLATE.get(), cfg.obsidianChestplate);
        assertPiece(ModItems.OBSIDIAN_LEGGINGS.get(), cfg.obsidianLeggings);
        assertPiece(ModItems.OBSIDIAN_BOOTS.get(), cfg.obsidianBoots);
        assertPiece(ModItems.VIRENTIUM_SUMMONER_HELMET.get(), cfg.virentiumHelmet);
        assertPiece(ModItems.VIRENTIUM_SUMMONER_CHESTPLATE.get(), cfg.virentiumChestplate);
        assertPiece(ModItems.VIRENTIUM_SUMMONER_LEGGINGS.get(), cfg.virentiumLeggings);
        assertPiece(ModItems.VIRENTIUM_SUMMONER_BOOTS.get(), cfg.virentiumBoots);

        // Durability: the stack breaks after its configured number of damage points.
        ItemStack boots = new ItemStack(ModItems.SNIFFER_BOOTS.get());
        // Damage one short of the configured durability keeps the stack, and one more point breaks
        // it. With a durability of 400, m_41619_ is false after 399 points and true after the
        // 400th.
        boots.m_41622_(cfg.snifferBoots.durability.get() - 1, game.player, p -> {});
        assertFalse(boots.m_41619_());
        boots.m_41622_(1, game.player, p -> {});
        assertTrue(boots.m_41619_());
    }

    @Test
    void fullSetsGiveTheirBonusesUntilAPieceComesOff() {
        var cfg = SummonityConfig.SERVER;
        // A full sniffer set must yield exactly one owned SummonedUltraSnifferEntity within five
        // ticks. Taking off only the boots and ticking twice must remove it.
        wear(set(ModItems.SNIFFER_HELMET, ModItems.SNIFFER_CHESTPLATE, ModItems.SNIFFER_LEGGINGS, ModItems.SNIFFER_BOOTS));
        game.tick(5);
        assertEquals(1, owned(SummonedUltraSnifferEntity.class).size());
        game.player.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
        game.tick(2);
        assertEquals(0, owned(SummonedUltraSnifferEntity.class).size());
        undress();

        // The one tick inside undress is enough for the virentium cube to be gone.
        wear(set(ModItems.VIRENTIUM_SUMMONER_HELMET, ModItems.VIRENTIUM_SUMMONER_CHESTPLATE,
                ModItems.VIRENTIUM_SUMMONER_LEGGINGS, ModItems.VIRENTIUM_SUMMONER_BOOTS));
        game.tick(5);
        assertEquals(1, owned(SummonedVirentiumCubeEntity.class).size());
        undress();
        assertEquals(0, owned(SummonedVirentiumCubeEntity.class).size());

        // The spider set yields two spiders, and each must carry a different
        // summonity$getSpiderSetBonusIndex.
        wear(set(ModItems.SPIDER_HELMET, ModItems.SPIDER_CHESTPLATE, ModItems.SPIDER_LEGGINGS, ModItems.SPIDER_BOOTS));
        game.tick(5);
        List<SummonedSpiderEntity> spiders = owned(SummonedSpiderEntity.class);
        assertEquals(2, spiders.size());
        assertNotEquals(spiders.get(0).summonity$getSpiderSetBonusIndex(), spiders.get(1).summonity$getSpiderSetBonusIndex());
        undress();
        assertEquals(0, owned(SummonedSpiderEntity.class).size());

        // The obsidian bonus multiplies the values read before the set went on. For example, a
        // whip range of 4.0 with a 0.25 bonus must read 5.0. Taking off the helmet alone must
        // restore both values after one tick.
        double range = value(ModAttributes.WHIP_RANGE.get()), speed = value(Attributes.f_22283_);
        wear(set(ModItems.OBSIDIAN_HELMET, ModItems.OBSIDIAN_CHESTPLATE, ModItems.OBSIDIAN_LEGGINGS, ModItems.OBSIDIAN_BOOTS));
        assertEquals(range * (1 + cfg.obsidianWhipRangeBonus.get()), value(ModAttributes.WHIP_RANGE.get()), 1e-9);
        assertEquals(speed * (1 + cfg.obsidianAttackSpeedBonus.get()), value(Attributes.f_22283_), 1e-9);
        game.player.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
        game.tick(1);
        assertEquals(range, value(ModAttributes.WHIP_RANGE.get()), 1e-9);
        assertEquals(speed, value(Attributes.f_22283_), 1e-9);
        undress();
    }

    @Test
    void effectsDefaultAttributesPenaltyAndTooltips() {
        var cfg = SummonityConfig.SERVER;
        // Thorned bracelets: a whip lash shreds the mob's armor by 10% per level.
        CuriosApi.getCuriosInventory(game.player).orElseThrow().equip("bracelet", new ItemStack(ModItems.THORNED_BRACELETS.get()));
        // The zombie is the target of the whip lash and is placed at x 0.5, z 2.5.
        Zombie zombie = new Zombie(game.level);
        zombie.m_6034_(0.5D, 64.0D, 2.5D);
        game.level.m_7967_(zombie);
        double armor = zombie.m_21133_(Attributes.f_22284_);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.LEATHER_WHIP.get()));
        // The whip use is sent through ModNetwork's channel, as client input would be, while the
        // leather whip is in the main hand.
        ModNetwork.CHANNEL.sendToServer(new WhipUsePacket(0));
        game.tick(10);
        assertTrue(zombie.m_21023_(ModEffects.ARMOR_SHRED.get()));
        // The expected value is based on the zombie's own reading before the lash, so the check
        // does not depend on its base armor: 2.0 must become 1.8.
        assertEquals(armor * 0.9D, zombie.m_21133_(Attributes.f_22284_), 1e-9);

        // Radiated hurts by its configured damage every 25 ticks (amplifier 0).
        zombie.m_21153_(zombie.m_21233_());
        // Health is first set through m_21153_ from m_21233_, so the reading starts from a known
        // value. After 25 ticks the loss must be exactly fuelRodRadiatedDamage, within 1e-4
        // because health is a float.
        zombie.m_7292_(new MobEffectInstance(ModEffects.RADIATED.get(), 100, 0));
        float health = zombie.m_21223_();
        game.tick(25);
        assertEquals(health - cfg.fuelRodRadiatedDamage.get(), zombie.m_21223_(), 1e-4);
        zombie.m_146870_();

        // Default attributes from config on login; a custom base is kept on relog and after a clone.
        assertEquals(cfg.defaultMinionSlots.get(), value(ModAttributes.MINION_SLOTS.get()), 1e-9);
        assertEquals(cfg.defaultMinionRange.get(), game.player.m_21051_(ModAttributes.MINION_RANGE.get()).m_22115_(), 1e-9);
        assertEquals(cfg.defaultMinionAttackSpeed.get(), game.player.m_21051_(ModAttributes.MINION_ATTACK_SPEED.get()).m_22115_(), 1e-9);
        double range = cfg.defaultMinionRange.get();
        // A base that still equals the old default follows the config on login. With a default of
        // 10, the range base becomes 23.
        cfg.defaultMinionRange.set(range + 13.0D);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(game.player));
        assertEquals(range + 13.0D, game.player.m_21051_(ModAttributes.MINION_RANGE.get()).m_22115_(), 1e-9);
        cfg.defaultMinionRange.set(range);
        // Logging in again after the config is restored brings the range base back before the
        // custom-base checks.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(game.player));
        // 7.0 stands for a custom slot base that differs from the default, and it must survive a
        // login.
        game.player.m_21051_(ModAttributes.MINION_SLOTS.get()).m_22100_(7.0D);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(game.player));
        assertEquals(7.0D, game.player.m_21051_(ModAttributes.MINION_SLOTS.get()).m_22115_());
        ServerPlayer respawned = new ServerPlayer(game.server, game.level, "Dev");
        respawned.m_21051_(ModAttributes.MINION_SLOTS.get()).m_22100_(7.0D);
        // The clone copies the 7.0 base from the shared player to respawned, and the login after
        // it must keep that value.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, game.player, true));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(respawned));
        assertEquals(7.0D, respawned.m_21051_(ModAttributes.MINION_SLOTS.get()).m_22115_());
        // died has no base of its own set; the clone from respawned must carry 7.0 onto it.
        ServerPlayer died = new ServerPlayer(game.server, game.level, "Dev");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(died, respawned, true));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(died));
        assertEquals(7.0D, died.m_21051_(ModAttributes.MINION_SLOTS.get()).m_22115_(), "a death resets no base");
        // A player that gets a custom base before its first login, with no clone, ends up with the
        // configured default instead.
        ServerPlayer fresh = new ServerPlayer(game.server, game.level, "Other");
        fresh.m_21051_(ModAttributes.MINION_SLOTS.get()).m_22100_(7.0D);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(fresh));
        assertEquals(cfg.defaultMinionSlots.get(), fresh.m_21051_(ModAttributes.MINION_SLOTS.get()).m_22115_(), 1e-9);
        // Puts the shared player's slot base back to the default, so later tests start from it.
        game.player.m_21051_(ModAttributes.MINION_SLOTS.get()).m_22100_(cfg.defaultMinionSlots.get());

        // Unarmed: minion damage scaled by the configured multiplier until a staff or whip is held.
        double damage = value(ModAttributes.MINION_DAMAGE.get());
        game.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        game.tick(1);
        assertEquals(damage * cfg.unarmedMinionDamageMultiplier.get(), value(ModAttributes.MINION_DAMAGE.get()), 1e-9);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SLIME_STAFF.get()));
        game.tick(1);
        assertEquals(damage, value(ModAttributes.MINION_DAMAGE.get()), 1e-9);

        // Tooltips carry the config values.
        double chance = cfg.gildedScarabCriticalChance.get();
        // The old chance is restored before the assert, so a failing check cannot leave 0.37 in
        // the config. The check only needs "37" somewhere in the lines, which both 0.37 and 37%
        // would satisfy.
        cfg.gildedScarabCriticalChance.set(0.37D);
        List<Component> lines = new ArrayList<>();
        ModItems.GILDED_SCARAB.get().m_7373_(new ItemStack(ModItems.GILDED_SCARAB.get()), game.level, lines, TooltipFlag.NORMAL);
        cfg.gildedScarabCriticalChance.set(chance);
        assertTrue(lines.stream().anyMatch(c -> c.getString().contains("37")), lines.toString());
    }
}
