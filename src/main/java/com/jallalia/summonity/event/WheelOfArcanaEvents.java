/*
 * Runs a card-draw bonus system for minion owners who have the Wheel of Arcana equipped, keeping
 * all of its state in the owner's and targets' persistent NBT. Minion hits pass through
 * recordMinionHit, which applies the current card's on-hit effect and, while no card is active,
 * counts hits toward drawing a new card. modifyMinionDamage scales minion damage for the active
 * card. The per-player tick handler drops all state once the item is unequipped, keeps the Chariot
 * modifiers in step and resends the card to the client. The living-tick handler releases stored
 * Death curse damage.
 */
package com.jallalia.summonity.event;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.entity.SummonedMinion;
import com.jallalia.summonity.item.WheelOfArcanaItem;
import com.jallalia.summonity.network.ModNetwork;
import com.jallalia.summonity.registry.ModAttributes;
import com.jallalia.summonity.registry.ModDamageTypes;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.CombatRules;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "summonity")
public final class WheelOfArcanaEvents {
    /**
     * Hits counted toward the next draw; it only advances while no card is active.
     */
    private static final String HIT_COUNT_TAG = "SummonityWheelOfArcanaHits";
    /**
     * Stored as enum ordinal plus one, so 0 or a missing tag means no card.
     */
    private static final String ACTIVE_CARD_TAG = "SummonityWheelOfArcanaCard";
    private static final String ACTIVE_UNTIL_TAG = "SummonityWheelOfArcanaUntil";
    /**
     * Raw ordinal of the last drawn card, used by drawCard to avoid repeats.
     */
    private static final String LAST_CARD_TAG = "SummonityWheelOfArcanaLastCard";
    /**
     * Card id last sent to the client, so a clearing packet is sent only if something was shown.
     */
    private static final String SYNCED_CARD_TAG = "SummonityWheelOfArcanaSyncedCard";
    private static final String DEATH_CURSE_UNTIL_TAG = "SummonityArcanaDeathCurseUntil";
    private static final String DEATH_CURSE_DAMAGE_TAG = "SummonityArcanaDeathCurseDamage";
    private static final String DEATH_CURSE_OWNER_TAG = "SummonityArcanaDeathCurseOwner";
    /**
     * Fixed UUIDs let updateModifier find, compare and replace the same Chariot modifiers on every
     * tick.
     */
    private static final UUID ATTACK_SPEED_MODIFIER_UUID = UUID.fromString("92a13d54-acd6-413d-a87d-9eac8af2d31a");
    private static final UUID MOVEMENT_SPEED_MODIFIER_UUID = UUID.fromString("db196a24-32ed-4c28-9080-8165d1349d72");

    private WheelOfArcanaEvents() {
    }

    /**
     * Returns the damage unchanged unless the active card is Strength or Justice. For example,
     * with a Strength bonus of 0.25, a 10 damage hit becomes 12.5.
     */
    public static float modifyMinionDamage(Player owner, LivingEntity target, float damage) {
        Arcana card = getActiveCard(owner);
        if (card == Arcana.STRENGTH) {
            return damage * (1f + SummonityConfig.SERVER.wheelOfArcanaStrengthDamageBonus.get().floatValue());
        }
        if (card == Arcana.JUSTICE && target.m_21230_() > 0) {
            // Scale the damage so that the armor reduction applied later matches a partially ignored armor value
            float toughness = (float) target.m_21133_(Attributes.f_22285_);
            float normalDamage = CombatRules.m_19272_(damage, target.m_21230_(), toughness);
            float reducedArmor = target.m_21230_()
                    * (1f - SummonityConfig.SERVER.wheelOfArcanaJusticeArmorIgnore.get().floatValue());
            float penetratedDamage = CombatRules.m_19272_(damage, reducedArmor, toughness);
            // Multiplying by the ratio makes the later reduction act like the smaller reducedArmor
            // value. For example, with damage 10, normalDamage 6 and penetratedDamage 8, this
            // returns about 13.33. A zero normalDamage keeps the damage as-is to avoid dividing by
            // zero.
            return normalDamage > 0f ? damage * penetratedDamage / normalDamage : damage;
        }
        return damage;
    }

    public static void recordMinionHit(ServerLevel level, LivingEntity target, Player owner, DamageSource source, float damage) {
        CompoundTag data = owner.getPersistentData();
        // Unequipping resets hits, the card and the modifiers, even when called from a hit.
        if (!WheelOfArcanaItem.isEquipped(owner)) {
            clearState(owner);
            return;
        }

        Arcana activeCard = getActiveCard(owner);
        // Runs before counting, so the hit that completes the count still sees no card and has no
        // effect. Only later hits get the new card's effect.
        applyOnHitEffect(level, target, owner, source, damage, activeCard);
        if (activeCard != null) {
            return;
        }

        // With requiredHits of 5, hits 1 to 4 are stored and the fifth resets the counter to 0 and
        // draws. A value of 1 or less draws on every hit made without an active card.
        int hits = data.m_128451_(HIT_COUNT_TAG) + 1;
        int requiredHits = SummonityConfig.SERVER.wheelOfArcanaRequiredHits.get();
        if (hits < requiredHits) {
            data.m_128405_(HIT_COUNT_TAG, hits);
            return;
        }

        data.m_128405_(HIT_COUNT_TAG, 0);
        drawCard(level, owner);
    }

    @SubscribeEvent
    public static void updateActiveCard(TickEvent.PlayerTickEvent event) {
        // Handles only the END phase on the server side, once per player tick.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        if (!WheelOfArcanaItem.isEquipped(player)) {
            clearState(player);
            return;
        }

        Arcana active = getActiveCard(player);
        // Runs every tick so the Chariot modifiers are removed as soon as the card expires,
        // because no event marks the expiry.
        updateChariotModifiers(player, active == Arcana.CHARIOT);
        if (active == null) {
            // Sends one zero packet when the card has expired, then forgets the synced id so it is
            // not resent.
            if (player.getPersistentData().m_128451_(SYNCED_CARD_TAG) != 0) {
                ModNetwork.syncArcana(player, 0, 0);
                player.getPersistentData().m_128473_(SYNCED_CARD_TAG);
            }
            player.getPersistentData().m_128473_(ACTIVE_CARD_TAG);
            player.getPersistentData().m_128473_(ACTIVE_UNTIL_TAG);
            return;
        }
        // Resyncs the remaining time about once per second (every 20 ticks of f_19797_) rather
        // than every tick.
        if (player.f_19797_ % 20 == 0) {
            long remainingTicks = player.getPersistentData().m_128454_(ACTIVE_UNTIL_TAG) - player.m_9236_().m_46467_();
            syncActiveCard(player, active, remainingTicks);
        }
    }

    private static void drawCard(ServerLevel level, Player owner) {
        CompoundTag data = owner.getPersistentData();
        Arcana[] cards = Arcana.values();
        // A missing tag gives -1, which never equals a drawn index, so the first draw is
        // unrestricted.
        int previous = data.m_128441_(LAST_CARD_TAG) ? data.m_128451_(LAST_CARD_TAG) : -1;
        int selected = level.f_46441_.m_188503_(cards.length);
        // Never draw the same card twice in a row
        if (cards.length > 1 && selected == previous) {
            // Adding 1 plus a value from 0 to length-2, modulo length, skips the previous index.
            // For example, with 6 cards and previous 2, the result is one of 3, 4, 5, 0 or 1.
            selected = (selected + 1 + level.f_46441_.m_188503_(cards.length - 1)) % cards.length;
        }
        Arcana card = cards[selected];

        data.m_128405_(ACTIVE_CARD_TAG, selected + 1);
        data.m_128405_(LAST_CARD_TAG, selected);
        // The expiry is an absolute game time; getActiveCard compares it against the current time.
        data.m_128356_(ACTIVE_UNTIL_TAG, level.m_46467_() + SummonityConfig.SERVER.wheelOfArcanaDurationTicks.get());
        if (owner instanceof ServerPlayer serverPlayer) {
            // Applies the Chariot change and sync at once instead of waiting for the next tick.
            updateChariotModifiers(serverPlayer, card == Arcana.CHARIOT);
            syncActiveCard(serverPlayer, card, SummonityConfig.SERVER.wheelOfArcanaDurationTicks.get());
        }

        level.m_5594_(null, owner.m_20183_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 0.8f,
                1.15f + level.f_46441_.m_188501_() * 0.2f);
        level.m_8767_(ParticleTypes.f_123809_, owner.m_20185_(), owner.m_20188_(), owner.m_20189_(), 20, 0.65D, 0.8D,
                0.65D, 0.15D);
    }

    private static void applyOnHitEffect(ServerLevel level, LivingEntity target, Player owner, DamageSource source,
            float damage, Arcana card) {
        // Only one branch runs per hit. Star heals the owner 1 point when a random value falls
        // below the configured chance.
        if (card == Arcana.STAR && level.f_46441_.m_188500_() < SummonityConfig.SERVER.wheelOfArcanaStarHealChance.get()) {
            owner.m_5634_(1f);
        } else if (card == Arcana.DEATH && target.m_6084_()) {
            applyDeathCurse(level, target, owner, damage);
        } else if (card == Arcana.TOWER) {
            triggerTower(level, target, owner, source, damage);
        }
    }

    /**
     * Stores the curse on the target, tied to the owner's UUID and to the card's expiry time.
     */
    private static void applyDeathCurse(ServerLevel level, LivingEntity target, Player owner, float triggeringDamage) {
        CompoundTag data = target.getPersistentData();
        long gameTime = level.m_46467_();
        long expiresAt = owner.getPersistentData().m_128454_(ACTIVE_UNTIL_TAG);
        // Damage accumulates only while the curse belongs to the same owner and the same card activation
        boolean active = data.m_128403_(DEATH_CURSE_OWNER_TAG)
                && data.m_128342_(DEATH_CURSE_OWNER_TAG).equals(owner.m_20148_())
                && data.m_128454_(DEATH_CURSE_UNTIL_TAG) == expiresAt
                && expiresAt > gameTime;
        // When the check fails, the owner and expiry are overwritten and the total restarts at
        // this hit's damage. For example, hits of 4 then 6 under one activation store 10, and a
        // hit under a new activation stores only its own damage.
        data.m_128362_(DEATH_CURSE_OWNER_TAG, owner.m_20148_());
        data.m_128356_(DEATH_CURSE_UNTIL_TAG, expiresAt);
        data.m_128350_(DEATH_CURSE_DAMAGE_TAG,
                (active ? data.m_128457_(DEATH_CURSE_DAMAGE_TAG) : 0f) + triggeringDamage);
    }

    @SubscribeEvent
    public static void tickDeathCurse(LivingEvent.LivingTickEvent event) {
        LivingEntity target = event.getEntity();
        // Curses are resolved only in server levels.
        if (!(target.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        CompoundTag data = target.getPersistentData();
        if (!data.m_128403_(DEATH_CURSE_OWNER_TAG)) {
            return;
        }

        long gameTime = level.m_46467_();
        // Drops the curse without dealing damage when m_6084_() reports false.
        if (!target.m_6084_()) {
            clearDeathCurse(data);
            return;
        }
        // Waits until the stored expiry, then releases all the accumulated damage in one hit.
        if (gameTime < data.m_128454_(DEATH_CURSE_UNTIL_TAG)) {
            return;
        }

        // Looks up the owner by UUID; an owner who cannot be found, or who is in another level,
        // cancels the curse.
        ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(data.m_128342_(DEATH_CURSE_OWNER_TAG));
        if (owner == null || owner.m_9236_() != level) {
            clearDeathCurse(data);
            return;
        }

        Holder.Reference<DamageType> damageType = level.m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_246971_(ModDamageTypes.MINION_ATTACK);
        // The owner is both the direct and the causing entity of the curse damage.
        DamageSource source = new DamageSource(damageType, owner, owner);
        damageWithoutInvulnerability(target, source, data.m_128457_(DEATH_CURSE_DAMAGE_TAG));
        level.m_8767_(ParticleTypes.f_123746_, target.m_20185_(), target.m_20188_(), target.m_20189_(), 16,
                target.m_20205_() * 0.45D, target.m_20206_() * 0.35D, target.m_20205_() * 0.45D, 0.04D);
        level.m_5594_(null, target.m_20183_(), SoundEvents.f_12555_, SoundSource.PLAYERS, 0.45f,
                0.75f);
        // Clearing after the hit makes the curse fire at most once.
        clearDeathCurse(data);
    }

    private static void clearDeathCurse(CompoundTag data) {
        data.m_128473_(DEATH_CURSE_UNTIL_TAG);
        data.m_128473_(DEATH_CURSE_DAMAGE_TAG);
        data.m_128473_(DEATH_CURSE_OWNER_TAG);
    }

    private static void triggerTower(ServerLevel level, LivingEntity center, Player owner, DamageSource source,
            float triggeringDamage) {
        // Each listed entity takes the triggering damage times the multiplier. For example, 8
        // damage with a 0.5 multiplier deals 4 to each.
        double radius = SummonityConfig.SERVER.wheelOfArcanaTowerRadius.get();
        float damage = triggeringDamage * SummonityConfig.SERVER.wheelOfArcanaTowerDamageMultiplier.get().floatValue();
        AABB area = center.m_20191_().m_82400_(radius);
        // The box grows from the target's own bounds, so the struck target is also hit again if it
        // matches the filter. The owner and summoned minions are never included.
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, area,
                entity -> entity instanceof Mob
                        && entity instanceof Enemy
                        && entity.m_6084_()
                        && entity != owner
                        && !(entity instanceof SummonedMinion));

        for (LivingEntity target : targets) {
            damageWithoutInvulnerability(target, source, damage);
        }

        level.m_8767_(ParticleTypes.f_123813_, center.m_20185_(), center.m_20188_(), center.m_20189_(), 1, 0D, 0D, 0D, 0D);
        level.m_5594_(null, center.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS, 0.55f, 1.35f);
    }

    // Deals damage while bypassing the hurt cooldown, then restores the previous cooldown
    private static void damageWithoutInvulnerability(LivingEntity target, DamageSource source, float damage) {
        // The finally block restores the previous cooldown even if the damage call throws, so the
        // target's own timing is left unchanged.
        int previousInvulnerableTime = target.f_19802_;
        try {
            target.f_19802_ = 0;
            target.m_6469_(source, damage);
        } finally {
            target.f_19802_ = previousInvulnerableTime;
        }
    }

    /**
     * Treats an expiry at or before the current game time as no card, and ignores ids outside the
     * enum range.
     */
    private static Arcana getActiveCard(Player owner) {
        CompoundTag data = owner.getPersistentData();
        if (data.m_128454_(ACTIVE_UNTIL_TAG) <= owner.m_9236_().m_46467_()) {
            return null;
        }

        int id = data.m_128451_(ACTIVE_CARD_TAG) - 1;
        return id >= 0 && id < Arcana.values().length ? Arcana.values()[id] : null;
    }

    /**
     * A null amount removes each modifier, so passing false strips both Chariot bonuses.
     */
    private static void updateChariotModifiers(ServerPlayer player, boolean active) {
        updateModifier(player.m_21051_(ModAttributes.MINION_ATTACK_SPEED.get()), ATTACK_SPEED_MODIFIER_UUID,
                "Wheel of Arcana - The Chariot attack speed",
                active ? SummonityConfig.SERVER.wheelOfArcanaChariotAttackSpeedBonus.get() : null);
        updateModifier(player.m_21051_(ModAttributes.MINION_MOVEMENT_SPEED.get()), MOVEMENT_SPEED_MODIFIER_UUID,
                "Wheel of Arcana - The Chariot movement speed",
                active ? SummonityConfig.SERVER.wheelOfArcanaChariotMovementSpeedBonus.get() : null);
    }

    /**
     * Skips the call when the player lacks the attribute.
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

        // Called every tick, so an unchanged amount returns early instead of removing and
        // re-adding the modifier.
        if (current != null && Double.compare(current.m_22218_(), amount) == 0) {
            return;
        }
        if (current != null) {
            attribute.m_22120_(uuid);
        }
        // MULTIPLY_TOTAL scales the attribute's total by one plus the amount.
        attribute.m_22118_(new AttributeModifier(uuid, name, amount, AttributeModifier.Operation.MULTIPLY_TOTAL));
    }

    private static void clearState(Player player) {
        CompoundTag data = player.getPersistentData();
        // Read before the tags are removed, so a clear packet is sent only if the client had been
        // shown a card.
        boolean wasSynced = data.m_128451_(SYNCED_CARD_TAG) != 0;
        data.m_128473_(HIT_COUNT_TAG);
        data.m_128473_(ACTIVE_CARD_TAG);
        data.m_128473_(ACTIVE_UNTIL_TAG);
        data.m_128473_(SYNCED_CARD_TAG);
        if (player instanceof ServerPlayer serverPlayer) {
            updateChariotModifiers(serverPlayer, false);
            if (wasSynced) {
                ModNetwork.syncArcana(serverPlayer, 0, 0);
            }
        }
    }

    private static void syncActiveCard(ServerPlayer player, Arcana card, long remainingTicks) {
        int cardId = card.ordinal() + 1;
        player.getPersistentData().m_128405_(SYNCED_CARD_TAG, cardId);
        // Clamps the remaining ticks into the int range, sending 0 for values below zero.
        ModNetwork.syncArcana(player, cardId, (int) Math.max(0L, Math.min(Integer.MAX_VALUE, remainingTicks)));
    }

    /**
     * The declaration order fixes the stored ids, so reordering the constants changes which card
     * saved data refers to.
     */
    private enum Arcana {
        STRENGTH,
        CHARIOT,
        STAR,
        JUSTICE,
        DEATH,
        TOWER
    }
}
