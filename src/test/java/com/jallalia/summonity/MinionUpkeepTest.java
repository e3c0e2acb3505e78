/*
 * Each test boots a fresh dedicated server, grants three minion slots and ticks twice, then checks
 * what happens to minions after they are summoned. Losing slots removes the oldest minions, and a
 * long teleport brings them back to the owner. A focus set before a summon passes to the new
 * minion and a cleared one does not, and a mob that targets a minion switches to the owner.
 * Minions can't damage their owner or each other, and saved minions and solar flares keep their
 * links once loaded. summon clears the staff's cooldown, so one staff can be used several times in
 * a test.
 */
package com.jallalia.summonity;

import static org.junit.jupiter.api.Assertions.*;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.entity.*;
import com.jallalia.summonity.player.SummonityPlayerData;
import com.jallalia.summonity.registry.ModDamageTypes;
import com.jallalia.summonity.registry.ModEntities;
import com.jallalia.summonity.registry.ModItems;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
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
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// What keeps minions in hand after they are summoned.
class MinionUpkeepTest {
    Launcher game;

    @BeforeEach void boot() { game = Launcher.boot(Dist.DEDICATED_SERVER); SummonityPlayerData.setMinionSlots(game.player, 3); game.tick(2); }
    @AfterEach void stop() { game.stop(); }

    List<SummonedMinion> owned() { return MinionHelper.getOwnedMinions(game.level, game.player); }
    SummonedMinion summon(RegistryObject<Item> staff, int x, int z) {
        ItemStack stack = new ItemStack(staff.get());
        game.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // Clears the cooldown so that repeated summons with one staff in a single test aren't held
        // back by it.
        game.player.m_36335_().removeCooldown(staff.get());
        BlockPos pos = new BlockPos(x, 63, z);
        assertTrue(stack.useOn(new UseOnContext(game.player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false))).consumesAction());
        return owned().get(owned().size() - 1);
    }
    Zombie zombie(double x, double z) {
        Zombie zombie = new Zombie(game.level);
        zombie.m_6027_(x, 64, z);
        game.level.m_7967_(zombie);
        return zombie;
    }

    @Test
    void lostSlotsDropTheOldestMinionsWithinFiveTicks() {
        summon(ModItems.SPIDER_STAFF, 1, 0);
        summon(ModItems.SPIDER_STAFF, 2, 0);
        SummonedMinion newest = summon(ModItems.SLIME_STAFF, 0, 2);
        SummonityPlayerData.setMinionSlots(game.player, 1);
        game.tick(5);
        // Two spiders and then a slime, cut to one slot: the two spiders go, and only the slime is
        // left within 5 ticks.
        assertEquals(List.of(newest), owned());
    }

    @Test
    void aFarJumpRecallsTheMinions() {
        Entity spider = (Entity) summon(ModItems.SPIDER_STAFF, 1, 0);
        game.tick(2);
        // A jump of about 100 blocks along x. One tick later the spider must be within 2.5 blocks
        // of the player.
        game.player.m_6021_(100.5, 64, 0.5);
        game.tick(1);
        assertTrue(spider.m_20270_(game.player) <= 2.5F, "spider at " + spider.m_20182_());
    }

    @Test
    void aNewMinionTakesUpTheFocus() {
        summon(ModItems.SPIDER_STAFF, 1, 0);
        Zombie zombie = zombie(12.5, 0.5);
        MinionHelper.focusTarget(game.level, game.player, zombie);
        SummonedMinion late = summon(ModItems.SLIME_STAFF, 1, 1);
        assertSame(zombie, late.getCommandedTarget());
        MinionHelper.clearFocus(game.level, game.player);
        // After clearFocus, a minion summoned next starts with no commanded target.
        assertNull(summon(ModItems.SLIME_STAFF, 1, 2).getCommandedTarget());
    }

    @Test
    void aMobThatTargetsAMinionTurnsOnItsOwner() {
        LivingEntity spider = (LivingEntity) summon(ModItems.SPIDER_STAFF, 1, 0);
        Zombie zombie = zombie(12.5, 0.5);
        // The zombie's target is set straight to the spider, yet it must end up on the player.
        zombie.m_6710_(spider);
        assertSame(game.player, zombie.m_5448_());
    }

    @Test
    void minionsNeverHurtTheirOwnerOrEachOther() {
        Mob spider = (Mob) summon(ModItems.SPIDER_STAFF, 1, 0);
        LivingEntity slime = (LivingEntity) summon(ModItems.SLIME_STAFF, 1, 1);
        // Two sources: the spider's melee source and a minion_attack source caused by the spider
        // on the player's behalf.
        DamageSource melee = spider.m_269291_().m_269333_(spider);
        DamageSource minionAttack = new DamageSource(game.level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(ModDamageTypes.MINION_ATTACK), spider, game.player);
        for (DamageSource source : List.of(melee, minionAttack)) {
            // Each hurt call must return false, and both the player and the slime must still be at
            // full health afterwards.
            assertFalse(game.player.m_6469_(source, 4.0F));
            assertFalse(slime.m_6469_(source, 4.0F));
        }
        assertEquals(game.player.m_21233_(), game.player.m_21223_());
        assertEquals(slime.m_21233_(), slime.m_21223_());
        Zombie zombie = zombie(3.5, 0.5);
        // The same minion_attack source still hurts a zombie, so the immunity covers only the
        // owner and fellow minions.
        assertTrue(zombie.m_6469_(minionAttack, 4.0F), "a mob is fair game");
    }

    @Test
    void savedAndLoadedMinionsKeepOwnerAndBaseDamage() {
        // A damage multiplier of 1.5 set before summoning. The loaded slime's attack must be the
        // configured slime damage × 1.5, for example 4 × 1.5 = 6.
        SummonityPlayerData.setMinionDamage(game.player, 1.5);
        Mob slime = (Mob) summon(ModItems.SLIME_STAFF, 1, 0);
        // The original is saved, removed and ticked out, so the loaded copy is the only minion
        // when it joins the level.
        CompoundTag saved = slime.m_20240_(new CompoundTag());
        slime.m_146870_();
        game.tick(1);
        Mob loaded = (Mob) slime.m_6095_().m_20615_(game.level);
        loaded.load(saved);
        game.level.m_7967_(loaded);
        game.tick(1);
        assertSame(game.player, ((SummonedMinion) loaded).getOwner());
        assertEquals(List.of(loaded), owned());
        assertEquals(SummonityConfig.SERVER.slimeStaff.damage.get() * 1.5, loaded.m_21133_(Attributes.f_22281_), 1e-9);

        // A solar flare keeps its sun: loaded, it still hurts a mob out of the sun's own reach.
        SummonedMiniatureSunEntity sun = (SummonedMiniatureSunEntity) summon(ModItems.MINIATURE_SUN, 0, 1);
        // The zombie is 10.5 blocks past the minion range along x, out of the sun's own reach.
        Zombie zombie = zombie(SummonityPlayerData.getMinionRange(game.player) + 10.5, 0.5);
        SolarFlareProjectileEntity flare = new SolarFlareProjectileEntity(ModEntities.SOLAR_FLARE.get(), game.level, sun, zombie);
        // The flare starts 3 blocks short of the zombie at y 65. Only the copy loaded from its
        // save data is added to the level.
        flare.m_6027_(zombie.m_20185_() - 3.0, 65, 0.5);
        Entity flying = flare.m_6095_().m_20615_(game.level);
        flying.load(flare.m_20240_(new CompoundTag()));
        game.level.m_7967_(flying);
        // Twenty ticks for the loaded flare to cover the 3 blocks and hurt the zombie.
        game.tick(20);
        assertTrue(zombie.m_21223_() < zombie.m_21233_());
    }
}
