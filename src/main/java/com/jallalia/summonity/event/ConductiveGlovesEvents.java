/*
 * Builds a streak of consecutive enemy hits and turns it into a MULTIPLY_TOTAL modifier on the
 * player's WHIP_ATTACK_SPEED attribute. recordSwing raises the streak by one for each hitting
 * swing, up to the configured maximum, and resets it on a miss. maintainModifier re-applies the
 * stored streak at each server-side tick end, clamped to the current maximum. The streak lives in
 * the player's persistent data under STREAK_TAG, and clear removes both the streak and the
 * modifier whenever the gloves are not equipped.
 */
package com.jallalia.summonity.event;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.item.ConductiveGlovesItem;
import com.jallalia.summonity.registry.ModAttributes;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "summonity")
public final class ConductiveGlovesEvents {
    private static final String STREAK_TAG = "SummonityConductiveGlovesStreak";
    private static final UUID ATTACK_SPEED_MODIFIER_ID =
            UUID.fromString("5f7245e4-1847-4f60-8556-ffbab600c815");

    private ConductiveGlovesEvents() {
    }

    public static void recordSwing(Player player, boolean hitEnemy) {
        // The equipment check comes first, so taking the gloves off clears the streak even on a
        // hit.
        if (!ConductiveGlovesItem.isEquipped(player)) {
            clear(player);
            return;
        }

        CompoundTag data = player.getPersistentData();
        // A swing that hits nothing breaks the streak and removes the bonus at once.
        if (!hitEnemy) {
            clear(player);
            return;
        }

        int max = SummonityConfig.SERVER.conductiveGlovesMaxStacks.get();
        // Example with max 5 and 0.04 per hit: the stored streak goes 1 through 5 and then stays
        // at 5, giving amounts from 0.04 up to 0.2.
        int streak = Math.min(max, data.m_128451_(STREAK_TAG) + 1);
        data.m_128405_(STREAK_TAG, streak);
        updateModifier(player, streak);
    }

    @SubscribeEvent
    public static void maintainModifier(TickEvent.PlayerTickEvent event) {
        // Only the END phase runs, and only for levels where m_5776_ is false.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) {
            return;
        }

        if (!ConductiveGlovesItem.isEquipped(event.player)) {
            clear(event.player);
            return;
        }

        int max = SummonityConfig.SERVER.conductiveGlovesMaxStacks.get();
        // Clamping here lets a lowered config maximum shrink the bonus on the next tick, even
        // though the stored streak is left unchanged.
        int streak = Math.min(max, event.player.getPersistentData().m_128451_(STREAK_TAG));
        updateModifier(event.player, streak);
    }

    private static void updateModifier(Player player, int streak) {
        AttributeInstance attribute = player.m_21051_(ModAttributes.WHIP_ATTACK_SPEED.get());
        if (attribute == null) {
            return;
        }

        double amount = streak * SummonityConfig.SERVER.conductiveGlovesAttackSpeedPerHit.get();
        AttributeModifier current = attribute.m_22111_(ATTACK_SPEED_MODIFIER_ID);
        // An unchanged amount skips the remove-and-add. A streak of 0 falls through, so any old
        // modifier is removed and no new one is added.
        if (streak > 0 && current != null && Double.compare(current.m_22218_(), amount) == 0) {
            return;
        }

        if (current != null) {
            attribute.m_22120_(ATTACK_SPEED_MODIFIER_ID);
        }
        if (streak > 0) {
            attribute.m_22118_(new AttributeModifier(ATTACK_SPEED_MODIFIER_ID,
                    "Conductive Gloves attack speed", amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    /**
     * This also runs every tick while the gloves are off; the lookup keeps it from removing a
     * modifier that is not there.
     */
    private static void clear(Player player) {
        player.getPersistentData().m_128473_(STREAK_TAG);
        AttributeInstance attribute = player.m_21051_(ModAttributes.WHIP_ATTACK_SPEED.get());
        if (attribute != null && attribute.m_22111_(ATTACK_SPEED_MODIFIER_ID) != null) {
            attribute.m_22120_(ATTACK_SPEED_MODIFIER_ID);
        }
    }
}
