/*
 * Reads and writes a player's minion stats through custom attributes, keeping each one at or above
 * a lower bound. Getters use the attribute's current value, or a default when the player lacks
 * that attribute: a config value, or 1.0 for movement speed. Setters change only the base value
 * and do nothing when the attribute is missing.
 */
package com.jallalia.summonity.player;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.registry.ModAttributes;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;

public final class SummonityPlayerData {

    private SummonityPlayerData() {
    }

    /**
     * The value is floored and then kept at zero or above, so 2.7 gives 2 slots and -1.3 gives 0.
     */
    public static int getMinionSlots(Player player) {
        return Math.max(
                0,
                (int) Math.floor(getValue(player, ModAttributes.MINION_SLOTS.get(), SummonityConfig.SERVER.defaultMinionSlots.get()))
        );
    }

    public static void setMinionSlots(Player player, int slots) {
        setBaseValue(player, ModAttributes.MINION_SLOTS.get(), Math.max(0, slots));
    }

    public static double getMinionRange(Player player) {
        return Math.max(
                1.0,
                getValue(player, ModAttributes.MINION_RANGE.get(), SummonityConfig.SERVER.defaultMinionRange.get())
        );
    }

    public static void setMinionRange(Player player, double range) {
        setBaseValue(player, ModAttributes.MINION_RANGE.get(), Math.max(1.0, range));
    }

    public static double getMinionDamage(Player player) {
        return Math.max(
                0.0,
                getValue(player, ModAttributes.MINION_DAMAGE.get(), SummonityConfig.SERVER.defaultMinionDamage.get())
        );
    }

    public static void setMinionDamage(Player player, double damage) {
        setBaseValue(player, ModAttributes.MINION_DAMAGE.get(), Math.max(0.0, damage));
    }

    public static double getMinionAttackSpeed(Player player) {
        return Math.max(
                0.05,
                getValue(player, ModAttributes.MINION_ATTACK_SPEED.get(), SummonityConfig.SERVER.defaultMinionAttackSpeed.get())
        );
    }

    public static void setMinionAttackSpeed(Player player, double attackSpeed) {
        setBaseValue(player, ModAttributes.MINION_ATTACK_SPEED.get(), Math.max(0.05, attackSpeed));
    }

    public static double getMinionMovementSpeed(Player player) {
        return Math.max(
                0.05,
                getValue(player, ModAttributes.MINION_MOVEMENT_SPEED.get(), 1.0)
        );
    }

    /**
     * The damage stat acts as a multiplier: a base of 4.0 with a stat of 1.5 gives 6.0, and the
     * stat is never below 0.
     */
    public static double getEffectiveMinionDamage(Player player, double baseDamage) {
        return baseDamage * getMinionDamage(player);
    }

    private static double getValue(Player player, Attribute attribute, double defaultValue) {
        return player.m_21051_(attribute) == null ? defaultValue : player.m_21133_(attribute);
    }

    /**
     * Only the base is set, so any modifiers on the attribute still apply, and a later getter can
     * return a value other than the one set.
     */
    private static void setBaseValue(Player player, Attribute attribute, double value) {
        if (player.m_21051_(attribute) != null) {
            player.m_21051_(attribute).m_22100_(value);
        }
    }
}
