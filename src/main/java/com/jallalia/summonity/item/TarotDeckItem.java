/*
 * Summons a deck of eight tarot-card minions in a ring above the targeted block, charging four
 * minion slots for the whole deck. In a ServerLevel it first rejects a second deck, then frees
 * slots by removing the player's oldest minions. It builds all eight cards under one random deck
 * UUID and only then adds them to the level, plays a sound, syncs slot data and starts the
 * cooldown.
 */
package com.jallalia.summonity.item;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.entity.MinionHelper;
import com.jallalia.summonity.entity.SummonedTarotCardEntity;
import com.jallalia.summonity.player.SummonityPlayerData;
import com.jallalia.summonity.registry.ModEntities;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.Vec3;

public final class TarotDeckItem extends SummoningItem {
    /**
     * Slots charged for the whole eight-card deck; getSummonSlotCost reports the same value, so
     * this check and the shared slot accounting agree.
     */
    private static final int SLOT_COST = 4;
    private static final double DEFAULT_DAMAGE = 3.0D;

    public TarotDeckItem(Item.Properties properties) {
        super(properties,
                ModEntities.SUMMONED_TAROT_CARD,
                TarotDeckItem::configuredDamage,
                () -> SummonityConfig.SERVER.tarotDeck.cooldownTicks.get(),
                SoundEvents.f_11713_,
                "tooltip.summonity.summoned.tarot_card");
    }

    /**
     * Treats configured values of 0.0 and 5.0 as unset: 5.0 yields 3.0, while 4.0 passes through
     * as 4.0.
     */
    private static double configuredDamage() {
        double value = SummonityConfig.SERVER.tarotDeck.damage.get();
        if (value == 0.0D || value == 5.0D) {
            return DEFAULT_DAMAGE;
        }
        return value;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        if (player == null) {
            return InteractionResult.PASS;
        }
        // Outside a ServerLevel nothing is spawned, but the cooldown is still started.
        if (!(context.m_43725_() instanceof ServerLevel level)) {
            startSummonCooldown(player);
            return InteractionResult.m_19078_(context.m_43725_().m_5776_());
        }
        if (player.m_6144_()) {
            return super.m_6225_(context);
        }
        // One deck per player: any owned tarot card blocks a new summon.
        if (hasExistingDeck(level, player)) {
            return InteractionResult.FAIL;
        }

        int maxSlots = SummonityPlayerData.getMinionSlots(player);
        // Fails before anything is removed when no amount of removal could make room.
        if (maxSlots < SLOT_COST) {
            return InteractionResult.FAIL;
        }

        int usedSlots = MinionHelper.getUsedMinionSlots(level, player);
        // Frees just the excess: with 10 max and 8 used, max(0, 8 - 10 + 4) = 2 is passed; with 3
        // used it is 0 and nothing is removed.
        MinionHelper.removeOldestMinions(level, player, Math.max(0, usedSlots - maxSlots + SLOT_COST));
        if (MinionHelper.getUsedMinionSlots(level, player) + SLOT_COST > maxSlots) {
            return InteractionResult.FAIL;
        }

        UUID deckId = UUID.randomUUID();
        Vec3 center = new Vec3(
                context.m_8083_().m_123341_() + 0.5D,
                context.m_8083_().m_123342_() + 1.25D,
                context.m_8083_().m_123343_() + 0.5D);
        // Every card is created before any is added to the level, so a failed creation discards
        // the partial set and nothing spawns.
        List<SummonedTarotCardEntity> cards = new ArrayList<>(8);
        for (int index = 0; index < 8; index++) {
            SummonedTarotCardEntity card = ModEntities.SUMMONED_TAROT_CARD.get().m_20615_(level);
            if (card == null) {
                cards.forEach(Entity::m_146870_);
                return InteractionResult.FAIL;
            }
            // Spreads cards 45 degrees apart on a 0.9-block radius: index 2 gives angle π/2, an x
            // offset of 0 and a z offset of +0.9.
            double angle = (Math.PI * 2.0D * index) / 8.0D;
            card.initializeCard(player, deckId, index, getBaseSummonDamage());
            card.m_7678_(center.f_82479_ + Math.cos(angle) * 0.9D, center.f_82480_,
                    center.f_82481_ + Math.sin(angle) * 0.9D, player.m_146908_(), 0.0F);
            cards.add(card);
        }
        cards.forEach(level::m_7967_);
        level.m_5594_(null, context.m_8083_(), SoundEvents.f_11713_, SoundSource.PLAYERS, 0.9F, 1.15F);
        syncSummonSlots(player);

        // On the server path the cooldown starts only after a successful summon; the FAIL returns
        // above leave it unset.
        player.m_36335_().m_41524_(this, getSummonCooldownTicks());
        return InteractionResult.m_19078_(context.m_43725_().m_5776_());
    }

    @Override
    public int getSummonSlotCost() {
        return SLOT_COST;
    }

    private boolean hasExistingDeck(ServerLevel level, Player player) {
        return MinionHelper.getOwnedMinions(level, player).stream()
                .anyMatch(SummonedTarotCardEntity.class::isInstance);
    }
}
