/*
 * Implements the Stygian Whistle. tryActivate opens an active window and a cooldown, both kept as
 * absolute game times in the player's persistent data. While the window is open, damage of the
 * minion attack type attributed to the owning server player heals that player by a configured
 * fraction. A tick handler re-shows a lost item cooldown and clears expired tags.
 */
package com.jallalia.summonity.event;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.item.StygianWhistleItem;
import com.jallalia.summonity.registry.ModDamageTypes;
import com.jallalia.summonity.registry.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "summonity")
public final class StygianWhistleEvents {
    private static final String ACTIVE_UNTIL_TAG = "SummonityStygianWhistleActiveUntil";
    private static final String COOLDOWN_UNTIL_TAG = "SummonityStygianWhistleCooldownUntil";

    private StygianWhistleEvents() {
    }

    /**
     * Activation mirrors the Spectral Whistle: equipped check, then refused while the stored
     * cooldown is in the future.
     */
    public static void tryActivate(ServerPlayer player) {
        if (!StygianWhistleItem.isEquipped(player)) {
            return;
        }

        CompoundTag data = player.getPersistentData();
        long gameTime = player.m_284548_().m_46467_();

        if (data.m_128454_(COOLDOWN_UNTIL_TAG) > gameTime) {
            return;
        }

        // Duration and cooldown both count from the same game time, so the cooldown runs during
        // the active window.
        data.m_128356_(ACTIVE_UNTIL_TAG, gameTime + SummonityConfig.SERVER.stygianWhistleDurationTicks.get());
        data.m_128356_(COOLDOWN_UNTIL_TAG, gameTime + SummonityConfig.SERVER.stygianWhistleCooldownTicks.get());
        player.m_36335_().m_41524_(ModItems.STYGIAN_WHISTLE.get(), SummonityConfig.SERVER.stygianWhistleCooldownTicks.get());
    }

    @SubscribeEvent
    public static void stealLife(LivingHurtEvent event) {
        // Only minion attack damage whose source entity is a server player counts; that player is
        // the one healed.
        if (!event.getSource().m_276093_(ModDamageTypes.MINION_ATTACK) || !(event.getSource().m_7639_() instanceof ServerPlayer owner)) {
            return;
        }

        // The lifesteal window ends exactly at the stored tick, and the whistle must still be
        // equipped.
        if (!StygianWhistleItem.isEquipped(owner) || owner.getPersistentData().m_128454_(ACTIVE_UNTIL_TAG) <= owner.m_284548_().m_46467_()) {
            return;
        }

        // 10 damage with a lifesteal of 0.1 heals the owner 1 health.
        owner.m_5634_(event.getAmount() * SummonityConfig.SERVER.stygianWhistleLifesteal.get().floatValue());
    }

    @SubscribeEvent
    public static void restoreCooldown(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        CompoundTag data = player.getPersistentData();
        // Negative when the cooldown has passed or the tag is missing.
        long remaining = data.m_128454_(COOLDOWN_UNTIL_TAG) - player.m_284548_().m_46467_();

        // Re-apply the item cooldown display if it was lost (e.g. after relogging)
        if (remaining > 0 && !player.m_36335_().m_41519_(ModItems.STYGIAN_WHISTLE.get())) {
            // The cast is clamped so the remaining time fits the int cooldown length.
            player.m_36335_().m_41524_(ModItems.STYGIAN_WHISTLE.get(), (int) Math.min(Integer.MAX_VALUE, remaining));
        } else if (remaining <= 0) {
            data.m_128473_(COOLDOWN_UNTIL_TAG);
        }

        // Drops the active tag once its window has closed.
        if (data.m_128454_(ACTIVE_UNTIL_TAG) <= player.m_284548_().m_46467_()) {
            data.m_128473_(ACTIVE_UNTIL_TAG);
        }
    }
}
