/*
 * Runs the hollow mask's soul gauge. Minion hits fill souls, and a full gauge starts a rage window
 * that multiplies the owner's minion damage and attack speed, followed by a cooldown on the mask
 * item. All state lives in the owner's persistent data. recordMinionHit advances the gauge. The
 * per-tick updateRage applies or removes the attribute modifiers, keeps the item cooldown in step
 * with the stored end time, and wipes the gauge when the mask is taken off. syncSoul sends the
 * gauge to the client and sets SYNCED_TAG, so exactly one reset packet is sent on unequip.
 */
package com.jallalia.summonity.event;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.item.SummonerMaskItem;
import com.jallalia.summonity.network.ModNetwork;
import com.jallalia.summonity.registry.ModAttributes;
import com.jallalia.summonity.registry.ModItems;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "summonity")
public final class HollowMaskEvents {
    private static final String SOUL_TAG = "SummonityHollowMaskSoul";
    private static final String HIT_COUNT_TAG = "SummonityHollowMaskHits";
    private static final String RAGE_UNTIL_TAG = "SummonityHollowMaskRageUntil";
    private static final String COOLDOWN_UNTIL_TAG = "SummonityHollowMaskCooldownUntil";
    private static final String SYNCED_TAG = "SummonityHollowMaskSynced";
    /**
     * Fixed UUIDs let the same two modifiers be found, replaced or removed on every tick instead
     * of piling up.
     */
    private static final UUID DAMAGE_MODIFIER_UUID = UUID.fromString("b2f6a967-142f-4d62-a196-e14177f44e7f");
    private static final UUID ATTACK_SPEED_MODIFIER_UUID = UUID.fromString("c1a04ad8-c3a6-49ea-8704-7c82970c2c20");

    private HollowMaskEvents() {
    }

    public static void recordMinionHit(ServerLevel level, Player owner) {
        if (!SummonerMaskItem.isEquipped(owner, SummonerMaskItem.Type.HOLLOW)) {
            return;
        }

        CompoundTag data = owner.getPersistentData();
        long gameTime = level.m_46467_();
        // No soul progress is made during rage or cooldown. Absent tags read as 0, so a player
        // with no history passes.
        if (data.m_128454_(RAGE_UNTIL_TAG) > gameTime || data.m_128454_(COOLDOWN_UNTIL_TAG) > gameTime) {
            return;
        }

        int hitsPerSoul = SummonityConfig.SERVER.hollowMaskHitsPerSoul.get();
        int soulSteps = SummonityConfig.SERVER.hollowMaskSoulSteps.get();
        // Example: with 5 hits per soul, hits 1 to 4 are only counted, and the fifth resets the
        // count to 0 and adds one soul.
        int hits = data.m_128451_(HIT_COUNT_TAG) + 1;
        if (hits < hitsPerSoul) {
            data.m_128405_(HIT_COUNT_TAG, hits);
            syncSoul(owner, data.m_128451_(SOUL_TAG), soulSteps);
            return;
        }

        data.m_128405_(HIT_COUNT_TAG, 0);
        // The min keeps a stored soul count that is above the configured step count from going
        // past the maximum.
        int soul = Math.min(soulSteps, data.m_128451_(SOUL_TAG) + 1);
        if (soul < soulSteps) {
            data.m_128405_(SOUL_TAG, soul);
            syncSoul(owner, soul, soulSteps);
            return;
        }

        // Full gauge: souls reset, and rage and cooldown are both measured from now. For example,
        // with rage 200 and cooldown 600 at tick 1000, rage lasts until 1200 and the cooldown
        // until 1600.
        data.m_128405_(SOUL_TAG, 0);
        data.m_128356_(RAGE_UNTIL_TAG, gameTime + SummonityConfig.SERVER.hollowMaskRageDurationTicks.get());
        data.m_128356_(COOLDOWN_UNTIL_TAG, gameTime + SummonityConfig.SERVER.hollowMaskCooldownTicks.get());
        owner.m_36335_().m_41524_(ModItems.HOLLOW_MASK.get(), SummonityConfig.SERVER.hollowMaskCooldownTicks.get());
        // The client is shown a full gauge together with the rage length.
        syncSoul(owner, soulSteps, soulSteps, SummonityConfig.SERVER.hollowMaskRageDurationTicks.get());
        level.m_5594_(null, owner.m_20183_(), SoundEvents.f_215762_, SoundSource.PLAYERS, 1.0f, 1.35f);
    }

    @SubscribeEvent
    public static void updateRage(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        CompoundTag data = player.getPersistentData();
        long gameTime = player.m_9236_().m_46467_();
        boolean equipped = SummonerMaskItem.isEquipped(player, SummonerMaskItem.Type.HOLLOW);
        // Rage counts only while the mask is worn, so removing the mask drops the modifiers on the
        // same tick.
        boolean raging = equipped && data.m_128454_(RAGE_UNTIL_TAG) > gameTime;
        updateRageModifiers(player, raging);

        long cooldownRemaining = data.m_128454_(COOLDOWN_UNTIL_TAG) - gameTime;
        // If the stored cooldown is still running but the item shows none, the item cooldown is
        // set again to the remaining ticks, capped to the int range. Once the time has run out,
        // the stored end time is removed.
        if (cooldownRemaining > 0 && !player.m_36335_().m_41519_(ModItems.HOLLOW_MASK.get())) {
            player.m_36335_().m_41524_(ModItems.HOLLOW_MASK.get(), (int) Math.min(Integer.MAX_VALUE, cooldownRemaining));
        } else if (cooldownRemaining <= 0) {
            data.m_128473_(COOLDOWN_UNTIL_TAG);
        }

        // Taking the mask off discards soul, hit count and rage. The zeroed sync is sent only if a
        // sync was sent before.
        if (!equipped) {
            data.m_128473_(SOUL_TAG);
            data.m_128473_(HIT_COUNT_TAG);
            data.m_128473_(RAGE_UNTIL_TAG);
            if (data.m_128471_(SYNCED_TAG)) {
                ModNetwork.syncHollowMaskSoul(player, 0, 0, 0, 0);
                data.m_128473_(SYNCED_TAG);
            }
        } else if (!raging) {
            data.m_128473_(RAGE_UNTIL_TAG);
        }
    }

    private static void updateRageModifiers(ServerPlayer player, boolean active) {
        updateModifier(player.m_21051_(ModAttributes.MINION_DAMAGE.get()), DAMAGE_MODIFIER_UUID, "Hollow Mask rage damage",
                active ? SummonityConfig.SERVER.hollowMaskRageDamageBonus.get() : null);
        updateModifier(player.m_21051_(ModAttributes.MINION_ATTACK_SPEED.get()), ATTACK_SPEED_MODIFIER_UUID,
                "Hollow Mask rage attack speed", active ? SummonityConfig.SERVER.hollowMaskRageAttackSpeedBonus.get() : null);
    }

    /**
     * A null amount means remove the modifier. Otherwise the modifier is made to hold exactly this
     * amount. MULTIPLY_TOTAL with 0.5 scales the final value by 1.5.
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

        // When the amount is unchanged, nothing is touched, so the modifier is not rebuilt on
        // every tick.
        if (current != null && Double.compare(current.m_22218_(), amount) == 0) {
            return;
        }

        // A modifier with the same UUID is removed before the new one is added.
        if (current != null) {
            attribute.m_22120_(uuid);
        }
        attribute.m_22118_(new AttributeModifier(uuid, name, amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    private static void syncSoul(Player owner, int soul, int maximum) {
        syncSoul(owner, soul, maximum, 0);
    }

    /**
     * Only server players get a packet. Without rage, the fourth value sent is 100 and the fifth
     * is 0, so syncSoul(owner, 3, 5) sends 3, 5, 100, 0.
     */
    private static void syncSoul(Player owner, int soul, int maximum, int rageTicks) {
        if (owner instanceof ServerPlayer serverPlayer) {
            owner.getPersistentData().m_128379_(SYNCED_TAG, true);
            ModNetwork.syncHollowMaskSoul(serverPlayer, soul, maximum, rageTicks > 0 ? rageTicks : 100, rageTicks);
        }
    }
}
