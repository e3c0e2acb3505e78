/*
 * Exercises summoning staffs on a client-dist launcher booted fresh for each test, calling an
 * item's use on the top face of a floor block as a right-click would. Each test first sets the
 * player's minion slots. It then checks the use's result, the item cooldown, the owned minions
 * read through MinionHelper and, where it applies, the slot count the client received. Cases cover
 * eviction and unsummoning, mode packets, group summons, summons that grow by one slot, and the
 * Psy Fly's saved block budget.
 */
package com.jallalia.summonity;

import static org.junit.jupiter.api.Assertions.*;

import com.jallalia.summonity.client.ClientSummonSlotsData;
import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.entity.*;
import com.jallalia.summonity.item.CopperControllerItem;
import com.jallalia.summonity.item.PrismaticLanternItem;
import com.jallalia.summonity.network.*;
import com.jallalia.summonity.player.PsyFlyDefenseData;
import com.jallalia.summonity.player.SummonityPlayerData;
import com.jallalia.summonity.registry.ModItems;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.launcher.Launcher;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The player uses staffs on the floor of the stand-in world. Single player (client dist) so the
// SummonSlotsSync message has a client to reach.
class SummonStaffTest {
    Launcher game;

    /**
     * A new game per test, so slots, minions and cooldowns never carry over between tests; two
     * ticks run before each test starts.
     */
    @BeforeEach void boot() { game = Launcher.boot(Dist.CLIENT); game.tick(2); }
    @AfterEach void stop() { game.stop(); }

    InteractionResult use(RegistryObject<Item> staff, int x, int z) {
        ItemStack held = game.player.m_21205_();
        // The held stack is reused when it is the same staff, so data stored on it, such as a mode
        // set by a packet, reaches the summon.
        ItemStack stack = held.m_41720_() == staff.get() ? held : new ItemStack(staff.get());
        game.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // Clearing the cooldown lets a test use the same staff twice in a row without ticking it
        // away.
        game.player.m_36335_().removeCooldown(staff.get());
        BlockPos pos = new BlockPos(x, 63, z);
        // Hitting the top face of block (x, 63, z) aims at its centre, so a minion lands at (x +
        // 0.5, 64, z + 0.5), checked below for x = 2, z = 0.
        return stack.useOn(new UseOnContext(game.player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false)));
    }
    List<SummonedMinion> owned() { return MinionHelper.getOwnedMinions(game.level, game.player); }
    int used() { return MinionHelper.getUsedMinionSlots(game.level, game.player); }

    @Test
    void basicStaffsSummonEvictRefuseUnsummonAndSync() {
        Map<RegistryObject<Item>, Supplier<Integer>> staffs = Map.of(ModItems.SLIME_STAFF, SummonityConfig.SERVER.slimeStaff.cooldownTicks::get,
                ModItems.SPIDER_STAFF, SummonityConfig.SERVER.spiderStaff.cooldownTicks::get, ModItems.IMP_STAFF, SummonityConfig.SERVER.impStaff.cooldownTicks::get);
        staffs.forEach((staff, cooldown) -> {
            SummonityPlayerData.setMinionSlots(game.player, 0);
            // With zero slots the use fails and sets no cooldown.
            assertEquals(InteractionResult.FAIL, use(staff, 2, 0));
            assertFalse(game.player.m_36335_().m_41519_(staff.get()), "no cooldown after a failed use");
            SummonityPlayerData.setMinionSlots(game.player, 1);
            assertTrue(use(staff, 2, 0).consumesAction());
            assertEquals(cooldown.get(), game.player.m_36335_().getRemainingTicks(staff.get()));
            Entity first = (Entity) owned().get(0);
            assertEquals(new Vec3(2.5, 64, 0.5), first.m_20182_());
            assertSame(game.player, owned().get(0).getOwner());
            game.tick(2);
            // A second summon with one slot still succeeds; the tick after it removes the older
            // minion, so one remains.
            assertTrue(use(staff, 3, 0).consumesAction());
            game.tick(1);
            assertTrue(first.m_213877_(), "the older minion makes room");
            assertEquals(1, owned().size());
            // ClientSummonSlotsData shows 1, the count the server sent to the client.
            assertEquals(1, ClientSummonSlotsData.getUsedSlots());
            // With the sneaking flag set, a use on the server unsummons; the same use is then
            // repeated on the client player to show it sets no cooldown there either.
            game.player.m_20260_(true);
            use(staff, 3, 0);
            game.player.m_20260_(false);
            LocalPlayer local = game.client.f_91074_;
            local.m_20260_(true);
            BlockPos floor = new BlockPos(3, 63, 0);
            local.m_21205_().useOn(new UseOnContext(local, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(floor), Direction.UP, floor, false)));
            local.m_20260_(false);
            assertFalse(local.m_36335_().m_41519_(staff.get()), "no cooldown after unsummoning, on the client either");
            // The unsummon takes effect after one tick, and the client count drops to 0.
            game.tick(1);
            assertTrue(owned().isEmpty());
            assertEquals(0, ClientSummonSlotsData.getUsedSlots());
        });
    }

    @Test
    void modeMessagesCycleTheHeldStaffAndApplyIt() {
        SummonityPlayerData.setMinionSlots(game.player, 3);
        use(ModItems.COPPER_CONTROLLER, 2, 0);
        game.tick(3);
        assertEquals(2.0, game.player.m_21133_(Attributes.f_22284_), "armor mode first");
        game.player.m_20260_(true);
        // One sneaking mode packet moves the controller and its drone from mode 0 to 1, so armor
        // goes from 2.0 to 0.0 and speed reads 0.11.
        ModNetwork.CHANNEL.sendToServer(new CopperDroneModePacket());
        game.tick(3);
        assertEquals(1, CopperControllerItem.getMode(game.player.m_21205_()));
        assertEquals(1, ((SummonedCopperDroneEntity) owned().get(0)).getSupportMode());
        assertEquals(0.0, game.player.m_21133_(Attributes.f_22284_));
        assertEquals(0.11, game.player.m_21133_(Attributes.f_22279_), 1e-9);
        assertEquals("message.summonity.copper_drone.mode_speed", game.player.getActionBarMessages().get(0).getString());

        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.PRISMATIC_LANTERN.get()));
        ModNetwork.CHANNEL.sendToServer(new PrismaticLanternModePacket());
        ModNetwork.CHANNEL.sendToServer(new PrismaticLanternModePacket());
        game.player.m_20260_(false);
        // Two sneaking packets move the lantern from mode 0 to 2; this third one, sent while not
        // sneaking, leaves it at 2.
        ModNetwork.CHANNEL.sendToServer(new PrismaticLanternModePacket()); // not sneaking: ignored
        assertEquals(2, PrismaticLanternItem.getMode(game.player.m_21205_()));
        // use reuses the held lantern, so the new lantern minion takes the stack's mode 2.
        use(ModItems.PRISMATIC_LANTERN, 2, 1);
        assertEquals(2, owned().stream().filter(SummonedPrismaticLanternEntity.class::isInstance)
                .mapToInt(m -> ((SummonedPrismaticLanternEntity) m).getFlameMode()).findFirst().orElseThrow());
    }

    @Test
    void groupSummonsSpawnTheirGroups() {
        SummonityPlayerData.setMinionSlots(game.player, 10);
        assertTrue(use(ModItems.TAROT_DECK, 2, 0).consumesAction());
        assertEquals(8, owned().stream().filter(SummonedTarotCardEntity.class::isInstance).count());
        // One deck use spawns 8 cards that together take 4 slots; a second use fails though 6 of
        // the 10 slots are free, and adds no cards.
        assertEquals(4, used());
        assertEquals(InteractionResult.FAIL, use(ModItems.TAROT_DECK, 2, 0));
        assertEquals(8, owned().size());
        Map<RegistryObject<Item>, Class<?>> groups = Map.of(ModItems.WARRIORS_ARSENAL, SummonedWarriorsArsenalEntity.class,
                ModItems.FAIRY_STAFF, SummonedFairyEntity.class, ModItems.MAGIC_MIRROR, SummonedMagicMirrorEntity.class);
        Map<Class<?>, Long> sizes = Map.of(SummonedWarriorsArsenalEntity.class, 9L, SummonedFairyEntity.class, 3L, SummonedMagicMirrorEntity.class, 2L);
        groups.forEach((staff, kind) -> {
            // Minions from the previous pass are removed, and a tick lets that take effect before
            // the next summon.
            owned().forEach(SummonedMinion::m_146870_);
            game.tick(1);
            assertTrue(use(staff, 2, 0).consumesAction());
            game.tick(2);
            assertEquals((long) sizes.get(kind), owned().stream().filter(kind::isInstance).count(), kind.getSimpleName());
        });
    }

    @Test
    void dragonAndSunGrowOneSlotPerUse() {
        SummonityPlayerData.setMinionSlots(game.player, 10);
        for (int i = 1; i <= 3; i++) {
            assertTrue(use(ModItems.STARDUST_DRAGON_STAFF, 2, 0).consumesAction());
            assertTrue(use(ModItems.MINIATURE_SUN, 2, 2).consumesAction());
            game.tick(2);
            // Each round adds one slot per staff, so after round i the count is 2 * i (2, 4, 6),
            // while a single sun and a single dragon head remain.
            assertEquals(2 * i, used());
        }
        assertEquals(1, owned().stream().filter(SummonedMiniatureSunEntity.class::isInstance).count());
        assertEquals(1, owned().stream().filter(m -> m instanceof SummonedStardustDragonEntity d && d.isHead()).count());
    }

    @Test
    void psyFlyIsOnePerPlayerAndStopsAnArrowAimedAtItsOwner() {
        SummonityPlayerData.setMinionSlots(game.player, 3);
        assertTrue(use(ModItems.PSY_FLY, 2, 0).consumesAction());
        assertEquals(InteractionResult.FAIL, use(ModItems.PSY_FLY, 2, 0));
        game.tick(5);
        Zombie archer = new Zombie(game.level);
        archer.m_6027_(10.5, 64, 0.5);
        game.level.m_7967_(archer);
        // At 1.5 blocks per tick, ten ticks move the arrow up to 15 blocks along -x from x = 7.5;
        // it must be removed with the player still at 20.0 health.
        Arrow arrow = new Arrow(game.level);
        arrow.m_5602_(archer);
        arrow.m_6027_(7.5, 65.2, 0.5);
        arrow.m_6686_(-1, 0, 0, 1.5F, 0F);
        game.level.m_7967_(arrow);
        game.tick(10);
        assertTrue(arrow.m_213877_());
        assertEquals(20.0F, game.player.m_21223_());
        PsyFlyDefenseData data = PsyFlyDefenseData.get(game.level);
        long now = PsyFlyDefenseData.currentTime(game.level);
        // The arrow's block counts as one; three more records succeed, making four, and canBlock
        // then refuses.
        for (int i = 0; i < 3; i++) assertTrue(data.recordBlock(game.player.m_20148_(), now));
        assertFalse(data.canBlock(game.player.m_20148_(), now), "four blocks per cycle");
        // Saving and dropping the loaded data forces a new object to be read back, so the budget
        // below must come from the saved state.
        game.level.m_8895_().m_78151_(); // the world is saved and loaded again
        game.level.m_8895_().dropLoaded();
        assertNotSame(data, PsyFlyDefenseData.get(game.level));
        // The cooldown spans 1200 ticks from now: still cooling at now + 1199, able to block again
        // at now + 1200.
        assertTrue(PsyFlyDefenseData.get(game.level).isCoolingDown(game.player.m_20148_(), now + 1199));
        assertTrue(PsyFlyDefenseData.get(game.level).canBlock(game.player.m_20148_(), now + 1200));
    }
}
