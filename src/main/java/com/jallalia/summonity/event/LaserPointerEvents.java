/*
 * At the end of each server player tick, ends a laser pointer focus once 60 or more ticks have
 * passed since the last recorded hit. The minion focus and the war banner target are both cleared
 * together.
 */
package com.jallalia.summonity.event;

import com.jallalia.summonity.entity.MinionHelper;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "summonity")
public final class LaserPointerEvents {
    private LaserPointerEvents() {
    }

    @SubscribeEvent
    public static void clearLostFocus(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        if (!player.getPersistentData().m_128471_("SummonityLaserPointerFocus")) {
            return;
        }

        long lastHit = player.getPersistentData().m_128454_("SummonityLaserPointerLastHit");
        // Example: with the last hit at tick 1000, the focus stays through tick 1059 and is
        // cleared at tick 1060.
        if (player.m_284548_().m_46467_() - lastHit < 60) {
            return;
        }

        MinionHelper.clearFocus(player.m_284548_(), player);
        WarBannerEvents.clearTarget(player);
    }
}
