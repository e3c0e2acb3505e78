/*
 * Each test boots a fresh dedicated server with the player in creative and three minion slots.
 * Minions are summoned by using staffs on a block, and zombies are spawned near them. A
 * LivingHurtEvent listener, registered once for the class, records every hurt so tests can check
 * the damage type and the player credited for it, while ticksUntilHurt steps the game one tick at
 * a time until a zombie loses health. Cases cover three attack styles, the turret's line of sight,
 * a shulkling reaching a focused mob beyond range, and minions staying near their owner with no
 * enemy close.
 */
package com.jallalia.summonity;

import static org.junit.jupiter.api.Assertions.*;

import com.jallalia.summonity.entity.MinionHelper;
import com.jallalia.summonity.entity.SummonedMinion;
import com.jallalia.summonity.player.SummonityPlayerData;
import com.jallalia.summonity.registry.ModDamageTypes;
import com.jallalia.summonity.registry.ModItems;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.launcher.Launcher;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Minions find a zombie near their owner and hurt it with the mod's minion_attack damage, each in its
// own way; without an enemy they keep to their owner.
class MinionFightTest {
    static final List<LivingHurtEvent> HURTS = new ArrayList<>();
    Launcher game;

    @BeforeAll static void listen() { MinecraftForge.EVENT_BUS.addListener((LivingHurtEvent e) -> HURTS.add(e)); }
    @BeforeEach void boot() {
        game = Launcher.boot(Dist.DEDICATED_SERVER);
        game.player.setCreative(true); // the zombie leaves the owner alone
        SummonityPlayerData.setMinionSlots(game.player, 3);
        HURTS.clear();
    }
    @AfterEach void stop() { game.stop(); }

    /**
     * Uses the staff on the UP face of block (x, 63, z), requires the action to be consumed, and
     * returns the last entry in the owner's minion list.
     */
    SummonedMinion summon(RegistryObject<Item> staff, int x, int z) {
        ItemStack stack = new ItemStack(staff.get());
        game.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        BlockPos pos = new BlockPos(x, 63, z);
        assertTrue(stack.useOn(new UseOnContext(game.player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false))).consumesAction());
        List<SummonedMinion> owned = MinionHelper.getOwnedMinions(game.level, game.player);
        return owned.get(owned.size() - 1);
    }

    Zombie zombie(double x, double z) {
        Zombie zombie = new Zombie(game.level);
        // The zombie stands at y 64, one above the y 63 blocks that summons aim at.
        zombie.m_6027_(x, 64, z);
        game.level.m_7967_(zombie);
        return zombie;
    }

    /**
     * Returns the first tick, counting from 1, at which health is below its maximum, or −1 if the
     * limit passes with no loss.
     */
    int ticksUntilHurt(Zombie zombie, int limit) {
        for (int t = 1; t <= limit; t++) {
            game.tick(1);
            if (zombie.m_21223_() < zombie.m_21233_()) return t;
        }
        return -1;
    }

    @Test
    void walkerFlyerAndShooterEachHurtAZombieWithMinionAttack() {
        for (RegistryObject<Item> staff : List.of(ModItems.SPIDER_STAFF, ModItems.IMP_STAFF, ModItems.TURRET_REMOTE)) {
            // Minions from the previous staff are removed and HURTS is cleared, so each staff is
            // judged only on its own hit.
            MinionHelper.getOwnedMinions(game.level, game.player).forEach(SummonedMinion::m_146870_);
            HURTS.clear();
            summon(staff, 1, 0);
            Zombie zombie = zombie(5.5, 0.5);
            // Up to 300 ticks to reach or shoot a zombie 4.5 blocks along x from the summon block.
            assertNotEquals(-1, ticksUntilHurt(zombie, 300), staff.getId().toString());
            LivingHurtEvent hit = HURTS.stream().filter(e -> e.getEntity() == zombie).findFirst().orElseThrow();
            assertTrue(hit.getSource().m_276093_(ModDamageTypes.MINION_ATTACK), staff.getId().toString());
            assertSame(game.player, hit.getSource().m_7639_());
            zombie.m_146870_();
        }
    }

    @Test
    void theTurretNeedsALineOfSight() {
        summon(ModItems.TURRET_REMOTE, 1, 0);
        // A stone wall 4 high and 5 wide at x 3, between the turret near x 1 and the zombie at x
        // 5.5.
        for (int y = 64; y <= 67; y++) for (int z = -2; z <= 2; z++) game.level.m_46597_(new BlockPos(3, y, z), Blocks.STONE.m_49966_());
        Zombie zombie = zombie(5.5, 0.5);
        assertEquals(-1, ticksUntilHurt(zombie, 100), "a wall between them");
        // The same blocks are set back to air, and the same zombie must then be hit within 100
        // ticks.
        for (int y = 64; y <= 67; y++) for (int z = -2; z <= 2; z++) game.level.m_46597_(new BlockPos(3, y, z), Blocks.f_50016_.m_49966_());
        assertNotEquals(-1, ticksUntilHurt(zombie, 100));
    }

    @Test
    void aShulklingShootsAFocusedMobBeyondTheOwnersRange() {
        summon(ModItems.SHULKLING_STAFF, 1, 0);
        // The zombie is 6.5 blocks past the owner's minion range along x, so only the focus can
        // reach it.
        Zombie zombie = zombie(SummonityPlayerData.getMinionRange(game.player) + 6.5, 0.5);
        MinionHelper.focusTarget(game.level, game.player, zombie);
        assertNotEquals(-1, ticksUntilHurt(zombie, 300));
    }

    @Test
    void withoutAnEnemyInHalfTheRangeMinionsKeepToTheirOwner() {
        Entity spider = (Entity) summon(ModItems.SPIDER_STAFF, 1, 0);
        Entity imp = (Entity) summon(ModItems.IMP_STAFF, 1, 1);
        game.player.m_6021_(12.5, 64, 6.5);
        // The zombie is 4 blocks past half the range from the player's new spot. A range of 16,
        // for example, puts it at x 24.5, 12 blocks away.
        Zombie far = zombie(12.5 + SummonityPlayerData.getMinionRange(game.player) / 2 + 4, 6.5);
        assertEquals(-1, ticksUntilHurt(far, 200));
        // After 200 ticks both minions must be within 4 blocks of the moved player, which shows
        // they followed rather than went hunting.
        assertTrue(spider.m_20270_(game.player) < 4.0F, "spider at " + spider.m_20270_(game.player));
        assertTrue(imp.m_20270_(game.player) < 4.0F, "imp at " + imp.m_20270_(game.player));
        assertNull(((SummonedMinion) spider).getCommandedTarget());
    }
}
