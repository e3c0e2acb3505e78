/*
 * Tracks, commands and positions the minions a player owns. Every minion query starts from
 * getOwnedMinions, which keeps only SummonedMinion instances whose owner id matches the player's
 * UUID and sorts them by the m_19879_ int key. Focus commands, formation slots and slot-based
 * removal therefore all walk minions in one shared order. The focused target's UUID lives in the
 * owner's persistent data under FOCUS_TARGET_TAG: focusTarget writes it, clearFocus removes it,
 * and inheritFocus reads it back when a new minion should join the attack. Movement speed and
 * attack cooldown are scaled by the owner's values from SummonityPlayerData.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.player.SummonityPlayerData;
import com.jallalia.summonity.registry.ModGameRules;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class MinionHelper {
    /**
     * Minions outside the owner's box inflated by this amount are missed by every minion query
     * here, so they get no commands, don't count toward used slots and are never removed.
     */
    private static final double MINION_SEARCH_RANGE = 128.0D;
    /**
     * Persistent-data key holding the focused target's UUID; getFocusedTarget drops it once the
     * stored id no longer resolves to a LivingEntity passing m_6084_.
     */
    private static final String FOCUS_TARGET_TAG = "SummonityFocusTarget";

    private MinionHelper() {
    }

    /**
     * The m_19879_ sort gives a stable order that formation slots and removal depend on; an owner
     * with no matching minions in range yields an empty list.
     */
    public static List<SummonedMinion> getOwnedMinions(final ServerLevel level, final Player owner) {
        return level.m_6443_(Mob.class, owner.m_20191_().m_82400_(MINION_SEARCH_RANGE),
                        (final Entity entity) -> entity instanceof SummonedMinion minion
                                && owner.m_20148_().equals(minion.summonity$getOwnerId())).stream()
            .sorted(Comparator.comparingInt(Entity::m_19879_))
            .map(entity -> (SummonedMinion) entity)
            .toList();
    }

    public static void focusTarget(final ServerLevel level, final Player owner, final LivingEntity target) {
        // Clearing the laser-pointer keys first means this direct command replaces whatever focus
        // those keys tracked.
        clearLaserPointerOwnership(owner);
        // Storing the UUID lets minions that appear later pick up the same target through
        // inheritFocus.
        owner.getPersistentData().m_128362_(FOCUS_TARGET_TAG, target.m_20148_());

        getOwnedMinions(level, owner).forEach((final SummonedMinion minion) -> minion.setCommandedTarget(target));
    }

    public static void clearFocus(final ServerLevel level, final Player owner) {
        clearLaserPointerOwnership(owner);
        owner.getPersistentData().m_128473_(FOCUS_TARGET_TAG);

        getOwnedMinions(level, owner).forEach(SummonedMinion::clearFocus);
    }

    /**
     * Mobs qualify by type, and players only when the SUMMONITY_PVP game rule is on and
     * owner.m_7099_ accepts them; any other LivingEntity fails. The target must then pass m_6084_,
     * not be the owner or any SummonedMinion, and m_7307_ must be false in both directions.
     */
    public static boolean isValidTarget(final Player owner, final LivingEntity target) {
        boolean validType = target instanceof Mob;
        if (target instanceof final Player playerTarget) {
            validType = target.m_9236_().m_46469_().m_46207_(ModGameRules.SUMMONITY_PVP) && owner.m_7099_(playerTarget);
        }

        return validType
                && target.m_6084_()
                && target != owner
                && !(target instanceof SummonedMinion)
                && !owner.m_7307_(target)
                && !target.m_7307_(owner);
    }

    /**
     * Both laser-pointer keys are removed together whenever focus is set or cleared through this
     * helper.
     */
    private static void clearLaserPointerOwnership(final Player owner) {
        owner.getPersistentData().m_128473_("SummonityLaserPointerFocus");
        owner.getPersistentData().m_128473_("SummonityLaserPointerLastHit");
    }

    /**
     * Leaves the minion's current target untouched when neither a stored focus nor a teammate's
     * target is found.
     */
    public static void inheritFocus(final ServerLevel level, final Player owner, final SummonedMinion minion) {
        final LivingEntity target = getFocusedTarget(level, owner);
        if (target != null) {
            minion.setCommandedTarget(target);
        }
    }

    /**
     * Tries the stored UUID first, then falls back to the first commanded target passing m_6084_
     * among owned minions in sorted order. That fallback is written back as the stored focus so
     * later calls can resolve it directly.
     */
    private static LivingEntity getFocusedTarget(final ServerLevel level, final Player owner) {
        if (owner.getPersistentData().m_128403_(FOCUS_TARGET_TAG)) {
            final UUID targetId = owner.getPersistentData().m_128342_(FOCUS_TARGET_TAG);
            if (level.m_8791_(targetId) instanceof final LivingEntity target && target.m_6084_()) {
                return target;
            }
            // A stale id is removed so later calls skip the lookup and go straight to the minion
            // scan.
            owner.getPersistentData().m_128473_(FOCUS_TARGET_TAG);
        }

        final LivingEntity inherited = getOwnedMinions(level, owner).stream()
            .map(SummonedMinion::getCommandedTarget)
            .filter(target -> target != null && target.m_6084_())
            .findFirst()
            .orElse(null);
        if (inherited != null) {
            owner.getPersistentData().m_128362_(FOCUS_TARGET_TAG, inherited.m_20148_());
        }

        return inherited;
    }

    public static double adjustMovementSpeed(final Player owner, final double speed) {
        return speed * SummonityPlayerData.getMinionMovementSpeed(owner);
    }

    /**
     * Divides the cooldown by the attack-speed multiplier, rounds up and never returns below 1.
     * For example, cooldown 20 at speed 1.5 gives ceil(13.33) = 14, and at speed 0.5 it gives 40.
     * A multiplier of zero or less returns the cooldown unchanged, which avoids dividing by zero.
     */
    public static int adjustAttackCooldown(final Player owner, final int cooldown) {
        final double attackSpeed = SummonityPlayerData.getMinionAttackSpeed(owner);
        return attackSpeed > 0.0
                ? Math.max(1, (int) Math.ceil(cooldown / attackSpeed))
                : cooldown;
    }

    public static Vec3 getFormationPosition(final Player owner, final SummonedMinion minion, final double yOffset) {
        // Outside a ServerLevel there is no minion list to slot into, so the owner's m_20182_
        // vector is shifted only by yOffset.
        if (!(owner.m_9236_() instanceof final ServerLevel level)) {
            return owner.m_20182_().m_82520_(0.0D, yOffset, 0.0D);
        }

        if (minion.summonity$usesCircleFormation()) {
            return getCircleFormationPosition(level, owner, minion, yOffset);
        }

        return getLooseGroundPosition(level, owner, minion, yOffset);
    }

    private static Vec3 getCircleFormationPosition(final ServerLevel level,
                                                   final Player owner,
                                                   final SummonedMinion minion,
                                                   final double yOffset) {
        final List<SummonedMinion> minions = getOwnedMinions(level, owner).stream()
            .filter(candidate -> candidate.summonity$usesFormation() && candidate.summonity$usesCircleFormation())
            .toList();
        // Slots are counted by cost, so a minion costing 3 takes three consecutive slots; the
        // floor of 1 keeps the angle division finite when the list is empty.
        final int totalSlots = Math.max(1, minions.stream().mapToInt(SummonedMinion::summonity$getSlotCost).sum());

        int slotsBefore = 0;
        final int slotCost = Math.max(1, minion.summonity$getSlotCost());
        boolean found = false;
        for (final SummonedMinion candidate : minions) {
            if (candidate == minion) {
                found = true;
                break;
            }
            slotsBefore += candidate.summonity$getSlotCost();
        }
        if (!found) {
            // A minion missing from the filtered list, such as one whose summonity$usesFormation
            // is false, gets a slot from its hashCode; floorMod keeps negative hashes within 0 to
            // totalSlots-1.
            slotsBefore = Math.floorMod(minion.hashCode(), totalSlots);
        }

        // The angle points at the middle of the minion's slot span: with slotsBefore 2 and cost 3
        // the center is 3.0.
        final double slotCenter = slotsBefore + (slotCost - 1) * 0.5D;
        // Slot 0 sits at -π/2 and slots spread evenly around the circle; center 3 of 12 slots
        // gives -π/2 + π/2 = 0.
        final double angle = -Math.PI / 2.0D + Math.PI * 2.0D * slotCenter / totalSlots;
        // The radius grows 0.18 per extra slot from 2.25, capped at +2.0. For example, 6 slots
        // give 3.15, and 13 or more slots reach 4.25.
        final double radius = 2.25D + Math.min(2.0D, Math.max(0, totalSlots - 1) * 0.18D);
        return owner.m_20182_().m_82520_(Math.cos(angle) * radius, yOffset, Math.sin(angle) * radius);
    }

    private static Vec3 getLooseGroundPosition(final ServerLevel level,
                                               final Player owner,
                                               final SummonedMinion minion,
                                               final double yOffset) {
        final List<SummonedMinion> minions = getOwnedMinions(level, owner).stream()
            .filter(candidate -> candidate.summonity$usesFormation() && !candidate.summonity$usesCircleFormation())
            .toList();
        final int totalSlots = Math.max(1, minions.stream().mapToInt(SummonedMinion::summonity$getSlotCost).sum());

        int slotsBefore = 0;
        final int slotCost = Math.max(1, minion.summonity$getSlotCost());
        boolean found = false;
        for (final SummonedMinion candidate : minions) {
            if (candidate == minion) {
                found = true;
                break;
            }
            slotsBefore += candidate.summonity$getSlotCost();
        }
        if (!found) {
            slotsBefore = Math.floorMod(minion.hashCode(), totalSlots);
        }

        final double slotCenter = slotsBefore + (slotCost - 1) * 0.5D;
        final double spacingAngle = Math.PI * 2.0D * slotCenter / totalSlots;
        final double variant = getVariant(minion);
        final double direction = getDirectionVariant(minion);
        final double time = level.m_46467_();
        // The angle adds a per-minion offset from getVariant, plus a drift of 0.006 rad per unit
        // of m_46467_ whose sign comes from getDirectionVariant, so loose minions keep circling
        // the owner.
        final double angle = spacingAngle + variant * Math.PI * 2.0D + time * 0.006D * direction;
        final double radiusBase = 2.1D;
        final double radiusSpread = 1.6D;
        // The base radius of 2.1 grows 0.22 per extra slot up to +1.6, a cap reached from 9 slots
        // (8 × 0.22 = 1.76). It then oscillates by ±0.35 with a variant-based phase, so
        // neighbouring minions sit at different radii.
        final double radius = radiusBase + Math.min(radiusSpread, Math.max(0, totalSlots - 1) * 0.22D)
            + Math.sin(time * 0.027D + variant * Math.PI * 2.0D) * 0.35D;
        return owner.m_20182_().m_82520_(Math.cos(angle) * radius, yOffset, Math.sin(angle) * radius);
    }

    /**
     * Maps the UUID's low 64 bits to a fraction in [0, 0.999] in steps of 0.001; floorMod keeps
     * negative bit patterns non-negative. Non-Mob minions use hashCode instead.
     */
    private static double getVariant(final SummonedMinion minion) {
        if (minion instanceof final Mob mob) {
            return Math.floorMod(mob.m_20148_().getLeastSignificantBits(), 1000L) / 1000.0D;
        }

        return Math.floorMod(minion.hashCode(), 1000) / 1000.0D;
    }

    /**
     * Chooses +1 or -1 from the lowest bit of the UUID's high half, or of hashCode for non-Mob
     * minions, which sets the direction of orbit drift.
     */
    private static double getDirectionVariant(final SummonedMinion minion) {
        if (minion instanceof final Mob mob) {
            return (mob.m_20148_().getMostSignificantBits() & 1L) == 0L ? 1.0D : -1.0D;
        }

        return (minion.hashCode() & 1) == 0 ? 1.0D : -1.0D;
    }

    /**
     * Excess is measured in slot cost, not minion count, and a negative allowance counts as zero,
     * so every slot is freed. If usage is within the allowance, removeOldestMinions returns at
     * once on the non-positive count.
     */
    public static void removeExcessMinions(final ServerLevel level, final Player owner, final int allowedMinionCount) {
        final int excessSlots = getUsedMinionSlots(level, owner) - Math.max(0, allowedMinionCount);
        removeOldestMinions(level, owner, excessSlots);
    }

    /**
     * Walks owned minions in sorted order. Each minion first gives up single slots through
     * summonity$releaseOneSlot while that reports success. If that is not enough, a minion with
     * positive cost is removed via m_146870_ and its whole cost is counted. Minions with zero or
     * negative cost are skipped, and the total freed can overshoot when a removed minion costs
     * more than remained.
     */
    public static void removeOldestMinions(final ServerLevel level, final Player owner, final int minionSlots) {
        if (minionSlots <= 0) {
            return;
        }

        int removedSlots = 0;
        for (final SummonedMinion minion : getOwnedMinions(level, owner)) {
            while (removedSlots < minionSlots && minion.summonity$releaseOneSlot()) {
                removedSlots++;
            }
            if (removedSlots >= minionSlots) {
                return;
            }

            final int slotCost = minion.summonity$getSlotCost();
            if (slotCost <= 0) {
                continue;
            }

            minion.m_146870_();
            removedSlots += slotCost;
            if (removedSlots >= minionSlots) {
                return;
            }
        }
    }

    /**
     * Sums raw slot costs, so zero-cost minions add nothing to the total.
     */
    public static int getUsedMinionSlots(final ServerLevel level, final Player owner) {
        return getOwnedMinions(level, owner).stream().mapToInt(SummonedMinion::summonity$getSlotCost).sum();
    }
}
