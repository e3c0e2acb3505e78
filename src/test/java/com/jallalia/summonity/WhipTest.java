/*
 * Exercises whips from the client's attack key to the server's effects, on a client-dist launcher
 * booted fresh per test with the player in creative mode. Helpers spawn zombies on the line in
 * front of the player, summon a slime minion, and lash. A lash waits out the cooldown, puts the
 * whip in hand, syncs it with a tick, resets the player's position and presses attack. Most tests
 * then tick 12 times, enough for a whip entity to strike and be removed, and read the mobs'
 * health, effects and tags, the owner's effects and the minions' commanded target.
 */
package com.jallalia.summonity;

import static org.junit.jupiter.api.Assertions.*;

import com.jallalia.summonity.entity.ConstellationCelestialEntity;
import com.jallalia.summonity.entity.LeatherWhipEntity;
import com.jallalia.summonity.entity.MinionHelper;
import com.jallalia.summonity.entity.SummonedMinion;
import com.jallalia.summonity.entity.WhipEntity;
import com.jallalia.summonity.event.LifeDrainEvents;
import com.jallalia.summonity.network.ModNetwork;
import com.jallalia.summonity.network.WhipUsePacket;
import com.jallalia.summonity.registry.ModEffects;
import com.jallalia.summonity.registry.ModEnchantments;
import com.jallalia.summonity.registry.ModGameRules;
import com.jallalia.summonity.registry.ModItems;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.launcher.Launcher;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

// The client's attack with a whip sends WhipUsePacket; the server lashes, focuses, marks and cools down.
// The player looks along +z from (0.5, 64, 0.5), down the line of mobs.
class WhipTest {
    /**
     * The seven whips whose shared cooldown is checked after a single leather lash.
     */
    static final List<RegistryObject<Item>> WHIPS = List.of(ModItems.LEATHER_WHIP, ModItems.SPINAL_WHIP, ModItems.AMETHYST_WHIP,
            ModItems.SOUL_WHIP, ModItems.MAGMA_WHIP, ModItems.HEMORRHAGE_WHIP, ModItems.CONSTELLATION_WHIP);
    Launcher game;

    @BeforeEach
    void boot() {
        game = Launcher.boot(Dist.CLIENT);
        game.player.setCreative(true);   // the zombies leave a creative owner alone
    }

    Zombie zombie(double z, boolean armored) {
        Zombie zombie = new Zombie(game.level);
        zombie.m_6034_(0.5, 64.0, z);
        // Unarmored zombies have armor set to 0.0, so whip damage can be read straight off their
        // health.
        if (!armored) zombie.m_21051_(Attributes.f_22284_).m_22100_(0.0);
        return game.level.m_7967_(zombie) ? zombie : null;
    }

    SummonedMinion summonSlime(int x, int z) {
        ItemStack staff = new ItemStack(ModItems.SLIME_STAFF.get());
        game.player.setItemInHand(InteractionHand.MAIN_HAND, staff);
        BlockPos pos = new BlockPos(x, 63, z);
        staff.useOn(new UseOnContext(game.player, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false)));
        return MinionHelper.getOwnedMinions(game.level, game.player).get(0);
    }

    // In the server player's hand; the inventory sync brings it to the client's with the tick.
    void hold(ItemStack stack) {
        game.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        game.tick(1);
    }

    InputEvent.InteractionKeyMappingTriggered lash(ItemStack whip) {
        // Waits at most 40 ticks, past the 24-tick cooldown, so the server does not drop a lash
        // for a cooldown left over from the last one.
        for (int i = 0; i < 40 && game.player.m_36335_().m_41519_(whip.m_41720_()); i++) game.tick(1);
        hold(whip);
        game.player.m_6034_(0.5, 64.0, 0.5);   // where it stands, whatever the minions pushed
        return game.client.pressAttack();
    }

    /**
     * Whip entities inside the player's box grown by 4 blocks.
     */
    List<WhipEntity> whips() { return game.level.m_6443_(WhipEntity.class, game.player.m_20191_().m_82400_(4.0), e -> true); }
    int cooldown(Item item) { return game.player.m_36335_().getRemainingTicks(item); }
    /**
     * Ticks until done holds or max ticks pass; done is checked before each tick, so it may end
     * having ticked none.
     */
    boolean tickUntil(int max, BooleanSupplier done) {
        for (int i = 0; i < max; i++) { if (done.getAsBoolean()) return true; game.tick(1); }
        return false;
    }

    @Test
    void clientAttackLashesAtTickSixFocusesMinionsAndCoolsDownEveryWhip() {
        SummonedMinion slime = summonSlime(2, 0);
        Zombie first = zombie(4.5, true), second = zombie(8.5, true);
        hold(new ItemStack(ModItems.LEATHER_WHIP.get()));
        ModNetwork.CHANNEL.sendToServer(new WhipUsePacket(1));   // only the main hand (index 0) may lash
        assertTrue(whips().isEmpty());
        InputEvent.InteractionKeyMappingTriggered event = lash(new ItemStack(ModItems.LEATHER_WHIP.get()));
        // The client's key event is cancelled yet still swings the hand.
        assertTrue(event.isCanceled() && event.shouldSwingHand());
        WhipEntity whip = whips().get(0);
        assertInstanceOf(LeatherWhipEntity.class, whip);
        // One lash puts all seven whips on the same 24-tick cooldown.
        for (RegistryObject<Item> each : WHIPS) assertEquals(24, cooldown(each.get()), each.getId().toString());

        // After 5 ticks the first zombie is unhurt; on the whip's sixth tick both zombies, at z
        // 4.5 and 8.5, take damage, and the slime's commanded target becomes the nearer one.
        game.tick(5);
        assertEquals(20.0F, first.m_21223_());
        game.tick(1);
        assertEquals(6, whip.f_19797_);
        assertTrue(first.m_21223_() < 20.0F && second.m_21223_() < 20.0F);
        assertSame(first, slime.getCommandedTarget());
        // The whip survives its eleventh tick and is gone on the twelfth, which is why the other
        // tests tick 12 times after a lash.
        game.tick(5);
        assertFalse(whip.m_213877_());
        game.tick(1);
        assertTrue(whip.m_213877_());

        game.client.pressAttack();   // the server drops a lash during the cooldown
        assertTrue(whips().isEmpty());
        // Equipping whipping gloves in the Curios hands slot shortens the shared cooldown.
        assertTrue(CuriosApi.getCuriosInventory(game.player).orElseThrow().equip("hands", new ItemStack(ModItems.WHIPPING_GLOVES.get())));
        lash(new ItemStack(ModItems.LEATHER_WHIP.get()));
        assertEquals(20, cooldown(ModItems.MAGMA_WHIP.get()), "whipping gloves: 24 / 1.2");
    }

    @Test
    void sunderingCruelSnapAndLongLashChangeShredDamageAndRange() {
        // The near zombie has no armor; the far one, at z 13.5, stands 13 blocks from the player's
        // z 0.5.
        Zombie near = zombie(4.5, false), far = zombie(13.5, true);
        lash(new ItemStack(ModItems.LEATHER_WHIP.get()));
        game.tick(12);
        // A plain leather lash takes 2.5 from the near zombie (20 to 17.5), misses the far one and
        // adds no shred.
        assertEquals(17.5F, near.m_21223_(), 1.0E-4F);
        assertEquals(20.0F, far.m_21223_());
        assertNull(near.m_21124_(ModEffects.ARMOR_SHRED.get()));

        ItemStack enchanted = new ItemStack(ModItems.LEATHER_WHIP.get());
        enchanted.enchant(ModEnchantments.SUNDERING.get(), 2);
        enchanted.enchant(ModEnchantments.CRUEL_SNAP.get(), 2);
        enchanted.enchant(ModEnchantments.LONG_LASH.get(), 1);
        lash(enchanted);
        game.tick(12);
        assertEquals(17.5F - 3.0F, near.m_21223_(), 1.0E-4F, "cruel snap II: 2.5 * 1.2");
        assertTrue(far.m_21223_() < 20.0F, "long lash I: 13.2 blocks");
        // After the enchanted lash the near zombie has shred at amplifier 0, and the far zombie's
        // armor reads 1.8.
        assertEquals(0, near.m_21124_(ModEffects.ARMOR_SHRED.get()).m_19564_());
        assertEquals(1.8, far.m_21133_(Attributes.f_22284_), 1.0E-9);
        lash(enchanted);
        game.tick(12);
        lash(enchanted);
        game.tick(12);
        // Three enchanted lashes, yet the amplifier stops at 1.
        assertEquals(1, near.m_21124_(ModEffects.ARMOR_SHRED.get()).m_19564_(), "sundering II stops at level 2");
    }

    @Test
    void amethystHemorrhageAndMagmaMarksActOnMinionHits() {
        summonSlime(1, 3);
        Zombie crystal = zombie(4.5, true);
        lash(new ItemStack(ModItems.AMETHYST_WHIP.get()));
        game.tick(12);
        assertNotNull(crystal.m_21124_(ModEffects.CRYSTAL_BURST.get()));
        float[] drops = {0.0F, 0.0F, crystal.m_21223_()};   // last minion hit, the one ending the mark, health
        // Scans health each tick: a drop while the mark is on is stored in drops[0] as the last
        // minion hit; the first drop after it is gone goes to drops[1] and ends the loop.
        assertTrue(tickUntil(600, () -> {
            float drop = drops[2] - crystal.m_21223_();
            drops[2] = crystal.m_21223_();
            if (drop <= 0.0F) return false;
            if (crystal.m_21124_(ModEffects.CRYSTAL_BURST.get()) != null) { drops[0] = drop; return false; }
            drops[1] = drop;
            return true;
        }));
        assertEquals(2.0F * drops[0], drops[1], 1.0E-3F, "the burst repeats the minion hit");
        crystal.m_146870_();

        game.player.m_21153_(10.0F);
        Zombie drained = zombie(4.5, true);
        lash(new ItemStack(ModItems.HEMORRHAGE_WHIP.get()));
        game.tick(12);
        assertNotNull(drained.m_21124_(ModEffects.LIFE_DRAIN.get()));
        // Waits up to 300 ticks for the player to heal above 10; by then the drain has stacked to
        // amplifier 1.
        assertTrue(tickUntil(300, () -> game.player.m_21223_() > 10.0F));
        assertEquals(1, drained.m_21124_(ModEffects.LIFE_DRAIN.get()).m_19564_(), "a drained hit stacks");
        LifeDrainEvents.markTarget(game.level, new ServerPlayer(game.server, game.level, "Other"), drained);
        assertEquals(0, drained.m_21124_(ModEffects.LIFE_DRAIN.get()).m_19564_(), "another owner starts over");
        drained.m_146870_();

        Zombie marked = zombie(4.5, false);
        lash(new ItemStack(ModItems.MAGMA_WHIP.get()));
        game.tick(12);
        assertTrue(marked.getPersistentData().m_128441_("SummonityMagmaBurstOwner"));
        // hits[0] tracks health; the first minion hit must clear the magma tag and goes into
        // hits[1], the next into hits[2].
        float[] hits = {marked.m_21223_(), 0.0F, 0.0F};   // health, first minion hit (with burst), next one
        assertTrue(tickUntil(300, () -> {
            float drop = hits[0] - marked.m_21223_();
            hits[0] = marked.m_21223_();
            if (drop <= 0.0F) return false;
            if (hits[1] > 0.0F) { hits[2] = drop; return true; }
            assertFalse(marked.getPersistentData().m_128441_("SummonityMagmaBurstOwner"));
            hits[1] = drop;
            return false;
        }));
        // For example, a plain hit of 4.0 means the burst hit was 5.0.
        assertEquals(1.25F * hits[2], hits[1], 1.0E-3F, "the burst adds a quarter of the hit");
    }

    @Test
    void soulConstellationLeatherAndSpinalLashes() {
        ServerPlayer owner = game.player;
        Zombie row = null;
        // Five armored zombies at z 3.5, 5.5, 7.5, 9.5 and 11.5; row keeps the last one as the
        // damage source below.
        for (int i = 0; i < 5; i++) row = zombie(3.5 + 2 * i, true);
        lash(new ItemStack(ModItems.SOUL_WHIP.get()));
        game.tick(12);
        // Each soul lash raises the owner's effect by one amplifier: 0 after the first, 1 after
        // the second.
        assertEquals(0, owner.m_21124_(MobEffects.f_19606_).m_19564_());
        lash(new ItemStack(ModItems.SOUL_WHIP.get()));
        game.tick(12);
        assertEquals(1, owner.m_21124_(MobEffects.f_19606_).m_19564_());
        float health = owner.m_21223_();
        // The damage source is built from the last zombie, so this is a mob hit on the owner.
        owner.m_6469_(row.m_269291_().m_269333_(row), 10.0F);
        assertEquals(6.0F, health - owner.m_21223_(), 1.0E-4F, "Resistance II takes 40% off");
        game.level.m_6443_(Zombie.class, owner.m_20191_().m_82400_(20), z -> true).forEach(Zombie::m_146870_);

        Zombie starry = zombie(6.5, false);
        lash(new ItemStack(ModItems.CONSTELLATION_WHIP.get()));
        game.tick(6);
        var celestials = game.level.m_6443_(ConstellationCelestialEntity.class, owner.m_20191_().m_82400_(20), e -> true);
        // Six ticks into the constellation lash, six celestials exist and the unarmored zombie has
        // taken the whip's 7 (20 to 13).
        assertEquals(6, celestials.size());
        assertEquals(13.0F, starry.m_21223_(), 1.0E-4F);
        // After 35 more ticks every celestial is gone and the zombie is dead, since a 14-damage
        // burst exceeds its 13 remaining health.
        game.tick(20 + 15);
        assertTrue(celestials.stream().allMatch(c -> c.m_213877_()));
        assertFalse(starry.m_6084_(), "a burst deals twice the whip's 7");

        for (RegistryObject<Item> plain : List.of(ModItems.LEATHER_WHIP, ModItems.SPINAL_WHIP)) {
            Zombie target = zombie(4.5, false);
            lash(new ItemStack(plain.get()));
            game.tick(12);
            assertTrue(target.m_21223_() < 20.0F);
            // Leather and spinal lashes deal damage but leave only the focus glow, no other
            // effect.
            assertTrue(target.getActiveEffects().stream().allMatch(e -> e.getEffect() == MobEffects.f_19619_), "only the focus glow");
            target.m_146870_();
        }
    }

    @Test
    void sneakingUseClearsFocusAndBannerTargetWhileSneakingAttackStillLashes() {
        SummonedMinion slime = summonSlime(2, 0);
        Zombie target = zombie(4.5, true);
        game.player.m_20260_(true);
        ItemStack whip = new ItemStack(ModItems.LEATHER_WHIP.get());
        // Sneaking does not stop the attack from lashing and setting focus and the war banner tag.
        lash(whip);
        game.tick(12);
        assertSame(target, slime.getCommandedTarget(), "a sneaking attack is still a lash");
        var data = game.player.getPersistentData();
        assertTrue(data.m_128441_("SummonityWarBannerTarget"));
        // The right-click use clears the slime's target and both the focus and war banner tags.
        whip.use(game.level, game.player, InteractionHand.MAIN_HAND);   // the server's side of a right-click
        assertNull(slime.getCommandedTarget());
        assertFalse(data.m_128441_("SummonityFocusTarget") || data.m_128441_("SummonityWarBannerTarget"));
    }

    @Test
    void whipsAndMinionsHurtPlayersOnlyWithSummonityPvp() {
        SummonedMinion slime = summonSlime(2, 0);
        ServerPlayer other = game.server.loginPlayer("Other");
        for (boolean pvp : new boolean[] {false, true}) {
            game.level.m_46469_().m_46170_(ModGameRules.SUMMONITY_PVP).m_46246_(pvp, game.server);
            other.m_21153_(20.0F);
            // The other player stands at z 4.5 on the whip's line and is healed to 20 before each
            // pass.
            other.m_6034_(0.5, 64.0, 4.5);
            lash(new ItemStack(ModItems.LEATHER_WHIP.get()));
            game.tick(12);
            float afterLash = other.m_21223_();
            game.tick(100);
            assertEquals(pvp, afterLash < 20.0F, "whip, pvp " + pvp);
            assertEquals(pvp, other.m_21223_() < afterLash, "minion, pvp " + pvp);
            assertEquals(pvp ? other : null, slime.getCommandedTarget());
            // Clears focus between passes, so the pvp-on pass starts with no target.
            MinionHelper.clearFocus(game.level, game.player);
        }
    }
}
