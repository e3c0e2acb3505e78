/*
 * Every END-phase server player tick, derives minion damage and movement speed bonuses from two
 * necklaces and keeps matching MULTIPLY_TOTAL modifiers in step with them. Both bonuses scale with
 * how many distinct entity types the player's owned minions span, and Beastmaster's Necklace takes
 * precedence when both necklaces are worn. updateModifier adds, replaces or removes each modifier
 * so at most one copy per id exists.
 */
package com.jallalia.summonity.event;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.entity.MinionHelper;
import com.jallalia.summonity.item.BeastmastersNecklaceItem;
import com.jallalia.summonity.item.PolychromicNecklaceItem;
import com.jallalia.summonity.registry.ModAttributes;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "summonity")
public final class PolychromicNecklaceEvents {
    private static final UUID DAMAGE_MODIFIER_UUID = UUID.fromString("e22ba249-37b8-4e97-96ec-220266d5d207");
    private static final UUID MOVEMENT_SPEED_MODIFIER_UUID = UUID.fromString("69591a35-702c-46ed-bd2d-f648995829f6");

    private PolychromicNecklaceEvents() {
    }

    @SubscribeEvent
    public static void updateMenagerieBonus(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        boolean beastmastersNecklace = BeastmastersNecklaceItem.isEquipped(player);
        boolean polychromicNecklace = PolychromicNecklaceItem.isEquipped(player);
        // Owned minions are only queried when a necklace is worn. Counting distinct entity types
        // means three wolves and one spider give 2.
        long summonTypes = !beastmastersNecklace && !polychromicNecklace ? 0 : MinionHelper.getOwnedMinions(player.m_284548_(), player).stream()
            .map(minion -> ((Mob) minion).m_6095_())
            .distinct()
            .count();
        // Beastmaster's is uncapped; Polychromic is capped: 4 types at 0.05 each with a 0.15 cap
        // gives min(0.20, 0.15) = 0.15. With no necklace the count is 0, so the bonus is 0 and the
        // modifier is removed.
        double damageBonus = beastmastersNecklace
            ? summonTypes * SummonityConfig.SERVER.beastmastersNecklaceDamagePerSummonType.get()
            : Math.min(
                summonTypes * SummonityConfig.SERVER.polychromicNecklaceDamagePerSummonType.get(),
                SummonityConfig.SERVER.polychromicNecklaceMaxDamageBonus.get()
            );
        // Only Beastmaster's grants speed, so Polychromic alone yields 0 and clears any speed
        // modifier left behind.
        double movementSpeedBonus = beastmastersNecklace
            ? summonTypes * SummonityConfig.SERVER.beastmastersNecklaceMovementSpeedPerSummonType.get()
            : 0;

        updateModifier(
            player.m_21051_(ModAttributes.MINION_DAMAGE.get()),
            DAMAGE_MODIFIER_UUID,
            "Menagerie minion damage",
            damageBonus
        );
        updateModifier(
            player.m_21051_(ModAttributes.MINION_MOVEMENT_SPEED.get()),
            MOVEMENT_SPEED_MODIFIER_UUID,
            "Beastmaster's Necklace minion movement speed",
            movementSpeedBonus
        );
    }

    /**
     * A null attribute instance is skipped. Amounts of zero or below remove the modifier instead
     * of applying a penalty.
     */
    private static void updateModifier(AttributeInstance attribute, UUID modifierId, String name, double amount) {
        if (attribute == null) {
            return;
        }

        AttributeModifier current = attribute.m_22111_(modifierId);

        if (amount <= 0.0D) {
            if (current != null) {
                attribute.m_22120_(modifierId);
            }
            return;
        }

        // An unchanged amount is left in place, so a steady bonus is not removed and re-added
        // every tick.
        if (current != null && Double.compare(current.m_22218_(), amount) == 0) {
            return;
        }

        if (current != null) {
            attribute.m_22120_(modifierId);
        }

        attribute.m_22118_(new AttributeModifier(modifierId, name, amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }
}
