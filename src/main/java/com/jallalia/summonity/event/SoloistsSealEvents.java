/*
 * Each END-phase server player tick, rewards Soloist's Seal wearers for minion slots they leave
 * empty. Unused slots become MULTIPLY_TOTAL bonuses on minion damage and attack speed, using
 * per-slot config values. The amount reaches updateModifier as a nullable Double, and null means
 * the modifier should be removed.
 */
package com.jallalia.summonity.event;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.entity.MinionHelper;
import com.jallalia.summonity.item.SoloistsSealItem;
import com.jallalia.summonity.player.SummonityPlayerData;
import com.jallalia.summonity.registry.ModAttributes;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "summonity")
public final class SoloistsSealEvents {
    private static final UUID DAMAGE_MODIFIER_UUID = UUID.fromString("82754b3a-e021-4e26-b175-d207f2599377");
    private static final UUID ATTACK_SPEED_MODIFIER_UUID = UUID.fromString("322e4075-490a-4026-ac32-f73967d7008e");

    private SoloistsSealEvents() {
    }

    @SubscribeEvent
    public static void updateSoloistBonus(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        // 5 slots with 3 used gives 2; if used exceeds slots, max floors it at 0, and without the
        // seal it is 0 outright.
        int unusedSlots = SoloistsSealItem.isEquipped(player)
            ? Math.max(0, SummonityPlayerData.getMinionSlots(player) - MinionHelper.getUsedMinionSlots(player.m_284548_(), player))
            : 0;

        // 2 unused slots at 0.1 each gives amount 0.2, so minion damage is multiplied by 1.2.
        updateModifier(
            player.m_21051_(ModAttributes.MINION_DAMAGE.get()),
            DAMAGE_MODIFIER_UUID,
            "Soloist's Seal minion damage",
            unusedSlots > 0 ? Double.valueOf(unusedSlots * SummonityConfig.SERVER.soloistsSealMinionDamagePerUnusedSlot.get()) : null
        );
        updateModifier(
            player.m_21051_(ModAttributes.MINION_ATTACK_SPEED.get()),
            ATTACK_SPEED_MODIFIER_UUID,
            "Soloist's Seal minion attack speed",
            unusedSlots > 0 ? Double.valueOf(unusedSlots * SummonityConfig.SERVER.soloistsSealMinionAttackSpeedPerUnusedSlot.get()) : null
        );
    }

    /**
     * Only null removes; any non-null amount, even zero or negative, is applied as a modifier.
     */
    private static void updateModifier(AttributeInstance attribute, UUID uuid, String name, Double amount) {
        if (attribute == null) {
            return;
        }

        AttributeModifier current = attribute.m_22111_(uuid);

        if (amount == null) {
            if (current != null) {
                attribute.m_22120_(uuid);
            }
            return;
        }

        // An equal amount keeps the existing modifier; a changed amount replaces it under the same
        // id.
        if (current != null && Double.compare(current.m_22218_(), amount) == 0) {
            return;
        }

        if (current != null) {
            attribute.m_22120_(uuid);
        }

        attribute.m_22118_(new AttributeModifier(uuid, name, amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }
}
