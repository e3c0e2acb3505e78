/*
 * Runs on every server-side player tick in the END phase and keeps a minion damage penalty on the
 * player whenever the main-hand item is neither a SummoningItem nor a WhipItem. The penalty is one
 * MULTIPLY_TOTAL modifier under a fixed UUID. That lets each tick find it, compare its amount with
 * the current config and remove or replace it without stacking copies.
 */
package com.jallalia.summonity.event;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.item.SummoningItem;
import com.jallalia.summonity.item.WhipItem;
import com.jallalia.summonity.registry.ModAttributes;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "summonity")
public final class MinionWeaponAttributeEvents {
    /**
     * Fixed id shared by the lookup, removal and add calls, so each tick only ever touches the one
     * modifier this handler created.
     */
    private static final UUID NO_MINION_WEAPON_DAMAGE_MODIFIER_UUID = UUID.fromString("cd0117dc-a97d-4f87-9c48-816c4338b5de");

    private MinionWeaponAttributeEvents() {
    }

    @SubscribeEvent
    public static void updateMinionWeaponDamageModifier(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        AttributeInstance minionDamage = player.m_21051_(ModAttributes.MINION_DAMAGE.get());
        if (minionDamage == null) {
            return;
        }

        boolean holdingSummoningWeapon = player.m_21205_().m_41720_() instanceof SummoningItem || player.m_21205_().m_41720_() instanceof WhipItem;
        AttributeModifier currentPenalty = minionDamage.m_22111_(NO_MINION_WEAPON_DAMAGE_MODIFIER_UUID);
        // MULTIPLY_TOTAL adds (1 + amount), so the configured multiplier is stored as an offset from 1
        double configuredAmount = SummonityConfig.SERVER.unarmedMinionDamageMultiplier.get() - 1.0D;
        boolean hasPenalty = currentPenalty != null;

        // Holding a summoning weapon only needs removal; if no penalty exists, neither branch runs
        // and nothing changes.
        if (holdingSummoningWeapon && hasPenalty) {
            minionDamage.m_22120_(NO_MINION_WEAPON_DAMAGE_MODIFIER_UUID);
            return;
        }

        // Rebuilt when missing or stale: a multiplier of 0.5 gives amount -0.5 (damage × 0.5), and
        // if the config later becomes 0.75 the stored -0.5 no longer equals -0.25 and is swapped.
        if (!holdingSummoningWeapon && (!hasPenalty || currentPenalty.m_22218_() != configuredAmount)) {
            if (hasPenalty) {
                // The old modifier is removed first so the new one can be added under the same id.
                minionDamage.m_22120_(NO_MINION_WEAPON_DAMAGE_MODIFIER_UUID);
            }

            minionDamage.m_22118_(new AttributeModifier(
                NO_MINION_WEAPON_DAMAGE_MODIFIER_UUID,
                "No minion weapon damage penalty",
                configuredAmount,
                AttributeModifier.Operation.MULTIPLY_TOTAL
            ));
        }
    }
}
