/*
 * Runs a timed rally for a server player who wears the war horn or the warlord's standard. When
 * such a player takes positive damage and m_41519_ reports neither item, onPlayerDamaged stores an
 * end time in the player's persistent data, gives both items the configured cooldown, adds a
 * minion attack speed modifier and plays sound and particles. On each player tick, updateRally
 * re-checks that end time, keeps the modifier in step with it and deletes the tag once the rally
 * is over. getMinionMovementSpeedMultiplier reads the same tag for movement speed.
 */
package com.jallalia.summonity.event;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.entity.MinionHelper;
import com.jallalia.summonity.entity.SummonedMinion;
import com.jallalia.summonity.item.WarHornItem;
import com.jallalia.summonity.item.WarlordsStandardItem;
import com.jallalia.summonity.registry.ModAttributes;
import com.jallalia.summonity.registry.ModItems;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "summonity")
public final class WarHornEvents {
    // Holds the game time at which the current rally expires.
    private static final String RALLY_END_TAG = "SummonityWarHornRallyEnd";
    /**
     * A fixed UUID lets each tick find, replace or remove the one rally modifier instead of
     * stacking copies.
     */
    private static final UUID ATTACK_SPEED_MODIFIER_UUID = UUID.fromString("88b47520-fcf7-419e-bfc0-ab4b35d843dd");

    private WarHornEvents() {
    }

    @SubscribeEvent
    public static void onPlayerDamaged(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || event.getAmount() <= 0.0F
                || !WarHornItem.isEquipped(player)
                || player.m_36335_().m_41519_(ModItems.WAR_HORN.get())
                || player.m_36335_().m_41519_(ModItems.WARLORDS_STANDARD.get())) {
            return;
        }

        // The end time is the current m_46467_ value plus the configured duration, e.g. 1000 plus
        // 200 gives 1200.
        long rallyEnd = player.m_284548_().m_46467_() + SummonityConfig.SERVER.warHornRallyDurationTicks.get();
        player.getPersistentData().m_128356_(RALLY_END_TAG, rallyEnd);
        // The standard's cooldown wins whenever it is worn, even if the horn is worn as well.
        int cooldown = WarlordsStandardItem.isEquipped(player)
                ? SummonityConfig.SERVER.warlordsStandardCooldownTicks.get()
                : SummonityConfig.SERVER.warHornCooldownTicks.get();
        // Both items get the same cooldown because the guard above checks both, so neither can
        // start a rally while the other is waiting.
        player.m_36335_().m_41524_(ModItems.WAR_HORN.get(), cooldown);
        player.m_36335_().m_41524_(ModItems.WARLORDS_STANDARD.get(), cooldown);

        // The modifier is applied now rather than on the next tick, so the bonus starts on the
        // damaging hit.
        updateAttackSpeedModifier(player, true);
        playRallyEffects(player);
    }

    @SubscribeEvent
    public static void updateRally(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        boolean active = isRallyActive(player);
        // Called every tick so that a changed config bonus is picked up and the modifier is
        // dropped on the first tick the rally has ended.
        updateAttackSpeedModifier(player, active);
        if (!active) {
            // Removing the tag once the rally ends keeps stale end times out of the player's
            // persistent data.
            player.getPersistentData().m_128473_(RALLY_END_TAG);
        }
    }

    /**
     * With a configured bonus of 0.25 this returns 1.25 during a rally and 1.0 otherwise. It
     * accepts any Player, not only a ServerPlayer.
     */
    public static double getMinionMovementSpeedMultiplier(Player owner) {
        return isRallyActive(owner) ? 1.0D + SummonityConfig.SERVER.warHornMinionMovementSpeedBonus.get() : 1.0D;
    }

    private static boolean isRallyActive(Player player) {
        CompoundTag data = player.getPersistentData();
        // The comparison is strict, so with an end time of 1200 the rally is already over at time
        // 1200.
        return data.m_128441_(RALLY_END_TAG) && data.m_128454_(RALLY_END_TAG) > player.m_9236_().m_46467_();
    }

    private static void updateAttackSpeedModifier(ServerPlayer player, boolean active) {
        AttributeInstance attribute = player.m_21051_(ModAttributes.MINION_ATTACK_SPEED.get());
        // An entity without the minion attack speed attribute gets no modifier, and nothing fails.
        if (attribute == null) {
            return;
        }

        AttributeModifier current = attribute.m_22111_(ATTACK_SPEED_MODIFIER_UUID);
        if (!active) {
            if (current != null) {
                attribute.m_22120_(ATTACK_SPEED_MODIFIER_UUID);
            }
            return;
        }

        double amount = SummonityConfig.SERVER.warHornMinionAttackSpeedBonus.get();
        // If the modifier already carries the configured amount it is left alone. A different
        // amount means the config changed, so the old modifier is swapped for a new one.
        if (current != null && Double.compare(current.m_22218_(), amount) == 0) {
            return;
        }
        if (current != null) {
            attribute.m_22120_(ATTACK_SPEED_MODIFIER_UUID);
        }
        // MULTIPLY_TOTAL scales the final attribute value by one plus amount, so 0.2 raises minion
        // attack speed by 20 percent.
        attribute.m_22118_(new AttributeModifier(ATTACK_SPEED_MODIFIER_UUID,
                "War Horn rally minion attack speed", amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    private static void playRallyEffects(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        level.m_5594_(null, player.m_20183_(), SoundEvents.f_12355_.m_203334_(), SoundSource.PLAYERS,
                0.8F, 1.25F);
        level.m_8767_(ParticleTypes.f_123797_,
                player.m_20185_(), player.m_20188_(), player.m_20189_(), 18, 0.6D, 0.7D, 0.6D, 0.15D);

        // Each minion owned by this player gets a smaller burst of the same particle at eye
        // height.
        for (SummonedMinion minion : MinionHelper.getOwnedMinions(level, player)) {
            Mob mob = (Mob) minion;
            level.m_8767_(ParticleTypes.f_123797_,
                    mob.m_20185_(), mob.m_20188_(), mob.m_20189_(), 8, 0.3D, 0.35D, 0.3D, 0.08D);
        }
    }
}
