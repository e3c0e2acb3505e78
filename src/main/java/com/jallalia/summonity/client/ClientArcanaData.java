/*
 * Client-side cache of the active arcana card and the game time when it ends, cleared on logout.
 * Expiry is checked lazily on read rather than by a tick handler.
 */
package com.jallalia.summonity.client;

import com.jallalia.summonity.Summonity;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = Summonity.MODID, value = Dist.CLIENT)
public final class ClientArcanaData {
    private static int activeCard;
    private static long expiresAt;

    private ClientArcanaData() {
    }

    /**
     * Stores an absolute end time, e.g. game time 1000 with 60 remaining ticks gives expiresAt
     * 1060. A card of 0 or below, a non-positive duration, or no loaded level clears the state
     * instead.
     */
    public static void setActive(int card, int remainingTicks) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (card <= 0 || remainingTicks <= 0 || minecraft.f_91073_ == null) {
            clear();
            return;
        }
        activeCard = card;
        expiresAt = minecraft.f_91073_.m_46467_() + remainingTicks;
    }

    /**
     * Lazy expiry: once the end time has passed, the card resets to 0 before it is returned.
     */
    public static int getActiveCard() {
        if (getRemainingTicks() <= 0) {
            clear();
        }
        return activeCard;
    }

    public static int getRemainingTicks() {
        Minecraft minecraft = Minecraft.m_91087_();
        if (activeCard == 0 || minecraft.f_91073_ == null) {
            return 0;
        }
        // Clamped so a time past expiry reads 0, never a negative count.
        return (int) Math.max(0, expiresAt - minecraft.f_91073_.m_46467_());
    }

    public static void clear() {
        activeCard = 0;
        expiresAt = 0L;
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        clear();
    }
}
