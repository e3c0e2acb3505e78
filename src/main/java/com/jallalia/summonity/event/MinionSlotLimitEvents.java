/*
 * Every fifth tick of each server player, removes owned minions beyond the player's slot count,
 * then sends the slot state to the client.
 */
package com.jallalia.summonity.event;

import com.jallalia.summonity.entity.MinionHelper;
import com.jallalia.summonity.network.ModNetwork;
import com.jallalia.summonity.player.SummonityPlayerData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "summonity")
public final class MinionSlotLimitEvents {
    private static final int LIMIT_CHECK_INTERVAL_TICKS = 5;

    private MinionSlotLimitEvents() {
    }

    @SubscribeEvent
    public static void enforceMinionSlotLimit(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        // The interval is counted on the player's own tick count, so players are checked on
        // different ticks.
        if (player.f_19797_ % LIMIT_CHECK_INTERVAL_TICKS != 0) {
            return;
        }

        MinionHelper.removeExcessMinions(player.m_284548_(), player, SummonityPlayerData.getMinionSlots(player));
        // The sync is sent on every check, even when nothing was removed.
        ModNetwork.syncSummonSlots(player);
    }
}
