/*
 * Hooks the armor set bonuses into the game loop. This Forge event-bus subscriber receives every
 * player tick, filters it, and hands server players to ArmorSetBonusHelper.tick.
 */
package com.jallalia.summonity.event;

import com.jallalia.summonity.player.ArmorSetBonusHelper;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "summonity")
public final class ArmorSetBonusEvents {
    private ArmorSetBonusEvents() {
    }

    @SubscribeEvent
    public static void tickSetBonuses(TickEvent.PlayerTickEvent event) {
        // A player tick arrives in a START and an END phase, and on both client and server. This
        // check keeps exactly one helper call per tick, on the server only.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        ArmorSetBonusHelper.tick(player);
    }
}
