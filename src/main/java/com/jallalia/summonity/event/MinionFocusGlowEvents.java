/*
 * Every fifth tick of each server player, refreshes a short glow effect on every distinct living
 * target that the player's minions are commanded to attack.
 */
package com.jallalia.summonity.event;

import com.jallalia.summonity.entity.MinionHelper;
import com.jallalia.summonity.entity.SummonedMinion;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "summonity")
public final class MinionFocusGlowEvents {
    private MinionFocusGlowEvents() {
    }

    @SubscribeEvent
    public static void refreshFocusedTargetGlow(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        // The check uses the player's own tick count, so players are refreshed on different ticks.
        if (player.f_19797_ % 5 != 0) {
            return;
        }

        MinionHelper.getOwnedMinions(player.m_284548_(), player).stream()
                .map(SummonedMinion::getCommandedTarget)
                .filter(target -> target != null && target.m_6084_())
                .distinct()
                .forEach(MinionFocusGlowEvents::refreshGlow);
    }

    private static void refreshGlow(LivingEntity target) {
        // It lasts 10 ticks with amplifier 0, not ambient, with no particles and a visible icon.
        // Because that outlasts the 5-tick refresh, the effect stays unbroken and ends soon after
        // the target is no longer commanded.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 10, 0, false, false, true));
    }
}
