/*
 * Defines the contract shared by summoned minions: owner lookup, commanded targets, targeting
 * checks, facing, orbit positions and damage dealing. Implementations supply only owner storage,
 * base damage and focus handling; the defaults build on those. getOwner resolves the owner only on
 * the server, and returns null if the owner is offline or in a different level. Most targeting
 * checks go through getOwner, so ownerless minions fall back to simpler rules and skip the owner's
 * damage modifiers and hit hooks. hurtTarget is the shared damage path, and hurtTargetsAlongLine
 * reuses it for line attacks.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.event.ConductiveBatteryEvents;
import com.jallalia.summonity.event.EmberLocketEvents;
import com.jallalia.summonity.event.FuelRodEvents;
import com.jallalia.summonity.event.PrismaticLanternEvents;
import com.jallalia.summonity.event.SpectralWhistleEvents;
import com.jallalia.summonity.event.SummonerMaskEvents;
import com.jallalia.summonity.event.WheelOfArcanaEvents;
import com.jallalia.summonity.item.GildedScarabItem;
import com.jallalia.summonity.player.SummonityPlayerData;
import com.jallalia.summonity.registry.ModDamageTypes;

import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public interface SummonedMinion {
    void setOwner(Player owner);

    UUID summonity$getOwnerId();

    default Player getOwner() {
        // On the client, or for a non-entity implementer, there is no owner, so client-side
        // callers always get null.
        if (this instanceof Entity entity && entity.m_9236_() instanceof ServerLevel serverLevel) {
            UUID ownerId = this.summonity$getOwnerId();
            if (ownerId == null) {
                return null;
            }

            Player owner = serverLevel.m_7654_().m_6846_().m_11259_(ownerId);
            // An owner in another level is treated as absent, so the minion never acts on a player
            // in a different level.
            return owner != null && owner.m_9236_() == entity.m_9236_() ? owner : null;
        }

        return null;
    }

    void summonity$setBaseDamage(double baseDamage);

    void setCommandedTarget(LivingEntity target);

    LivingEntity getCommandedTarget();

    void clearFocus();

    /**
     * Declared so code holding a minion through this interface can discard it; implementing
     * entities already provide this method.
     */
    void m_146870_();

    default int summonity$getSlotCost() {
        return 1;
    }

    default boolean summonity$releaseOneSlot() {
        return false;
    }

    default boolean summonity$usesFormation() {
        // By default any minion that costs a slot takes part in the formation; a cost of 0 opts it
        // out.
        return this.summonity$getSlotCost() > 0;
    }

    default boolean summonity$usesCircleFormation() {
        return false;
    }

    default Vec3 summonity$getFormationPosition(Player owner, double yOffset) {
        return MinionHelper.getFormationPosition(owner, this, yOffset);
    }

    default boolean summonity$isValidTarget(LivingEntity target) {
        Player owner = this.getOwner();
        if (owner != null) {
            return MinionHelper.isValidTarget(owner, target);
        }

        // Without an owner, only living Mobs that are not themselves minions count, so minions
        // never attack each other.
        return target instanceof Mob && target.m_6084_() && !(target instanceof SummonedMinion);
    }

    default boolean summonity$isCommandedTarget(LivingEntity target) {
        LivingEntity commandedTarget = this.getCommandedTarget();
        // Uses identity, not equality, and still requires the commanded target to be valid.
        return target != null && target == commandedTarget
                && this.summonity$isValidTarget(commandedTarget);
    }

    default boolean summonity$hasCommandedTarget() {
        return this.summonity$isValidTarget(this.getCommandedTarget());
    }

    default void summonity$updateFlyingFacing(Player owner) {
        LivingEntity facingTarget = this.getCommandedTarget();
        // A dead or missing commanded target falls back to the mob's current target.
        if ((facingTarget == null || !facingTarget.m_6084_()) && this instanceof Mob mob) {
            facingTarget = mob.m_5448_();
        }

        if (facingTarget != null && facingTarget.m_6084_()) {
            this.summonity$faceTowards(facingTarget);
        } else if (this instanceof Mob mob) {
            float yaw = owner.m_146908_();
            float pitch = owner.m_146909_();
            // Setting both the current and the previous rotations to the owner's means the turn is
            // not blended from the previous tick's angles.
            mob.m_146922_(yaw);
            mob.f_19859_ = yaw;
            mob.m_5616_(yaw);
            mob.f_20886_ = yaw;
            mob.m_5618_(yaw);
            mob.f_20884_ = yaw;
            mob.m_146926_(pitch);
            mob.f_19860_ = pitch;
        }
    }

    default void summonity$updateFacing(Player owner) {
        LivingEntity facingTarget = this.getCommandedTarget();
        if ((facingTarget == null || !facingTarget.m_6084_()) && this instanceof Mob mob) {
            facingTarget = mob.m_5448_();
        }

        if (facingTarget != null && facingTarget.m_6084_()) {
            this.summonity$faceTowards(facingTarget);
        } else {
            this.summonity$faceMovement();
        }
    }

    default boolean summonity$isValidAutoTarget(LivingEntity target) {
        Player owner = this.getOwner();
        // Auto-targeting requires an Enemy that is also a valid target within half the minion
        // range. With range 20, the limit is 10 blocks, compared as 100 squared.
        if (owner == null || !(target instanceof Enemy) || !this.summonity$isValidTarget(target)) {
            return false;
        }

        double autoTargetRange = SummonityPlayerData.getMinionRange(owner) * 0.5D;
        return target.m_20280_(owner) <= autoTargetRange * autoTargetRange;
    }

    default void summonity$faceTowards(LivingEntity target) {
        if (this instanceof Mob mob) {
            Vec3 direction = target.m_146892_().m_82546_(mob.m_146892_());
            // A squared distance under 1.0E-4, or 0.01 blocks, is too short for a stable angle, so
            // the current facing is kept.
            if (direction.m_82556_() < 1.0E-4D) {
                return;
            }

            double horizontalDistance = Math.sqrt(
                    direction.f_82479_ * direction.f_82479_
                            + direction.f_82481_ * direction.f_82481_);
            // 57.2957… converts radians to degrees. atan2(z, x) measures from the +X axis, and the
            // 90° shift gives the game's yaw convention. Pitch is negated because looking up is a
            // negative pitch.
            float yaw = (float) (Math.atan2(direction.f_82481_, direction.f_82479_) * 57.29577951308232) - 90.0F;
            float pitch = (float) -(Math.atan2(direction.f_82480_, horizontalDistance) * 57.29577951308232);
            mob.m_146922_(yaw);
            mob.m_5618_(yaw);
            mob.m_5616_(yaw);
            mob.m_146926_(pitch);
        }
    }

    default void summonity$faceMovement() {
        if (this instanceof Mob mob) {
            Vec3 movement = mob.m_20184_().m_82542_(1.0D, 0.0D, 1.0D);
            // Horizontal speed below 0.05 blocks per tick (0.0025 squared) keeps the current
            // facing, so an almost still mob does not spin.
            if (movement.m_82556_() < 0.0025D) {
                return;
            }

            float yaw = (float) (Math.atan2(movement.f_82481_, movement.f_82479_) * 57.29577951308232) - 90.0F;
            mob.m_146922_(yaw);
            mob.m_5618_(yaw);
            mob.m_5616_(yaw);
            mob.m_146926_(0.0F);
        }
    }

    default Vec3 summonity$getCombatOrbitPosition(LivingEntity target, boolean flying) {
        return this.summonity$getCombatOrbitPosition(target, flying, 1.25D, 1.95D);
    }

    default Vec3 summonity$getCombatOrbitPosition(LivingEntity target,
            boolean flying,
            double minimumRadius,
            double maximumRadius) {
        if (this instanceof Mob mob) {
            // Per-minion phase, speed and radius derived from the UUID so orbits differ
            long variant = mob.m_20148_().getLeastSignificantBits();
            // Values from 0 to 6282, divided by 1000, spread the phase over about one full turn of
            // 2π radians.
            double phaseOffset = Math.floorMod(variant, 6283L) / 1000.0D;
            // Speed ranges from 0.035 to 0.059 radians per tick. Example: if the floorMod results
            // are 3141, 10 and 500, the phase is 3.141, the speed 0.045, and the base radius 1.25
            // + 0.7 × 0.5005 ≈ 1.60 with the default radii.
            double speed = 0.035D + Math.floorMod(variant >> 12, 25L) / 1000.0D;
            double time = mob.m_9236_().m_46467_();
            double angle = phaseOffset + time * speed;
            double radiusVariant = Math.floorMod(variant >> 24, 1000L) / 999.0D;
            double baseRadius = minimumRadius + (maximumRadius - minimumRadius) * radiusVariant;
            // The radius wobbles by ±0.18 blocks around its base. Flying minions also bob ±0.75
            // blocks around a point 0.35 above the target's eyes, while ground minions stay at the
            // target's feet height.
            double radius = baseRadius + Math.sin(time * 0.045D + phaseOffset) * 0.18D;
            double y = flying
                    ? target.m_20188_() + 0.35D + Math.sin(time * 0.090D + phaseOffset) * 0.75D
                    : target.m_20186_();

            return new Vec3(
                    target.m_20185_() + Math.cos(angle) * radius,
                    y,
                    target.m_20189_() + Math.sin(angle) * radius);
        }

        // An implementer that is not a Mob simply heads to the target's position.
        return target.m_20182_();
    }

    default boolean summonity$hurtTarget(LivingEntity target) {
        if (!(this instanceof Mob mob) || !(mob.m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        if (!mob.m_6084_() || !this.summonity$isValidTarget(target)) {
            return false;
        }

        Player owner = this.getOwner();
        // Damage starts from the attack attribute and, with an owner, passes through the arcana,
        // locket and critical-hit modifiers in that order. A result of 0 or less cancels the hit
        // before any damage source is built.
        float damage = (float) mob.m_21133_(Attributes.f_22281_);
        if (owner != null) {
            damage = WheelOfArcanaEvents.modifyMinionDamage(owner, target, damage);
            damage = EmberLocketEvents.modifyMinionDamage(owner, target, damage);
            damage = GildedScarabItem.tryCriticalHit(level, owner, target, damage);
        }
        if (damage <= 0.0F) {
            return false;
        }

        DamageSource damageSource;
        // Ownerless hits use a plain mob attack; owned hits use the minion damage type with the
        // owner as the attacker.
        if (owner == null) {
            damageSource = mob.m_269291_().m_269333_(mob);
        } else {
            Holder.Reference<DamageType> damageType = level.m_9598_()
                    .m_175515_(Registries.f_268580_)
                    .m_246971_(ModDamageTypes.MINION_ATTACK);
            damageSource = new DamageSource(damageType, mob, owner);
        }

        // Bypass invulnerability frames for this hit, then restore them
        int previousInvulnerableTime = target.f_19802_;
        boolean hurt;
        try {
            // The try/finally puts the target's original timer back even if hurt throws.
            target.f_19802_ = 0;
            hurt = target.m_6469_(damageSource, damage);
        } finally {
            target.f_19802_ = previousInvulnerableTime;
        }

        // The owner's item hooks run only after damage actually landed and only when there is an
        // owner.
        if (hurt && owner != null) {
            GildedScarabItem.knockBackTarget(owner, mob, target);
            ConductiveBatteryEvents.recordMinionHit(level, target, owner, damageSource, damage);
            FuelRodEvents.recordMinionHit(level, target, owner);
            EmberLocketEvents.recordMinionHit(level, target, owner, damageSource, damage);
            SummonerMaskEvents.recordMinionHit(level, target, owner, damageSource, damage);
            WheelOfArcanaEvents.recordMinionHit(level, target, owner, damageSource, damage);
            SpectralWhistleEvents.recordMinionHit(level, target, owner, this, damage);
            PrismaticLanternEvents.recordMinionHit(level, target, owner);
        }

        return hurt;
    }

    default int summonity$hurtTargetsAlongLine(Vec3 start, Vec3 end, double radius) {
        if (!(this instanceof Mob mob) || !(mob.m_9236_() instanceof ServerLevel level)) {
            return 0;
        }

        // The box spanning both endpoints, inflated by radius, is a coarse pass. Each candidate's
        // hitbox is then inflated by the same radius and counts as hit only if it contains start
        // or the segment start→end crosses it.
        AABB searchArea = new AABB(start, end).m_82400_(radius);
        int hits = 0;
        for (LivingEntity target : level.m_6443_(
                LivingEntity.class,
                searchArea,
                this::summonity$isValidTarget)) {
            AABB hitbox = target.m_20191_().m_82400_(radius);
            if (!hitbox.m_82390_(start) && hitbox.m_82371_(start, end).isEmpty()) {
                continue;
            }

            if (this.summonity$hurtTarget(target)) {
                hits++;
            }
        }

        // Counts only targets that hurtTarget actually damaged, not every target the line touched.
        return hits;
    }
}
