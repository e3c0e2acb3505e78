/*
 * On the END phase of each server-side player tick, keeps three minion attributes in step with a
 * single condition: whether m_46462_ holds for the player's level and
 * BottledMoonlightItem.isEquipped holds. While it does, each attribute gets a MULTIPLY_TOTAL
 * modifier whose amount comes from the server config; otherwise all three modifiers are removed.
 * updateBonus decides the amounts and setBonus applies them, writing only when the stored modifier
 * differs, so a steady state causes no changes.
 */
package com.jallalia.summonity.event;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.item.BottledMoonlightItem;
import com.jallalia.summonity.registry.ModAttributes;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "summonity")
public final class BottledMoonlightEvents {
    /**
     * Fixed UUIDs let each tick find, compare and remove the modifier added on an earlier tick
     * rather than stacking a new one.
     */
    private static final UUID DAMAGE_ID = UUID.fromString("7ef9477a-da75-4806-a9c9-b690292990c2");
    private static final UUID ATTACK_SPEED_ID = UUID.fromString("c89f46fb-cc49-4805-b00d-62f6500359e6");
    private static final UUID MOVEMENT_SPEED_ID = UUID.fromString("22702ebc-c9ed-40c0-b57f-1626eb82e34e");

    private BottledMoonlightEvents() {
    }

    @SubscribeEvent
    public static void updateBonus(TickEvent.PlayerTickEvent event) {
        // Client-side players and the START phase are ignored, so attributes change only on the
        // server and only once per tick.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        // The condition is computed once for all three bonuses; passing null below tells setBonus
        // to remove that modifier.
        boolean active = player.m_9236_().m_46462_() && BottledMoonlightItem.isEquipped(player);
        setBonus(player.m_21051_(ModAttributes.MINION_DAMAGE.get()), DAMAGE_ID,
                "Bottled Moonlight minion damage",
                active ? SummonityConfig.SERVER.bottledMoonlightDamageBonus.get() : null);
        setBonus(player.m_21051_(ModAttributes.MINION_ATTACK_SPEED.get()), ATTACK_SPEED_ID,
                "Bottled Moonlight minion attack speed",
                active ? SummonityConfig.SERVER.bottledMoonlightAttackSpeedBonus.get() : null);
        setBonus(player.m_21051_(ModAttributes.MINION_MOVEMENT_SPEED.get()), MOVEMENT_SPEED_ID,
                "Bottled Moonlight minion movement speed",
                active ? SummonityConfig.SERVER.bottledMoonlightMovementSpeedBonus.get() : null);
    }

    // A null amount removes the modifier; otherwise it is (re)applied only when the value changed.
    private static void setBonus(AttributeInstance attribute, UUID id, String name, Double amount) {
        // A player without this attribute has nothing to update.
        if (attribute == null) {
            return;
        }

        AttributeModifier current = attribute.m_22111_(id);
        if (amount == null) {
            if (current != null) {
                attribute.m_22120_(id);
            }
            return;
        }

        // When the amount equals the current one, nothing is done; a changed config value replaces
        // the modifier with the new amount on the next tick.
        if (current != null && Double.compare(current.m_22218_(), amount) == 0) {
            return;
        }
        if (current != null) {
            attribute.m_22120_(id);
        }
        // MULTIPLY_TOTAL scales the whole attribute value, so a configured 0.2 gives a 20%
        // increase.
        attribute.m_22118_(new AttributeModifier(id, name, amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }
}
