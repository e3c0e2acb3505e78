/*
 * Summons a slime and lets a zombie target a second player who stands nearer to it. The test then
 * holds the laser pointer on the zombie and checks the slime's commanded target, the zombie
 * turning on the pointer's user, and the glow. On release, the game time is stored in the player's
 * persistent data, and the focus holds for 59 more ticks, clears on the 60th and takes its glow
 * with it a few ticks later.
 */
package com.jallalia.summonity;

import static org.junit.jupiter.api.Assertions.*;

import com.jallalia.summonity.entity.MinionHelper;
import com.jallalia.summonity.entity.SummonedMinion;
import com.jallalia.summonity.registry.ModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.launcher.Launcher;
import org.junit.jupiter.api.Test;

// Holding use with the laser pointer on a mob focuses the minions on it and turns it on the player.
class LaserPointerTest {
    @Test
    void heldPointerFocusesMinionsTurnsTheMobAndTheFocusLapsesSixtyTicksAfterTheLastHit() {
        Launcher game = Launcher.boot(Dist.CLIENT);
        ServerPlayer player = game.player;
        ItemStack staff = new ItemStack(ModItems.SLIME_STAFF.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, staff);
        BlockPos pos = new BlockPos(2, 63, 0);
        staff.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false)));
        SummonedMinion slime = MinionHelper.getOwnedMinions(game.level, player).get(0);
        // The zombie goes for the nearer player first; the pointer (looking along +z) must turn it on Dev.
        ServerPlayer other = game.server.loginPlayer("Other");
        // Two blocks from the zombie, so this player is the zombie's target after the first tick.
        other.m_6034_(0.5, 64.0, 8.5);
        Zombie zombie = new Zombie(game.level);
        zombie.m_6034_(0.5, 64.0, 6.5);
        game.level.m_7967_(zombie);
        game.tick(1);
        assertSame(other, zombie.m_5448_());

        ItemStack pointer = new ItemStack(ModItems.LASER_POINTER.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, pointer);
        // The player looks along +z, so the pointer's aim runs through the zombie at z 6.5.
        pointer.use(game.level, player, InteractionHand.MAIN_HAND);
        game.tick(10);
        assertTrue(player.m_6117_(), "the pointer stays in use while held");
        assertSame(zombie, slime.getCommandedTarget());
        assertSame(player, zombie.m_5448_());
        assertTrue(zombie.m_21023_(MobEffects.f_19619_), "the focused target glows");

        player.releaseUsingItem();
        // The last-hit time stored at release equals the current game time, so the 60-tick grace
        // counts from here.
        long lastHit = player.getPersistentData().m_128454_("SummonityLaserPointerLastHit");
        assertEquals(game.level.m_46467_(), lastHit);
        game.tick(59);
        assertSame(zombie, slime.getCommandedTarget(), "the focus holds through the grace ticks");
        // Tick 60 after the last hit clears both the commanded target and the
        // SummonityLaserPointerFocus key.
        game.tick(1);
        assertNull(slime.getCommandedTarget());
        assertFalse(player.getPersistentData().m_128441_("SummonityLaserPointerFocus"));
        game.tick(10);
        assertFalse(zombie.m_21023_(MobEffects.f_19619_), "the glow fades once nothing is focused");
    }
}
