/*
 * Scales minion damage by how close the player stands to their tracked target while a war banner
 * is equipped. trackTarget stores the target's UUID in the player's persistent data. Each server
 * end-of-tick turns it back into a living entity and sets a multiplying modifier on the player's
 * MINION_DAMAGE attribute. clearTarget, or losing the target, removes both. A single fixed
 * modifier id keeps at most one banner bonus on the attribute.
 */
package com.jallalia.summonity.event;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.item.WarBannerItem;
import com.jallalia.summonity.player.SummonityPlayerData;
import com.jallalia.summonity.registry.ModAttributes;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "summonity")
public final class WarBannerEvents {
    private static final UUID DAMAGE_MODIFIER_ID =
            UUID.fromString("f4f15223-2cf1-477f-a3c7-e26726dc17e1");
    private static final String TARGET_TAG = "SummonityWarBannerTarget";

    private WarBannerEvents() {}

    @SubscribeEvent
    public static void updateDamageBonus(TickEvent.PlayerTickEvent event) {
        Player player = event.player;
        if (event.phase != TickEvent.Phase.END || player.m_9236_().m_5776_()) {
            return;
        }
        AttributeInstance damage = player.m_21051_(ModAttributes.MINION_DAMAGE.get());
        if (damage == null) {
            return;
        }
        // Unequipping removes the bonus but keeps the stored target, so re-equipping resumes
        // against the same entity if it is still alive.
        if (!WarBannerItem.isEquipped(player) || !(player.m_9236_() instanceof ServerLevel serverLevel)) {
            removeModifier(damage);
            return;
        }
        LivingEntity target = findTarget(serverLevel, player);
        if (target == null) {
            removeModifier(damage);
            // A dead target, or one not found in the player's current level, is forgotten here.
            player.getPersistentData().m_128473_(TARGET_TAG);
            return;
        }
        player.getPersistentData().m_128362_(TARGET_TAG, target.m_20148_());
        updateModifierForTarget(player, target, damage);
    }

    /**
     * The target is stored even without the banner, so it takes effect if the banner is equipped
     * while the target is alive.
     */
    public static void trackTarget(Player player, LivingEntity target) {
        if (player.m_9236_().m_5776_() || !isValidTarget(target)) {
            return;
        }
        player.getPersistentData().m_128362_(TARGET_TAG, target.m_20148_());
        AttributeInstance damage = player.m_21051_(ModAttributes.MINION_DAMAGE.get());
        if (damage != null && WarBannerItem.isEquipped(player)) {
            updateModifierForTarget(player, target, damage);
        }
    }

    public static void clearTarget(Player player) {
        player.getPersistentData().m_128473_(TARGET_TAG);
        AttributeInstance damage = player.m_21051_(ModAttributes.MINION_DAMAGE.get());
        if (damage != null) {
            removeModifier(damage);
        }
    }

    private static void updateModifierForTarget(Player player, LivingEntity target, AttributeInstance damage) {
        double range = SummonityPlayerData.getMinionRange(player);
        double distance = player.m_20270_(target);
        // Distance is taken as a fraction of minion range, clamped to 0..1. It then runs from the
        // max multiplier at the player to the min at range or beyond. With range 20, distance 10,
        // max 1.5 and min 1.0: t is 0.5, the multiplier is 1.25, and the modifier amount is 0.25,
        // since MULTIPLY_TOTAL scales by one plus the amount.
        double t = Mth.m_14008_(distance / range, 0.0D, 1.0D);
        double multiplier = Mth.m_14139_(t,
                SummonityConfig.SERVER.warBannerMaxDamageMultiplier.get(),
                SummonityConfig.SERVER.warBannerMinDamageMultiplier.get());
        updateModifier(damage, multiplier - 1.0D);
    }

    private static LivingEntity findTarget(ServerLevel level, Player player) {
        CompoundTag data = player.getPersistentData();
        if (!data.m_128403_(TARGET_TAG)) {
            return null;
        }
        // The target is looked up by UUID in the player's current level only.
        Entity tracked = level.m_8791_(data.m_128342_(TARGET_TAG));
        return tracked instanceof LivingEntity living && isValidTarget(living) ? living : null;
    }

    private static boolean isValidTarget(LivingEntity target) {
        return target != null && target.m_6084_();
    }

    private static void updateModifier(AttributeInstance instance, double amount) {
        AttributeModifier existing = instance.m_22111_(DAMAGE_MODIFIER_ID);
        // Skipping an unchanged amount avoids removing and adding the modifier again each tick
        // while the distance stays the same.
        if (existing != null && Double.compare(existing.m_22218_(), amount) == 0) {
            return;
        }
        removeModifier(instance);
        instance.m_22118_(new AttributeModifier(
                DAMAGE_MODIFIER_ID,
                "War Banner minion damage",
                amount,
                AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    private static void removeModifier(AttributeInstance instance) {
        if (instance.m_22111_(DAMAGE_MODIFIER_ID) != null) {
            instance.m_22120_(DAMAGE_MODIFIER_ID);
        }
    }

}
