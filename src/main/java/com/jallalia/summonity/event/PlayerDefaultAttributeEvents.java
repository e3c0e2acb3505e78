/*
 * On login, sets the base values of four minion attributes to configured defaults, unless a base
 * has been changed away from the default last applied. Persistent-data tags remember that last
 * applied default per attribute, and the comparison against them decides whether to overwrite. On
 * clone, the tags and base values move to the new player entity together, so the check keeps
 * working across entity replacement.
 */
package com.jallalia.summonity.event;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.registry.ModAttributes;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "summonity")
public final class PlayerDefaultAttributeEvents {
    /**
     * Each tag stores, as a double, the default most recently written for the matching attribute;
     * they are read and written only through the helpers below.
     */
    private static final String SLOTS_TAG = "SummonityConfiguredDefaultSlots";
    private static final String RANGE_TAG = "SummonityConfiguredDefaultRange";
    private static final String DAMAGE_TAG = "SummonityConfiguredDefaultDamage";
    private static final String ATTACK_SPEED_TAG = "SummonityConfiguredDefaultAttackSpeed";

    private PlayerDefaultAttributeEvents() {
    }

    @SubscribeEvent
    public static void applyConfiguredDefaults(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();

        // The slot default is read as an integer config and widened to double like the others.
        applyDefault(player, ModAttributes.MINION_SLOTS.get(), SLOTS_TAG, SummonityConfig.SERVER.defaultMinionSlots.get().intValue());
        applyDefault(player, ModAttributes.MINION_RANGE.get(), RANGE_TAG, SummonityConfig.SERVER.defaultMinionRange.get());
        applyDefault(player, ModAttributes.MINION_DAMAGE.get(), DAMAGE_TAG, SummonityConfig.SERVER.defaultMinionDamage.get());
        applyDefault(player, ModAttributes.MINION_ATTACK_SPEED.get(), ATTACK_SPEED_TAG, SummonityConfig.SERVER.defaultMinionAttackSpeed.get());
    }

    /**
     * When the player entity is replaced, the tracking tags and the base values they track move to
     * the new one. Without them, the next login would treat the base as never set and overwrite any
     * custom value.
     */
    @SubscribeEvent
    public static void copyConfiguredDefaults(PlayerEvent.Clone event) {
        CompoundTag oldData = event.getOriginal().getPersistentData();
        CompoundTag newData = event.getEntity().getPersistentData();

        // Tags absent on the old entity stay absent on the new one, so the next login treats that
        // base as never set.
        copyDouble(oldData, newData, SLOTS_TAG);
        copyDouble(oldData, newData, RANGE_TAG);
        copyDouble(oldData, newData, DAMAGE_TAG);
        copyDouble(oldData, newData, ATTACK_SPEED_TAG);

        Player oldPlayer = event.getOriginal();
        Player newPlayer = event.getEntity();
        copyBase(oldPlayer, newPlayer, ModAttributes.MINION_SLOTS.get());
        copyBase(oldPlayer, newPlayer, ModAttributes.MINION_RANGE.get());
        copyBase(oldPlayer, newPlayer, ModAttributes.MINION_DAMAGE.get());
        copyBase(oldPlayer, newPlayer, ModAttributes.MINION_ATTACK_SPEED.get());
    }

    /**
     * Copies only the base value, not modifiers, and skips the attribute if either entity lacks
     * it.
     */
    private static void copyBase(Player source, Player target, Attribute attribute) {
        AttributeInstance from = source.m_21051_(attribute);
        AttributeInstance to = target.m_21051_(attribute);
        if (from != null && to != null) {
            to.m_22100_(from.m_22115_());
        }
    }

    /**
     * Trace: tag 4.0, base 4.0, config now 6.0 gives base 6.0 and tag 6.0; if the base had been
     * set to 5.0 elsewhere it stays 5.0. Double.compare is exact, so any drift in the base counts
     * as a custom value.
     */
    private static void applyDefault(Player player, Attribute attribute, String trackingTag, double configuredValue) {
        AttributeInstance instance = player.m_21051_(attribute);

        if (instance == null) {
            return;
        }

        CompoundTag data = player.getPersistentData();
        // Only overwrite the base value if it was never set or still equals the previously applied default
        if (!data.m_128441_(trackingTag) || Double.compare(instance.m_22115_(), data.m_128459_(trackingTag)) == 0) {
            instance.m_22100_(configuredValue);
        }

        // Written even when the base was left alone, so the tag always tracks the current config
        // rather than the base.
        data.m_128347_(trackingTag, configuredValue);
    }

    /**
     * Copies a double tag only when the source has it, leaving the target untouched otherwise.
     */
    private static void copyDouble(CompoundTag source, CompoundTag target, String key) {
        if (source.m_128441_(key)) {
            target.m_128347_(key, source.m_128459_(key));
        }
    }
}
