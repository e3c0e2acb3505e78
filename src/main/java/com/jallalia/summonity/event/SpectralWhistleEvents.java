/*
 * Implements the Spectral Whistle. tryActivate opens an active window and a cooldown, both stored
 * as absolute game times in the player's persistent data, and shows the item cooldown. While the
 * window is open, recordMinionHit spawns a RestlessSpiritEntity at each target a minion hits,
 * carrying scaled damage. The tick handler re-shows a lost item cooldown and drops expired tags.
 */
package com.jallalia.summonity.event;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.entity.RestlessSpiritEntity;
import com.jallalia.summonity.entity.SummonedMinion;
import com.jallalia.summonity.item.SpectralWhistleItem;
import com.jallalia.summonity.registry.ModEntities;
import com.jallalia.summonity.registry.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "summonity")
public final class SpectralWhistleEvents {
    /**
     * Both tags store absolute game times in ticks; a missing tag reads as 0 and counts as
     * expired.
     */
    private static final String ACTIVE_UNTIL_TAG = "SummonitySpectralWhistleActiveUntil";
    private static final String COOLDOWN_UNTIL_TAG = "SummonitySpectralWhistleCooldownUntil";

    private SpectralWhistleEvents() {
    }

    public static void tryActivate(ServerPlayer player) {
        if (!SpectralWhistleItem.isEquipped(player)) {
            return;
        }

        CompoundTag data = player.getPersistentData();
        long gameTime = player.m_284548_().m_46467_();

        // Activation is refused while the stored cooldown lies in the future, whatever the item
        // cooldown shows.
        if (data.m_128454_(COOLDOWN_UNTIL_TAG) > gameTime) {
            return;
        }

        // At time 2000 with duration 100 and cooldown 600, the whistle is active until 2100 and
        // locked until 2600.
        data.m_128356_(ACTIVE_UNTIL_TAG, gameTime + SummonityConfig.SERVER.spectralWhistleDurationTicks.get());
        data.m_128356_(COOLDOWN_UNTIL_TAG, gameTime + SummonityConfig.SERVER.spectralWhistleCooldownTicks.get());
        player.m_36335_().m_41524_(ModItems.SPECTRAL_WHISTLE.get(), SummonityConfig.SERVER.spectralWhistleCooldownTicks.get());
    }

    public static void recordMinionHit(ServerLevel level, LivingEntity target, Player owner, SummonedMinion minion, float damage) {
        if (!(owner instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // The window closes once game time reaches the stored tick, and it needs the whistle still
        // equipped.
        if (!SpectralWhistleItem.isEquipped(owner) || owner.getPersistentData().m_128454_(ACTIVE_UNTIL_TAG) <= level.m_46467_()) {
            return;
        }

        // The spirit's damage is the hit damage scaled by config, e.g. 8 × 0.5 = 4.
        RestlessSpiritEntity spirit = new RestlessSpiritEntity(
            ModEntities.RESTLESS_SPIRIT.get(),
            level,
            serverPlayer,
            minion,
            target,
            damage * SummonityConfig.SERVER.spectralWhistleDamageMultiplier.get().floatValue()
        );

        // Spawned at the target's x and z, 0.15 below the height given by m_20188_.
        spirit.m_6034_(target.m_20185_(), target.m_20188_() - 0.15, target.m_20189_());
        level.m_7967_(spirit);
    }

    @SubscribeEvent
    public static void restoreCooldown(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        CompoundTag data = player.getPersistentData();
        long gameTime = player.m_284548_().m_46467_();
        // Negative when the cooldown has passed or the tag is missing.
        long remaining = data.m_128454_(COOLDOWN_UNTIL_TAG) - gameTime;

        // Re-apply the item cooldown display if it was lost (e.g. after relogging)
        if (remaining > 0 && !player.m_36335_().m_41519_(ModItems.SPECTRAL_WHISTLE.get())) {
            // Clamped so a very large remaining time still fits the int cooldown length.
            player.m_36335_().m_41524_(ModItems.SPECTRAL_WHISTLE.get(), (int) Math.min(Integer.MAX_VALUE, remaining));
        } else if (remaining <= 0) {
            // The tag is dropped once expired, so it is not re-read on later ticks.
            data.m_128473_(COOLDOWN_UNTIL_TAG);
        }

        // Removes the active tag once its window has closed.
        if (data.m_128454_(ACTIVE_UNTIL_TAG) <= gameTime) {
            data.m_128473_(ACTIVE_UNTIL_TAG);
        }
    }
}
