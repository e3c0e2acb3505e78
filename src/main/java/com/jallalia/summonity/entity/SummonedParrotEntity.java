/*
 * Implements a summoned parrot that acts only while its owner, found again each tick from a stored
 * UUID, is present and passes m_6084_; otherwise it discards itself. On each tick where
 * m_9236_().m_5776_() is false, tickMinionBehavior picks a target and either flies back to a
 * formation slot near the owner or circles the target and dashes through it. The dash spans
 * several ticks, so dashTicks, dashHit and dashEnd carry its state between calls, and
 * attackCooldown counts down between dashes. The owner UUID and base damage are saved to and read
 * back from the entity tag.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.player.SummonityPlayerData;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Parrot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class SummonedParrotEntity extends Parrot implements SummonedMinion {
    private static final String OWNER_UUID_TAG = "Owner";

    private UUID ownerUUID;
    private double baseDamage = 4.0;
    private LivingEntity commandedTarget;
    /**
     * Starting delay before the first dash: 20 plus f_19796_.m_188503_(40). It is decremented once
     * per tick and never drops below zero.
     */
    private int attackCooldown = 20 + f_19796_.m_188503_(40);
    private int dashTicks;
    private boolean dashHit;
    private Vec3 dashEnd;

    public SummonedParrotEntity(EntityType<? extends Parrot> type, Level level) {
        super(type, level);
        m_28464_(Variant.m_262398_(f_19796_.m_188503_(Variant.values().length)));
        m_20242_(true);
    }

    public static AttributeSupplier.Builder m_29438_() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.35)
                .m_22268_(Attributes.f_22281_, 3.0)
                .m_22268_(Attributes.f_22282_, 0.0)
                .m_22268_(Attributes.f_22277_, 24.0);
    }

    @Override
    protected void m_8099_() {
        // No vanilla goals; behaviour is driven by tickMinionBehavior.
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Reapplied on every tick, in addition to the constructor call.
        m_20242_(true);
        if (m_9236_().m_5776_()) {
            return;
        }

        Player owner = getOwner();
        if (owner == null || !owner.m_6084_()) {
            m_146870_();
            return;
        }

        tickMinionBehavior(owner);
        summonity$updateFlyingFacing(owner);
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public boolean m_8028_() {
        return false;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean m_142535_(float distance, float damageMultiplier, DamageSource source) {
        return false;
    }

    @Override
    public boolean m_29443_() {
        return true;
    }

    @Override
    public boolean m_21532_() {
        return true;
    }

    @Override
    public void m_7380_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7380_(tag);
        if (ownerUUID != null) {
            tag.m_128362_(OWNER_UUID_TAG, ownerUUID);
        }
        tag.m_128347_("BaseDamage", baseDamage);
    }

    @Override
    public void m_7378_(net.minecraft.nbt.CompoundTag tag) {
        super.m_7378_(tag);
        // When a key is missing, the field keeps its current value, so an old tag leaves
        // baseDamage at its 4.0 default.
        if (tag.m_128403_(OWNER_UUID_TAG)) {
            ownerUUID = tag.m_128342_(OWNER_UUID_TAG);
        }
        if (tag.m_128441_("BaseDamage")) {
            this.baseDamage = tag.m_128459_("BaseDamage");
        }
    }

    @Override
    public boolean summonity$usesCircleFormation() {
        return true;
    }

    @Override
    public void setOwner(Player owner) {
        this.ownerUUID = owner.m_20148_();
    }

    @Override
    public UUID summonity$getOwnerId() {
        return ownerUUID;
    }

    @Override
    public Player getOwner() {
        return SummonedMinion.super.getOwner();
    }

    @Override
    public void summonity$setBaseDamage(double baseDamage) {
        // Negative values are clamped to 0.0.
        this.baseDamage = Math.max(0.0, baseDamage);
    }

    @Override
    public void setCommandedTarget(LivingEntity target) {
        if (summonity$isValidTarget(target)) {
            this.commandedTarget = target;
            m_6710_(target);
        } else {
            this.commandedTarget = null;
        }
    }

    @Override
    public LivingEntity getCommandedTarget() {
        return commandedTarget;
    }

    @Override
    public void clearFocus() {
        this.commandedTarget = null;
        m_6710_(null);
    }

    private void tickMinionBehavior(Player owner) {
        double range = SummonityPlayerData.getMinionRange(owner);
        // The damage attribute is recomputed from baseDamage on every tick, so changes to the
        // owner's data take effect without resummoning.
        m_21051_(Attributes.f_22281_).m_22100_(SummonityPlayerData.getEffectiveMinionDamage(owner, baseDamage));
        attackCooldown = Math.max(0, attackCooldown - 1);

        LivingEntity target = getActiveTarget(owner, range);
        if (target == null) {
            m_6710_(null);
            dashEnd = null;
            // With no target and the owner beyond range (checked by comparing against range
            // squared), the parrot stops navigation and is placed 1.5 above the owner instead of
            // flying back.
            if (m_20280_(owner) > range * range) {
                m_21573_().m_26573_();
                m_6021_(owner.m_20185_(), owner.m_20186_() + 1.5, owner.m_20189_());
                return;
            }
            flyTowards(summonity$getFormationPosition(owner, 3.0), MinionHelper.adjustMovementSpeed(owner, 0.26));
            return;
        }

        m_6710_(target);
        // While a dash is running, the ordinary orbit and approach steps are skipped, and the
        // velocity set in dashThrough carries the parrot. At most one hit is dealt per dash
        // because of dashHit.
        if (dashTicks > 0) {
            dashTicks--;
            if (!dashHit && m_20280_(target) <= 4.0) {
                summonity$hurtTarget(target);
                dashHit = true;
            }
            // The dash ends when its tick budget runs out, when dashEnd is missing, or when the
            // parrot is within the 0.64 measure of dashEnd. The next cooldown is then drawn: with
            // min 20 and max 40, the argument is 21. Because max is raised to at least min, that
            // argument is always at least 1.
            if (dashTicks == 0 || dashEnd == null || m_20238_(dashEnd) <= 0.64) {
                dashTicks = 0;
                dashEnd = null;
                m_20256_(Vec3.f_82478_);
                int min = SummonityConfig.SERVER.parrotAttackCooldownMin.get();
                int max = Math.max(min, SummonityConfig.SERVER.parrotAttackCooldownMax.get());
                attackCooldown = MinionHelper.adjustAttackCooldown(owner, min + f_19796_.m_188503_(max - min + 1));
            }
            return;
        }

        Vec3 orbitPosition = summonity$getCombatOrbitPosition(target, true, 3.5, 4.5);
        // A new dash starts only when the cooldown has reached 0 and the parrot is close to its
        // orbit point (within 2.25).
        if (attackCooldown == 0 && m_20182_().m_82557_(orbitPosition) <= 2.25) {
            dashThrough(target);
            return;
        }

        flyTowards(orbitPosition, MinionHelper.adjustMovementSpeed(owner, 0.28));
    }

    private LivingEntity getActiveTarget(Player owner, double range) {
        // The commanded target comes first, then the current m_5448_ target while it stays in
        // range of the owner, then the nearest valid Mob. Candidates are searched in a box around
        // the parrot but filtered by their distance from the owner.
        if (summonity$isValidTarget(commandedTarget)) {
            return commandedTarget;
        }
        commandedTarget = null;
        if (summonity$isValidTarget(m_5448_()) && m_5448_().m_20280_(owner) <= range * range) {
            return m_5448_();
        }
        return m_9236_().m_6443_(Mob.class, m_20191_().m_82400_(range), target ->
                        summonity$isValidAutoTarget(target) && target.m_20280_(owner) <= range * range)
                .stream()
                .min(Comparator.comparingDouble(this::m_20280_))
                .orElse(null);
    }

    private void flyTowards(Vec3 destination, double speed) {
        Vec3 steeringDestination = getFlightSteeringDestination(destination);
        Vec3 delta = steeringDestination.m_82546_(m_20182_());
        // Near the destination, the velocity is damped by a factor of 0.6 rather than steered.
        if (delta.m_82556_() < 0.04) {
            m_20256_(m_20184_().m_82490_(0.6));
            return;
        }
        Vec3 desired = delta.m_82541_().m_82490_(speed);
        // Blends 65% of the old velocity with 35% of the desired one. Starting from rest at speed
        // 0.28, the first tick gives 0.098 toward the destination.
        m_20256_(m_20184_().m_82490_(0.65).m_82549_(desired.m_82490_(0.35)));
    }

    private Vec3 getFlightSteeringDestination(Vec3 destination) {
        Vec3 start = m_146892_();
        HitResult obstruction = m_9236_().m_45547_(new ClipContext(start, destination,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        // When the straight line is blocked, the parrot aims 2.5 above the hit point so it climbs
        // over the obstacle.
        if (obstruction.m_6662_() == HitResult.Type.BLOCK) {
            return obstruction.m_82450_().m_82520_(0.0, 2.5, 0.0);
        }
        return destination;
    }

    private void dashThrough(LivingEntity target) {
        Vec3 direction = target.m_146892_().m_82546_(m_146892_());
        // When the two eye positions nearly coincide, the parrot's own m_20154_ direction is used
        // so that normalising does not fail.
        if (direction.m_82556_() < 0.01) {
            direction = m_20154_();
        }
        direction = direction.m_82541_();
        // The dash aims 2 blocks past the target so that the parrot passes through it.
        dashEnd = target.m_146892_().m_82549_(direction.m_82490_(2.0));
        Player owner = getOwner();
        double dashSpeed = owner == null ? 1.6 : MinionHelper.adjustMovementSpeed(owner, 1.6);
        m_21573_().m_26573_();
        m_20256_(direction.m_82490_(dashSpeed));
        // Tick budget for the dash: at a distance of 6 and speed 1.6, ceil(3.75) + 1 = 5. At a
        // distance of 2, ceil(1.25) + 1 = 3, which is raised to the floor of 4.
        dashTicks = Math.max(4, (int) Math.ceil(m_20182_().m_82554_(dashEnd) / dashSpeed) + 1);
        dashHit = false;
        m_5496_(SoundEvents.f_12191_, 0.7F, 1.25F + f_19796_.m_188501_() * 0.2F);
    }

    @Override
    public LivingEntity m_269323_() {
        return getOwner();
    }
}
