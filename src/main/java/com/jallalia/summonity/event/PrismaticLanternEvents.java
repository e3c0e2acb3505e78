/*
 * Drives the verdant flame of prismatic lanterns. recordMinionHit hands each owner hit to matching
 * lanterns as a charge. startVerdantPulse stores an end game time in the player's persistent data
 * and applies a minion attack speed modifier at once. The player tick compares that end time with
 * the current game time, keeps or removes the modifier, and drops the tag once it has passed.
 */
package com.jallalia.summonity.event;

import com.jallalia.summonity.entity.MinionHelper;
import com.jallalia.summonity.entity.SummonedPrismaticLanternEntity;
import com.jallalia.summonity.registry.ModAttributes;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "summonity")
public final class PrismaticLanternEvents {
    /**
     * Holds the absolute game time, in ticks, at which the pulse ends.
     */
    private static final String VERDANT_END_TAG = "SummonityVerdantFlameEnd";
    private static final UUID VERDANT_SPEED_ID = UUID.fromString("319e883e-9f88-47e6-b12b-c312c3776840");

    private PrismaticLanternEvents() {
    }

    /**
     * Every lantern in that mode gains one charge per hit, so two verdant lanterns double the
     * charging.
     */
    public static void recordMinionHit(ServerLevel level, LivingEntity target, Player owner) {
        // Flame mode 2 is the verdant flame
        MinionHelper.getOwnedMinions(level, owner).stream()
            .filter(SummonedPrismaticLanternEntity.class::isInstance)
            .map(SummonedPrismaticLanternEntity.class::cast)
            .filter(lantern -> lantern.getFlameMode() == 2)
            .forEach(lantern -> lantern.addVerdantCharge(owner));
    }

    public static void startVerdantPulse(Player owner) {
        if (!(owner instanceof ServerPlayer player)) {
            return;
        }

        // A new pulse overwrites the end time (at 1000 it ends at 1120), so repeated pulses extend
        // the window instead of stacking the modifier.
        player.getPersistentData().m_128356_(VERDANT_END_TAG, player.m_284548_().m_46467_() + 120L);
        updateModifier(player, true);
    }

    @SubscribeEvent
    public static void playerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        CompoundTag data = player.getPersistentData();
        // A missing tag reads as 0, so with any positive game time no pulse is active.
        boolean active = data.m_128454_(VERDANT_END_TAG) > player.m_284548_().m_46467_();
        updateModifier(player, active);

        if (!active) {
            // Clearing the expired tag keeps persistent data free of stale end times.
            data.m_128473_(VERDANT_END_TAG);
        }
    }

    private static void updateModifier(ServerPlayer player, boolean active) {
        AttributeInstance attribute = player.m_21051_(ModAttributes.MINION_ATTACK_SPEED.get());

        if (attribute == null) {
            return;
        }

        AttributeModifier current = attribute.m_22111_(VERDANT_SPEED_ID);

        if (!active) {
            if (current != null) {
                attribute.m_22120_(VERDANT_SPEED_ID);
            }
            return;
        }

        // The amount is fixed, so an existing modifier is kept as is; 0.20 multiplies minion
        // attack speed by 1.2.
        if (current == null) {
            attribute.m_22118_(new AttributeModifier(
                VERDANT_SPEED_ID,
                "Verdant Flame minion attack speed",
                0.20,
                AttributeModifier.Operation.MULTIPLY_TOTAL
            ));
        }
    }
}
