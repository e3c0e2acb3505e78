/*
 * Runs the accessories end to end in a booted dedicated-server world. Helpers equip curios, summon
 * a slime minion with a staff, spawn zombies with a chosen health, make a minion hit them
 * directly, and send whip lashes the way a client would. Each test then compares attributes,
 * health, effects, spawned entities and network deliveries against values computed from
 * SummonityConfig. All tests share one static game, player and level, so each test first clears
 * curios (and often the world) and restores every config value it changes. Multiplying accessories
 * are checked as base * (1 + bonus) over a value read just before.
 */
package com.jallalia.summonity;

import static org.junit.jupiter.api.Assertions.*;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.entity.*;
import com.jallalia.summonity.network.*;
import com.jallalia.summonity.player.SummonityPlayerData;
import com.jallalia.summonity.registry.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.launcher.Launcher;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

// Curios equipped through the Curios handler; minions hit stand-in zombies through the
// mod's own hit path (SummonedMinion.summonity$hurtTarget); whip lashes go through WhipUsePacket.
class AccessoryTest {
    /**
     * Booted once for the whole class. Minions, cooldowns, day time and held items carry over from
     * one test into the next unless the helpers reset them.
     */
    static Launcher game;
    /**
     * The live server config. Tests set values on it and must put the previous value back.
     */
    static final SummonityConfig.Server cfg = SummonityConfig.SERVER;

    @BeforeAll
    static void boot() {
        game = Launcher.boot(Dist.DEDICATED_SERVER);
        game.player.setCreative(true);
    }

    /**
     * orElseThrow makes any helper that uses curios() fail with an exception if the player has no
     * curios inventory.
     */
    static ICuriosItemHandler curios() { return CuriosApi.getCuriosInventory(game.player).orElseThrow(); }
    /**
     * Returns the handler's equip result, so false means the item was refused. The one-copy checks
     * depend on this.
     */
    static boolean wear(String slot, RegistryObject<Item> item) { return curios().equip(slot, new ItemStack(item.get())); }
    /**
     * Unequips every index of every slot type, so a test starts from an empty curios inventory
     * whatever the last one wore.
     */
    static void clearCurios() { curios().getCurios().forEach((id, h) -> { for (int i = 0; i < h.getSlots(); i++) curios().unequip(id, i); }); }
    static double value(RegistryObject<Attribute> attribute) { return game.player.m_21133_(attribute.get()); }
    /**
     * Counts messages of the given type in the channel's delivery log. Tests clear the log first
     * when they need an exact count.
     */
    static long delivered(Class<?> type) { return ModNetwork.CHANNEL.deliveries().stream().filter(d -> type.isInstance(d.message())).count(); }
    static int minions() { return MinionHelper.getOwnedMinions(game.level, game.player).size(); }
    static void clearWorld() {
        // Removes zombies within 64 blocks of the player and every owned minion, then ticks once
        // before the next step.
        game.level.m_6443_(Zombie.class, game.player.m_20191_().m_82400_(64), e -> true).forEach(Zombie::m_146870_);
        MinionHelper.getOwnedMinions(game.level, game.player).forEach(SummonedMinion::m_146870_);
        game.tick(1);
    }

    /**
     * Puts a fresh staff in the main hand and clears its cooldown so back-to-back summons aren't
     * blocked. It then uses the staff on the top face of the block at (x, 63, z) and returns
     * whether the use consumed the action.
     */
    static boolean useStaff(RegistryObject<Item> staff, int x, int z) {
        ItemStack stack = new ItemStack(staff.get());
        game.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        game.player.m_36335_().removeCooldown(staff.get());
        BlockPos pos = new BlockPos(x, 63, z);
        return stack.useOn(new UseOnContext(game.player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false))).consumesAction();
    }

    static SummonedMinion minion() {
        // Summons a slime only when the player owns no minion; otherwise it reuses the first owned
        // one.
        if (minions() == 0) assertTrue(useStaff(ModItems.SLIME_STAFF, 1, 1));
        return MinionHelper.getOwnedMinions(game.level, game.player).get(0);
    }

    static Zombie zombie(double x, double z, float health) {
        Zombie zombie = new Zombie(game.level);
        // Max health and the current health are both set to the given value, so a zombie can be
        // given 500 or 100000 health to survive many hits. A second attribute is set to 0.
        zombie.m_21051_(Attributes.f_22276_).m_22100_(health);
        zombie.m_21051_(Attributes.f_22284_).m_22100_(0.0D);
        zombie.m_21153_(health);
        zombie.m_6034_(x, 64.0D, z);
        game.level.m_7967_(zombie);
        return zombie;
    }

    /**
     * Puts the entity on the x = 0.5 line at the given z. The player stands at z 0.5 and targets
     * sit at z 2.5, in front of the lash.
     */
    static void place(LivingEntity zombie, double z) { zombie.m_6034_(0.5D, 64.0D, z); zombie.m_20256_(Vec3.f_82478_); }

    /** Health the mob lost from n hits of the minion. */
    static float hit(SummonedMinion minion, LivingEntity target, int n) {
        // Fails unless every hit lands. Returns the total health lost: for example, a 500-health
        // zombie left at 488 after three hits gives 12.
        float before = target.m_21223_();
        for (int i = 0; i < n; i++) assertTrue(minion.summonity$hurtTarget(target));
        return before - target.m_21223_();
    }

    /** The player attacks with a leather whip, as the client's attack key sends it. */
    static void lash() {
        // Minions walk up to the mobs and push them (and the owner) about: the owner goes back on the
        // lash line and the minions wait behind the owner while the lash is out.
        place(game.player, 0.5D);
        // Minions are moved to z -3, behind the owner and away from targets at positive z, so they
        // don't move the target or the owner during the lash.
        MinionHelper.getOwnedMinions(game.level, game.player).forEach(minion -> place((LivingEntity) minion, -3.0D));
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.LEATHER_WHIP.get()));
        game.player.m_36335_().removeCooldown(ModItems.LEATHER_WHIP.get());
        // Sends the same packet the attack key would. The 8 ticks let the lash play out before the
        // caller checks results.
        ModNetwork.CHANNEL.sendToServer(new WhipUsePacket(0));
        game.tick(8);
    }

    /** Worn alone the item changes the attribute by its config amount (added, or multiplying); taken off, not. */
    static void assertGives(RegistryObject<Item> item, RegistryObject<Attribute> attribute, double amount, boolean multiply) {
        clearCurios();
        double base = value(attribute);
        assertTrue(wear("charm", item), item.getId().toString());
        // A multiplying item with base 1.0 and amount 0.15 expects 1.15; an additive item with
        // base 1 and amount 2 expects 3. After removal, the value must return to base.
        assertEquals(multiply ? base * (1 + amount) : base + amount, value(attribute), 1e-9, item.getId().toString());
        clearCurios();
        assertEquals(base, value(attribute), 1e-9);
    }

    @Test
    void attributeAccessoriesAndOneCopyRules() {
        clearCurios();
        clearWorld();
        // The slot count before any accessory. The two summons below leave the count at this value
        // because, with one slot, the second slime evicts the first.
        int base = SummonityPlayerData.getMinionSlots(game.player);
        // With one slot a second slime evicts the first; with the pygmy necklace (config 2) three fit.
        assertTrue(useStaff(ModItems.SLIME_STAFF, 2, 0) && useStaff(ModItems.SLIME_STAFF, 3, 0));
        assertEquals(base, minions());
        double pygmy = cfg.pygmyNecklaceSlots.get();
        // The config is set to 2 before equipping and restored right after. The slot check that
        // follows therefore requires the bonus to be taken when the necklace went on, not reread
        // from the restored config.
        cfg.pygmyNecklaceSlots.set(2.0D);
        assertTrue(wear("necklace", ModItems.PYGMY_NECKLACE));
        cfg.pygmyNecklaceSlots.set(pygmy);
        assertEquals(base + 2, SummonityPlayerData.getMinionSlots(game.player));
        assertTrue(useStaff(ModItems.SLIME_STAFF, 4, 0) && useStaff(ModItems.SLIME_STAFF, 5, 0));
        assertEquals(base + 2, minions());

        assertGives(ModItems.RING_OF_SUMMONING, ModAttributes.MINION_SLOTS, cfg.ringOfSummoningSlots.get(), false);
        assertGives(ModItems.RING_OF_SUMMONING_PLUS, ModAttributes.MINION_SLOTS, cfg.ringOfSummoningPlusSlots.get(), false);
        assertGives(ModItems.NECROMANTIC_SCROLL, ModAttributes.MINION_SLOTS, cfg.necromanticScrollSlots.get(), false);
        assertGives(ModItems.PAPYRUS_SCARAB, ModAttributes.MINION_SLOTS, cfg.papyrusScarabSlots.get(), false);
        assertGives(ModItems.PAPYRUS_SCARAB, ModAttributes.MINION_DAMAGE, cfg.papyrusScarabDamageBonus.get(), true);
        assertGives(ModItems.HERCULES_BEETLE, ModAttributes.MINION_DAMAGE, cfg.herculesBeetleDamageBonus.get(), true);
        assertGives(ModItems.ZOOM_GLASSES, ModAttributes.MINION_RANGE, cfg.zoomGlassesRangeBonus.get(), true);
        assertGives(ModItems.METRONOME, ModAttributes.MINION_ATTACK_SPEED, cfg.metronomeMinionAttackSpeedBonus.get(), true);
        assertGives(ModItems.LEAD_BELL, ModAttributes.MINION_DAMAGE, cfg.leadBellMinionDamageBonus.get(), true);
        // Penalties are passed negated: a penalty of 0.1 expects base * 0.9.
        assertGives(ModItems.LEAD_BELL, ModAttributes.MINION_ATTACK_SPEED, -cfg.leadBellMinionAttackSpeedPenalty.get(), true);
        assertGives(ModItems.GLASS_SCARAB, ModAttributes.MINION_DAMAGE, cfg.glassScarabMinionDamageBonus.get(), true);
        assertGives(ModItems.GLASS_SCARAB, ModAttributes.MINION_RANGE, -cfg.glassScarabMinionRangePenalty.get(), true);
        assertGives(ModItems.COPPER_BATTERY, ModAttributes.MINION_DAMAGE, cfg.copperBatterySummonDamageBonus.get(), true);

        // One copy: a second ring of the same kind, a second whistle, a second pair of gloves are refused.
        assertTrue(wear("ring", ModItems.RING_OF_SUMMONING) && wear("ring", ModItems.RING_OF_SUMMONING_PLUS));
        clearCurios();
        assertTrue(wear("ring", ModItems.RING_OF_SUMMONING) && !wear("ring", ModItems.RING_OF_SUMMONING));
        clearCurios();
        assertTrue(wear("ring", ModItems.COPPER_WHISTLE) && !wear("ring", ModItems.WAR_WHISTLE));
        clearCurios();
        assertTrue(wear("ring", ModItems.WHIPPING_GLOVES) && !wear("ring", ModItems.CONDUCTIVE_GLOVES));
        clearCurios();
        clearWorld();
    }

    @Test
    void onHitAccessoriesActWhenMinionsHitAMob() {
        clearCurios();
        SummonedMinion minion = minion();
        // Gilded scarab: a critical hit (chance 1 against 0) multiplies the damage; hits knock back.
        assertTrue(wear("charm", ModItems.GILDED_SCARAB));
        double chance = cfg.gildedScarabCriticalChance.get();
        // Forcing the chance to 0 and then 1 makes the first hit plain and the second critical.
        // Both hit the same 500-health zombie, so it survives to be compared.
        cfg.gildedScarabCriticalChance.set(0.0D);
        Zombie a = zombie(3, 0, 500);
        float plain = hit(minion, a, 1);
        cfg.gildedScarabCriticalChance.set(1.0D);
        float crit = hit(minion, a, 1);
        cfg.gildedScarabCriticalChance.set(chance);
        assertEquals(plain * cfg.gildedScarabCriticalDamageMultiplier.get(), crit, 1e-3);
        assertNotEquals(0.0D, a.m_20184_().f_82479_);
        clearCurios();

        // Conductive battery: the required-th hit chains lightning to a nearby mob, sends the
        // LightningEffect message and starts the cooldown; the arc reactor core also irradiates.
        Zombie center = zombie(20, 20, 500), near = zombie(22, 20, 500);
        assertTrue(wear("charm", ModItems.CONDUCTIVE_BATTERY));
        ModNetwork.CHANNEL.clearDeliveries();
        // After required - 1 hits, the nearby zombie is still at 500. Only the required-th hit
        // chains.
        hit(minion, center, cfg.conductiveBatteryRequiredHits.get() - 1);
        assertEquals(500.0F, near.m_21223_());
        hit(minion, center, 1);
        // The battery alone chains lightning but does not irradiate the hit mob.
        assertTrue(near.m_21223_() < 500.0F && !center.m_21023_(ModEffects.RADIATED.get()));
        assertEquals(1, delivered(LightningEffectPacket.class));
        assertTrue(game.player.m_36335_().m_41519_(ModItems.CONDUCTIVE_BATTERY.get()));
        clearCurios();
        assertTrue(wear("charm", ModItems.ARC_REACTOR_CORE));
        // Deliveries are not cleared between the battery and the core, so the expected count of 2
        // is one message from each.
        hit(minion, center, cfg.conductiveBatteryRequiredHits.get());
        assertTrue(center.m_21023_(ModEffects.RADIATED.get()) && near.m_21023_(ModEffects.RADIATED.get()));
        assertEquals(2, delivered(LightningEffectPacket.class));
        clearCurios();

        // Fuel rod (cloud chance 1): a cloud at the mob irradiates it and sends its particles.
        double cloudChance = cfg.fuelRodCloudChance.get();
        // A chance of 1 makes the first hit spawn the cloud for certain. The real value is
        // restored right after that hit.
        cfg.fuelRodCloudChance.set(1.0D);
        assertTrue(wear("charm", ModItems.FUEL_ROD));
        Zombie f = zombie(-4, 4, 500);
        hit(minion, f, 1);
        cfg.fuelRodCloudChance.set(cloudChance);
        assertEquals(1, game.level.m_6443_(FuelRodCloudEntity.class, f.m_20191_().m_82400_(1), e -> true).size());
        // Particles are cleared so that only the 11 ticks of cloud activity that follow are
        // searched for the plume.
        game.level.particles.clear();
        game.tick(11);
        assertTrue(f.m_21023_(ModEffects.RADIATED.get()));
        assertTrue(game.level.particles.stream().anyMatch(p -> p.particle() == ModParticles.GREEN_GEYSER_PLUME.get()));
        clearCurios();

        // Ember locket: the required-th hit sets the mob on fire; burning mobs take more damage.
        assertTrue(wear("charm", ModItems.EMBER_LOCKET));
        Zombie e = zombie(-4, -4, 500);
        int required = cfg.emberLocketRequiredHits.get();
        // cold is the average damage per hit before ignition: for example, required 5 with 8
        // health lost over 4 hits gives 2.
        float cold = hit(minion, e, required - 1) / (required - 1);
        assertFalse(e.m_6060_());
        hit(minion, e, 1);
        assertTrue(e.m_6060_());
        // The first hit after ignition must deal cold * (1 + bonus): with a bonus of 0.25 and cold
        // 2, that is 2.5.
        assertEquals(cold * (1 + cfg.emberLocketBurningDamageBonus.get()), hit(minion, e, 1), 1e-3);
        clearCurios();

        // Combustion chamber: each hit on a burning mob adds heat, and each heat adds to the burning bonus.
        assertTrue(wear("charm", ModItems.COMBUSTION_CHAMBER));
        Zombie c = zombie(-6, -4, 5000);
        // Set burning directly, so the first hit gets only the burning bonus. The second hit adds
        // one heat step on top.
        c.m_20254_(100);
        assertEquals(cold * (1 + cfg.emberLocketBurningDamageBonus.get()), hit(minion, c, 1), 1e-3);
        assertEquals(cold * (1 + cfg.emberLocketBurningDamageBonus.get() + cfg.combustionChamberDamagePerHeat.get()), hit(minion, c, 1), 1e-3);
        clearCurios();

        // Brimstone singularity: heat builds on a burning mob; at max heat it erupts on the mobs around.
        assertTrue(wear("charm", ModItems.BRIMSTONE_SINGULARITY));
        Zombie hot = zombie(-8, -8, 5000), by = zombie(-9, -8, 500);
        hot.m_20254_(100);
        // A full max-heat run of hits on the burning mob must damage and ignite the zombie one
        // block away, and start the item's cooldown.
        hit(minion, hot, cfg.combustionChamberMaxHeat.get());
        assertTrue(by.m_21223_() < 500.0F && by.m_6060_());
        assertTrue(game.player.m_36335_().m_41519_(ModItems.BRIMSTONE_SINGULARITY.get()));
        clearCurios();

        // Wheel of arcana: the required-th hit draws a card and sends ArcanaSync.
        assertTrue(wear("charm", ModItems.WHEEL_OF_ARCANA));
        // 100000 health keeps the zombie alive through a full required-hit run.
        Zombie w = zombie(8, -8, 100000);
        ModNetwork.CHANNEL.clearDeliveries();
        hit(minion, w, cfg.wheelOfArcanaRequiredHits.get() - 1);
        assertEquals(0, delivered(ArcanaSyncPacket.class));
        hit(minion, w, 1);
        assertEquals(1, delivered(ArcanaSyncPacket.class));
        clearCurios();
    }

    @Test
    void tickDrivenAccessoriesFollowNightSlotsAndMinionKinds() {
        clearCurios();
        clearWorld();
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SLIME_STAFF.get()));
        game.tick(1);
        // Baselines are read with the staff held after one tick. Every expectation in this test
        // scales these two values.
        double damage = value(ModAttributes.MINION_DAMAGE), speed = value(ModAttributes.MINION_ATTACK_SPEED);
        // Bottled moonlight: only at night.
        assertTrue(wear("charm", ModItems.BOTTLED_MOONLIGHT));
        // 6000 is treated as day and 18000 as night. Day time is set back to 6000 afterwards so
        // later tests aren't affected.
        game.level.setDayTime(6000);
        game.tick(1);
        assertEquals(damage, value(ModAttributes.MINION_DAMAGE), 1e-9);
        game.level.setDayTime(18000);
        game.tick(1);
        assertEquals(damage * (1 + cfg.bottledMoonlightDamageBonus.get()), value(ModAttributes.MINION_DAMAGE), 1e-9);
        game.level.setDayTime(6000);
        clearCurios();

        // Soloist's seal: a bonus per unused slot.
        assertTrue(wear("charm", ModItems.SOLOISTS_SEAL));
        game.tick(1);
        // clearWorld removed every minion, so all slots count as unused. After minion() summons
        // one, one fewer counts.
        int unused = SummonityPlayerData.getMinionSlots(game.player);
        double perSlot = cfg.soloistsSealMinionAttackSpeedPerUnusedSlot.get();
        assertEquals(speed * (1 + unused * perSlot), value(ModAttributes.MINION_ATTACK_SPEED), 1e-9);
        minion();
        game.tick(1);
        assertEquals(speed * (1 + (unused - 1) * perSlot), value(ModAttributes.MINION_ATTACK_SPEED), 1e-9);
        clearCurios();

        // Beastmaster's necklace: a bonus per distinct minion kind (slime, then slime and spider).
        assertTrue(wear("necklace", ModItems.BEASTMASTERS_NECKLACE));
        game.tick(1);
        assertEquals(damage * (1 + cfg.beastmastersNecklaceDamagePerSummonType.get()), value(ModAttributes.MINION_DAMAGE), 1e-9);
        // The extra slots from the ring let the spider join the slime, so two distinct kinds give
        // twice the per-kind bonus.
        assertTrue(wear("ring", ModItems.RING_OF_SUMMONING_PLUS) && useStaff(ModItems.SPIDER_STAFF, 6, 6));
        game.tick(1);
        assertEquals(damage * (1 + 2 * cfg.beastmastersNecklaceDamagePerSummonType.get()), value(ModAttributes.MINION_DAMAGE), 1e-9);
        clearCurios();
        // Polychromic necklace: per kind, capped.
        assertTrue(wear("necklace", ModItems.POLYCHROMIC_NECKLACE));
        game.tick(1);
        long kinds = MinionHelper.getOwnedMinions(game.level, game.player).stream().map(m -> ((Mob) m).m_6095_()).distinct().count();
        // The kind count comes from the owned minions' types and the bonus is capped: 2 kinds at
        // 0.1 each with a cap of 0.15 expects 0.15.
        double poly = Math.min(kinds * cfg.polychromicNecklaceDamagePerSummonType.get(), cfg.polychromicNecklaceMaxDamageBonus.get());
        assertEquals(damage * (1 + poly), value(ModAttributes.MINION_DAMAGE), 1e-9);
        clearCurios();
        clearWorld();
    }

    @Test
    void glovesActOnWhipLashes() {
        clearCurios();
        clearWorld();
        // The zombie stands 2 blocks in front of where lash() puts the player.
        Zombie z = zombie(0.5D, 2.5D, 500);
        // Conductive gloves: each lash that hits adds a stack of whip attack speed; a miss clears them.
        assertTrue(wear("hands", ModItems.CONDUCTIVE_GLOVES));
        double speed = value(ModAttributes.WHIP_ATTACK_SPEED);
        lash();
        lash();
        assertEquals(speed * (1 + 2 * cfg.conductiveGlovesAttackSpeedPerHit.get()), value(ModAttributes.WHIP_ATTACK_SPEED), 1e-9);
        // At z 30.5 the lash misses, and the miss must drop the attack speed back to the value
        // before any stacks.
        place(z, 30.5D);
        lash();
        assertEquals(speed, value(ModAttributes.WHIP_ATTACK_SPEED), 1e-9);
        clearCurios();

        // Whiplash gloves: more whip damage and a harder knockback away from the player.
        place(z, 2.5D);
        float before = z.m_21223_();
        lash();
        float plain = before - z.m_21223_();
        double plainPush = z.m_20184_().f_82481_;
        // The zombie is reset to the same spot so the plain and gloved lashes start from the same
        // distance.
        place(z, 2.5D);
        assertTrue(wear("hands", ModItems.WHIPLASH_GLOVES));
        before = z.m_21223_();
        lash();
        assertEquals(plain * (1 + cfg.whiplashGlovesDamageBonus.get()), before - z.m_21223_(), 1e-3);
        assertTrue(z.m_20184_().f_82481_ > plainPush);
        clearCurios();
        z.m_146870_();
    }

    @Test
    void whistlesAndBannersActOnWhipLashes() {
        clearCurios();
        clearWorld();
        Zombie z = zombie(0.5D, 2.5D, 5000);
        int cooldown = cfg.whistleRallyCooldownTicks.get();
        // The rally cooldown is shortened to 20 so the second whistle can rally within this test.
        // It is restored only after one more tick.
        cfg.whistleRallyCooldownTicks.set(20);
        double speed = value(ModAttributes.MINION_ATTACK_SPEED), damage = value(ModAttributes.MINION_DAMAGE);
        // Copper whistle: a lash that hits rallies minion attack speed for its duration.
        assertTrue(wear("charm", ModItems.COPPER_WHISTLE));
        lash();
        assertEquals(speed * (1 + cfg.copperWhistleAttackSpeedBonus.get()), value(ModAttributes.MINION_ATTACK_SPEED), 1e-9);
        // Once the whistle's duration has passed, the rally bonus must be gone.
        game.tick(cfg.copperWhistleDurationTicks.get());
        assertEquals(speed, value(ModAttributes.MINION_ATTACK_SPEED), 1e-9);
        clearCurios();
        // War whistle: attack speed and damage.
        assertTrue(wear("charm", ModItems.WAR_WHISTLE));
        lash();
        assertEquals(speed * (1 + cfg.warWhistleAttackSpeedBonus.get()), value(ModAttributes.MINION_ATTACK_SPEED), 1e-9);
        assertEquals(damage * (1 + cfg.warWhistleDamageBonus.get()), value(ModAttributes.MINION_DAMAGE), 1e-9);
        clearCurios();
        game.tick(1);
        cfg.whistleRallyCooldownTicks.set(cooldown);

        // Stygian whistle: after a lash, minion hits heal the owner by the lifesteal share.
        SummonedMinion minion = minion();
        assertTrue(wear("charm", ModItems.STYGIAN_WHISTLE));
        game.player.m_21153_(5.0F);
        hit(minion, z, 1);
        // Before any lash, a minion hit must not heal the owner from 5.
        assertEquals(5.0F, game.player.m_21223_());
        lash();
        float health = game.player.m_21223_();
        float dealt = hit(minion, z, 1);
        // Healing equals damage dealt times lifesteal: 4 dealt at 0.1 expects health + 0.4.
        assertEquals(health + dealt * cfg.stygianWhistleLifesteal.get(), game.player.m_21223_(), 1e-3);
        clearCurios();
        // Spectral whistle: after a lash, minion hits send restless spirits to another mob nearby.
        assertTrue(wear("charm", ModItems.SPECTRAL_WHISTLE));
        place(z, 2.5D);
        Zombie bystander = zombie(2.5D, 2.5D, 500);
        hit(minion, z, 1);
        // Before a lash, hits send no spirit. After a lash, one spirit appears, and 40 ticks give
        // it time to reach the bystander 2 blocks away.
        assertEquals(0, game.level.m_6443_(RestlessSpiritEntity.class, z.m_20191_().m_82400_(8), e -> true).size());
        lash();
        hit(minion, z, 1);
        assertEquals(1, game.level.m_6443_(RestlessSpiritEntity.class, z.m_20191_().m_82400_(8), e -> true).size());
        game.tick(40);
        assertTrue(bystander.m_21223_() < 500.0F);
        bystander.m_146870_();
        clearCurios();

        // War banner: minion damage scaled from max to min multiplier by the lashed target's distance.
        assertTrue(wear("back", ModItems.WAR_BANNER));
        place(z, 2.5D);
        lash();
        for (double far : new double[] {2.5D, 12.5D}) {
            place(z, far);
            game.tick(1);
            // t is the player's distance to the target divided by the minion range, capped at 1.
            // The multiplier runs linearly from max to min: max 1.5, min 1.0 and t 0.2 expect 1.4.
            double t = Math.min(1.0D, game.player.m_20270_(z) / SummonityPlayerData.getMinionRange(game.player));
            double max = cfg.warBannerMaxDamageMultiplier.get(), min = cfg.warBannerMinDamageMultiplier.get();
            assertEquals(damage * (max + t * (min - max)), value(ModAttributes.MINION_DAMAGE), 1e-6, "at " + far);
        }
        clearCurios();
        // Warlord's standard: the banner's bonus and a war whistle rally together.
        game.tick(cfg.warWhistleDurationTicks.get());
        assertTrue(wear("back", ModItems.WARLORDS_STANDARD));
        place(z, 2.5D);
        lash();
        assertEquals(speed * (1 + cfg.warWhistleAttackSpeedBonus.get()), value(ModAttributes.MINION_ATTACK_SPEED), 1e-9);
        // Damage must exceed the whistle bonus alone because the banner multiplier applies on top
        // of it.
        assertTrue(value(ModAttributes.MINION_DAMAGE) > damage * (1 + cfg.warWhistleDamageBonus.get()));
        clearCurios();
        z.m_146870_();
    }

    @Test
    void masksGiveModifiersTickEffectsAndHitEffects() {
        clearCurios();
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SLIME_STAFF.get()));
        assertGives(ModItems.VANQUISHERS_MASK, ModAttributes.MINION_DAMAGE, cfg.vanquishersMaskDamageBonus.get(), true);
        assertGives(ModItems.VANQUISHERS_MASK, ModAttributes.WHIP_DAMAGE, cfg.vanquishersMaskWhipDamageBonus.get(), true);
        assertGives(ModItems.GOBS_MASK, ModAttributes.MINION_SLOTS, cfg.gobsMaskMinionSlots.get(), false);
        assertGives(ModItems.DEEPWARD_MASK, ModAttributes.WHIP_RANGE, cfg.deepwardMaskWhipRangeBonus.get(), true);

        // The three water masks give water breathing from their curio tick; the raiders mask does not.
        for (RegistryObject<Item> mask : java.util.List.of(ModItems.RAIDERS_MASK, ModItems.TIDECALLER_MASK, ModItems.REALMWARD_MASK, ModItems.VANQUISHERS_MASK)) {
            game.player.m_21195_(MobEffects.f_19608_);
            assertTrue(wear("head", mask));
            game.tick(1);
            assertEquals(mask != ModItems.RAIDERS_MASK, game.player.m_21023_(MobEffects.f_19608_), mask.getId().toString());
            clearCurios();
        }

        // Hit effects: withered visage withers; spireguard wards after its required hits; seraphic heals on a kill.
        SummonedMinion minion = minion();
        Zombie z = zombie(-12, 12, 100000);
        assertTrue(wear("head", ModItems.WITHERED_VISAGE));
        hit(minion, z, 1);
        assertTrue(z.m_21023_(MobEffects.f_19615_));
        clearCurios();
        game.player.m_21195_(MobEffects.f_19617_);
        assertTrue(wear("head", ModItems.SPIREGUARD_MASK));
        // required - 1 hits give no effect; the required-th hit grants it.
        hit(minion, z, cfg.spireguardMaskRequiredHits.get() - 1);
        assertFalse(game.player.m_21023_(MobEffects.f_19617_));
        hit(minion, z, 1);
        assertTrue(game.player.m_21023_(MobEffects.f_19617_));
        clearCurios();
        assertTrue(wear("head", ModItems.SERAPHIC_MASK));
        game.player.m_21153_(5.0F);
        // A 0.5-health zombie dies in one hit. The healing expected for the kill is read from the
        // spireguard kill-healing config.
        Zombie weak = zombie(-13, 12, 0.5F);
        hit(minion, weak, 1);
        assertFalse(weak.m_6084_());
        assertEquals(5.0F + cfg.spireguardMaskKillHealing.get(), game.player.m_21223_(), 1e-4);
        clearCurios();

        // Hollow mask: each hit moves the soul meter (HollowMaskSoulSync); a full meter starts rage.
        assertTrue(wear("head", ModItems.HOLLOW_MASK));
        game.tick(1);
        double damage = value(ModAttributes.MINION_DAMAGE);
        ModNetwork.CHANNEL.clearDeliveries();
        // Hits to rage are hits per soul times soul steps: 3 * 4 = 12. Eleven hits must send
        // eleven syncs, one per hit, with no rage. The twelfth hit starts rage and the item's
        // cooldown, and the bonus ends after the rage duration.
        int toRage = cfg.hollowMaskHitsPerSoul.get() * cfg.hollowMaskSoulSteps.get();
        hit(minion, z, toRage - 1);
        game.tick(1);
        assertEquals(toRage - 1, delivered(HollowMaskSoulSyncPacket.class));
        assertEquals(damage, value(ModAttributes.MINION_DAMAGE), 1e-9);
        hit(minion, z, 1);
        game.tick(1);
        assertEquals(damage * (1 + cfg.hollowMaskRageDamageBonus.get()), value(ModAttributes.MINION_DAMAGE), 1e-9);
        assertTrue(game.player.m_36335_().m_41519_(ModItems.HOLLOW_MASK.get()));
        game.tick(cfg.hollowMaskRageDurationTicks.get());
        assertEquals(damage, value(ModAttributes.MINION_DAMAGE), 1e-9);
        clearCurios();
        z.m_146870_();
    }
}
