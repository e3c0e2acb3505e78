/*
 * Runs the whistle rally. startRally opens a timed window and a shared cooldown. The per-tick
 * handler keeps attribute modifiers and item cooldowns in step with those two end times, stored as
 * game ticks in the player's persistent data. While a rally lasts and a whistle is still equipped,
 * MINION_ATTACK_SPEED gets a bonus, and MINION_DAMAGE gets one only for the war whistle. The
 * copper whistle, war whistle and warlord's standard all share the cooldown.
 */
package com.jallalia.summonity.event;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.item.CopperWhistleItem;
import com.jallalia.summonity.item.WarWhistleItem;
import com.jallalia.summonity.registry.ModAttributes;
import com.jallalia.summonity.registry.ModItems;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "summonity")
public final class WarWhistleEvents {
    private static final String RALLY_END_TAG = "SummonityWarWhistleRallyEnd";
    private static final String COOLDOWN_END_TAG = "SummonityWarWhistleCooldownEnd";
    private static final UUID ATTACK_SPEED_MODIFIER_ID =
            UUID.fromString("eed749ea-f3ae-4b40-9f68-e52077bde81c");
    private static final UUID DAMAGE_MODIFIER_ID =
            UUID.fromString("8387041f-3808-4be8-bc1c-805d29425e83");

    private WarWhistleEvents() {}

    /**
     * Does nothing without a whistle, or while COOLDOWN_END_TAG is still in the future. A missing
     * tag reads as zero, so the first use always starts. The attack speed modifier is added at
     * once instead of waiting for the next tick.
     */
    public static void startRally(ServerPlayer player) {
        if (!hasWhistle(player)) {
            return;
        }

        CompoundTag data = player.getPersistentData();
        long gameTime = player.m_284548_().m_46467_();
        if (data.m_128454_(COOLDOWN_END_TAG) > gameTime) {
            return;
        }

        data.m_128356_(RALLY_END_TAG, gameTime + getDuration(player));
        data.m_128356_(COOLDOWN_END_TAG, gameTime + SummonityConfig.SERVER.whistleRallyCooldownTicks.get());
        applyCooldown(player, SummonityConfig.SERVER.whistleRallyCooldownTicks.get());
        updateModifier(player, true);
    }

    @SubscribeEvent
    public static void updateRally(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        // The rally needs both an end time that has not passed and a whistle equipped this tick.
        boolean active = hasWhistle(player)
                && player.getPersistentData().m_128454_(RALLY_END_TAG) > player.m_284548_().m_46467_();
        updateModifier(player, active);
        updateDamageModifier(player, active && WarWhistleItem.isEquipped(player));

        // Removing the end time means unequipping the whistle ends the rally for good.
        // Re-equipping before the old end time does not bring it back.
        if (!active) {
            player.getPersistentData().m_128473_(RALLY_END_TAG);
        }

        // Reapplying the remaining ticks restores item cooldowns that were lost, for example after
        // relogging. A remaining time of zero or less clears the tag. The clamp keeps the cast
        // from long to int from overflowing.
        long cooldownRemaining = player.getPersistentData().m_128454_(COOLDOWN_END_TAG)
                - player.m_284548_().m_46467_();
        if (cooldownRemaining > 0) {
            applyCooldown(player, (int) Math.min(Integer.MAX_VALUE, cooldownRemaining));
        } else {
            player.getPersistentData().m_128473_(COOLDOWN_END_TAG);
        }
    }

    private static void updateModifier(ServerPlayer player, boolean active) {
        AttributeInstance instance = player.m_21051_(ModAttributes.MINION_ATTACK_SPEED.get());
        if (instance == null) {
            return;
        }

        AttributeModifier existing = instance.m_22111_(ATTACK_SPEED_MODIFIER_ID);
        if (!active) {
            if (existing != null) {
                instance.m_22120_(ATTACK_SPEED_MODIFIER_ID);
            }
            return;
        }

        // The bonus is worked out again on each call, so switching whistles during a rally
        // replaces the modifier with the other whistle's amount.
        double amount = getAttackSpeedBonus(player);
        if (existing != null && Double.compare(existing.m_22218_(), amount) == 0) {
            return;
        }

        if (existing != null) {
            instance.m_22120_(ATTACK_SPEED_MODIFIER_ID);
        }
        instance.m_22118_(new AttributeModifier(
                ATTACK_SPEED_MODIFIER_ID,
                "War Whistle minion attack speed",
                amount,
                AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    private static void updateDamageModifier(ServerPlayer player, boolean active) {
        AttributeInstance instance = player.m_21051_(ModAttributes.MINION_DAMAGE.get());
        if (instance == null) {
            return;
        }

        AttributeModifier existing = instance.m_22111_(DAMAGE_MODIFIER_ID);
        if (!active) {
            if (existing != null) {
                instance.m_22120_(DAMAGE_MODIFIER_ID);
            }
            return;
        }

        double amount = SummonityConfig.SERVER.warWhistleDamageBonus.get();
        if (existing != null && Double.compare(existing.m_22218_(), amount) == 0) {
            return;
        }

        if (existing != null) {
            instance.m_22120_(DAMAGE_MODIFIER_ID);
        }
        instance.m_22118_(new AttributeModifier(
                DAMAGE_MODIFIER_ID,
                "War Whistle minion damage",
                amount,
                AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    private static boolean hasWhistle(ServerPlayer player) {
        return WarWhistleItem.isEquipped(player) || CopperWhistleItem.isEquipped(player);
    }

    private static int getDuration(ServerPlayer player) {
        // When both whistles are equipped, the war whistle's values win here and in
        // getAttackSpeedBonus.
        return WarWhistleItem.isEquipped(player)
                ? SummonityConfig.SERVER.warWhistleDurationTicks.get()
                : SummonityConfig.SERVER.copperWhistleDurationTicks.get();
    }

    private static double getAttackSpeedBonus(ServerPlayer player) {
        return WarWhistleItem.isEquipped(player)
                ? SummonityConfig.SERVER.warWhistleAttackSpeedBonus.get()
                : SummonityConfig.SERVER.copperWhistleAttackSpeedBonus.get();
    }

    /**
     * Only items not already on cooldown are set, so the per-tick call does not restart a running
     * cooldown.
     */
    private static void applyCooldown(ServerPlayer player, int ticks) {
        if (!player.m_36335_().m_41519_(ModItems.COPPER_WHISTLE.get())) {
            player.m_36335_().m_41524_(ModItems.COPPER_WHISTLE.get(), ticks);
        }
        if (!player.m_36335_().m_41519_(ModItems.WAR_WHISTLE.get())) {
            player.m_36335_().m_41524_(ModItems.WAR_WHISTLE.get(), ticks);
        }
        if (!player.m_36335_().m_41519_(ModItems.WARLORDS_STANDARD.get())) {
            player.m_36335_().m_41524_(ModItems.WARLORDS_STANDARD.get(), ticks);
        }
    }
}
