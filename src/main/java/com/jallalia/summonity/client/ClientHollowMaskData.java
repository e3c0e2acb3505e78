/*
 * Client-side cache of Hollow mask soul values, how long the soul bar stays visible, and an
 * optional rage countdown. All times are absolute game times computed in setSoul, and the getters
 * compare them against the current level time. The HUD overlay reads shouldShow and getProgress
 * each frame, and logging out clears everything.
 */
package com.jallalia.summonity.client;

import com.jallalia.summonity.Summonity;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = Summonity.MODID, value = Dist.CLIENT)
public final class ClientHollowMaskData {
    private static int soul;
    private static int maximum;
    private static long visibleUntil;
    private static long rageEndsAt;
    private static int rageDuration;

    private ClientHollowMaskData() {
    }

    /**
     * Negative inputs clamp to 0. With no level loaded, the soul values are kept but all timers
     * are zeroed, so shouldShow returns false.
     */
    public static void setSoul(int amount, int max, int visibleTicks, int rageTicks) {
        Minecraft minecraft = Minecraft.m_91087_();
        soul = Math.max(0, amount);
        maximum = Math.max(0, max);
        if (minecraft.f_91073_ == null) {
            visibleUntil = 0L;
            rageEndsAt = 0L;
            rageDuration = 0;
            return;
        }
        long gameTime = minecraft.f_91073_.m_46467_();
        visibleUntil = gameTime + Math.max(0, visibleTicks);
        rageDuration = Math.max(0, rageTicks);
        // An end time of 0 means no rage is running; getProgress then falls back to the soul
        // ratio.
        rageEndsAt = rageDuration > 0 ? gameTime + rageDuration : 0L;
    }

    public static int getSoul() {
        return soul;
    }

    public static int getMaximum() {
        return maximum;
    }

    /**
     * During rage the bar drains smoothly: with duration 100, end 1100, game time 1050 and
     * partialTick 0.5, remaining is 49.5, giving 0.495. After rage ends, this branch keeps
     * returning 0 until the next setSoul. Outside rage it returns soul/maximum capped at 1.
     */
    public static float getProgress(float partialTick) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (maximum <= 0 || minecraft.f_91073_ == null) {
            return 0.0F;
        }
        if (rageDuration > 0 && rageEndsAt > 0L) {
            double remaining = rageEndsAt - (minecraft.f_91073_.m_46467_() + partialTick);
            return (float) Math.max(0.0, Math.min(1.0, remaining / rageDuration));
        }
        return Math.min(1.0F, (float) soul / maximum);
    }

    public static boolean shouldShow() {
        Minecraft minecraft = Minecraft.m_91087_();
        return maximum > 0 && minecraft.f_91073_ != null && minecraft.f_91073_.m_46467_() < visibleUntil;
    }

    public static void clear() {
        soul = 0;
        maximum = 0;
        visibleUntil = 0L;
        rageEndsAt = 0L;
        rageDuration = 0;
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        clear();
    }
}
