/*
 * Slime-bodied minion bound to a player by UUID. Each server-side m_8119_ call refreshes its
 * damage attribute from the owner and picks a target through getActiveTarget. It then finishes a
 * pending leap, starts a new one via launchAt, or steers via moveTowards; with no target it
 * teleports to the owner when out of range, otherwise steering to its formation point. The
 * cooldown, hop and leap fields carry state from one call to the next. Facing is computed on the
 * server and stored in FACING_YAW, which the client side only applies; owner UUID and base damage
 * persist through m_7380_ and m_7378_.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.player.SummonityPlayerData;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class SummonedSlimeEntity extends Slime implements SummonedMinion {
    // Synced so the client can mirror the server-side facing.
    private static final EntityDataAccessor<Float> FACING_YAW = SynchedEntityData.m_135353_(SummonedSlimeEntity.class, EntityDataSerializers.f_135029_);

    private static final String OWNER_UUID_TAG = "Owner";

    private UUID ownerUUID;
    /**
     * Written into the damage attribute through SummonityPlayerData on every server-side call; the
     * setter clamps it to at least 0, while m_7378_ restores the stored value as read.
     */
    private double baseDamage = 3.0D;
    /**
     * Takes priority over every automatic target in getActiveTarget, with no range check, and is
     * dropped there as soon as summonity$isValidTarget rejects it.
     */
    private LivingEntity commandedTarget;
    /**
     * Counts down by one per tickMinionBehavior call, floored at 0; a new leap may only start
     * while it is 0.
     */
    private int attackCooldown;
    /**
     * Set to 8 after each hop in moveTowards, so the slime hops at most once every 8 calls.
     */
    private int hopCooldown;
    /**
     * True from launchAt until the slime lands or leapTicks runs out; while it is set,
     * tickMinionBehavior neither launches nor steers.
     */
    private boolean leapAttack;
    private int leapTicks;

    public SummonedSlimeEntity(EntityType<? extends Slime> type, Level level) {
        super(type, level);
        this.m_7839_(1, true);
        this.attackCooldown = this.f_19796_.m_188503_(30);
    }

    /**
     * The damage value here only lasts until the first server-side m_8119_ call, which overwrites
     * the attribute from the owner's data.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.32D)
                .m_22268_(Attributes.f_22281_, 3.0D)
                .m_22268_(Attributes.f_22282_, 0.0D)
                .m_22268_(Attributes.f_22277_, 24.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_(); this.f_19804_.m_135372_(FACING_YAW, 0.0F);
    }

    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        // Uses the same predicate as the scan in getActiveTarget, so this goal and that scan agree
        // on which mobs qualify.
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Mob.class, 10, true, false, this::summonity$isValidAutoTarget));
    }

    @Override
    public void m_8119_() {
        // Must be sampled before super.m_8119_(), which can move the slime; comparing it with
        // m_20096_() afterwards is how tickMinionBehavior detects a landing in this call.
        final boolean wasAirborne = !this.m_20096_();
        super.m_8119_();

        // Client side only mirrors the synced yaw; owner lookup, targeting and movement run on the
        // server alone.
        if (this.m_9236_().m_5776_()) {
            applyFacing(this.f_19804_.m_135370_(FACING_YAW));

            return;
        }

        final Player owner = this.getOwner();
        // With no owner, or m_6084_ false, the slime calls m_146870_ and runs no minion behaviour.
        if (owner == null || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        this.tickMinionBehavior(owner, wasAirborne);
        this.summonity$updateFacing(owner);
    }

    @Override
    public boolean m_8028_() {
        return false;
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public boolean m_6779_(LivingEntity target) {
        return this.summonity$isValidTarget(target) && super.m_6779_(target);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Returns false for every source and amount without calling super.
        return false;
    }

    @Override
    public boolean m_21532_() {
        return true;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);

        // A null owner writes no key, so m_7378_ leaves ownerUUID null on reload.
        if (this.ownerUUID != null) {
            tag.m_128362_(OWNER_UUID_TAG, this.ownerUUID);
        }

        tag.m_128347_("BaseDamage", this.baseDamage);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);

        if (tag.m_128403_(OWNER_UUID_TAG)) {
            this.ownerUUID = tag.m_128342_(OWNER_UUID_TAG);
        }

        // Tags lacking BaseDamage keep the field default of 3.0.
        if (tag.m_128441_("BaseDamage")) {
            this.baseDamage = tag.m_128459_("BaseDamage");
        }
    }

    @Override
    public void setOwner(Player owner) {
        this.ownerUUID = owner.m_20148_();
    }

    @Override
    public UUID summonity$getOwnerId() {
        return this.ownerUUID;
    }

    @Override
    public void summonity$setBaseDamage(double baseDamage) {
        this.baseDamage = Math.max(0.0D, baseDamage);
    }

    @Override
    public void setCommandedTarget(LivingEntity target) {
        // An invalid target clears commandedTarget but, unlike the spider's version, leaves the
        // target last set by m_6710_ in place.
        if (summonity$isValidTarget(target)) {
            this.commandedTarget = target;
            this.m_6710_(target);
        } else {
            this.commandedTarget = null;
        }
    }

    private void tickMinionBehavior(Player owner, boolean wasAirborne) {
        final double minionRange = SummonityPlayerData.getMinionRange(owner);
        // Refreshed every call so changes to the owner's data reach the attribute at once.
        this.m_21051_(Attributes.f_22281_).m_22100_(SummonityPlayerData.getEffectiveMinionDamage(owner, this.baseDamage));
        final LivingEntity target = this.getActiveTarget(owner, minionRange);

        // Both cooldowns tick down before any branching, including during a leap.
        this.attackCooldown = Math.max(this.attackCooldown - 1, 0);
        this.hopCooldown = Math.max(this.hopCooldown - 1, 0);

        if (target != null) {
            this.m_6710_(target);

            // leapTicks starts at 20 in launchAt; if the slime has not landed by the time it
            // reaches 0, the leap ends without a hit. The return keeps a leap from being replaced
            // by a new launch or steering.
            if (this.leapAttack) {
                this.leapTicks--;

                // The leap hits when the slime touches down after being airborne.
                if (wasAirborne && this.m_20096_()) {
                    this.leapAttack = false;
                    this.leapTicks = 0;

                    // m_20280_ is compared with squared ranges elsewhere in this class, so 4.0 is
                    // a reach of 2.
                    if (this.m_20280_(target) <= 4.0D) {
                        this.summonity$hurtTarget(target);
                        ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123797_, target.m_20185_(), target.m_20227_(0.5D), target.m_20189_(), 8, 0.3, 0.2, 0.3, 0.05);
                    }
                } else if (this.leapTicks <= 0) {
                    this.leapAttack = false;
                }

                return;
            }

            // 64.0 is a squared reach of 8; the slime must be on the ground by m_20096_() to
            // launch.
            if (this.attackCooldown == 0 && this.m_20096_() && this.m_20280_(target) <= 64.0D) {
                this.launchAt(target);
                final int minimumCooldown = SummonityConfig.SERVER.slimeAttackCooldownMin.get();
                // Max is raised to min when configured lower, keeping the bound passed to
                // m_188503_ at least 1; with min 20 and max 40 the bound is 21, and with min 20
                // and max 10 it is 1. The cooldown is set even when launchAt returned early.
                final int maximumCooldown = Math.max(minimumCooldown, SummonityConfig.SERVER.slimeAttackCooldownMax.get());
                this.attackCooldown = MinionHelper.adjustAttackCooldown(owner, minimumCooldown + this.f_19796_.m_188503_(maximumCooldown - minimumCooldown + 1));
                return;
            }

            // Neither leaping nor launching, so the slime closes in on an orbit point around the
            // target.
            this.moveTowards(this.summonity$getCombatOrbitPosition(target, false), MinionHelper.adjustMovementSpeed(owner, 0.24D));
            return;
        }

        // No target: clear the mob target and any leap state.
        this.m_6710_(null);
        this.leapAttack = false;
        this.leapTicks = 0;

        // Beyond minionRange of the owner the slime is placed exactly at the owner's position
        // rather than walking.
        if (this.m_20280_(owner) > minionRange * minionRange) {
            this.m_6021_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
            return;
        }

        final Vec3 formationPosition = this.summonity$getFormationPosition(owner, 0.0D);

        if (this.m_20182_().m_82557_(formationPosition) > 0.5D) {
            this.moveTowards(formationPosition, MinionHelper.adjustMovementSpeed(owner, 0.20D));
        }
    }

    /**
     * Priority is the commanded target, then the current m_5448_ target if within minionRange of
     * the owner, then the nearest valid Mob. The search box is inflated around the slime itself,
     * while each candidate must still lie within range of the owner.
     */
    private LivingEntity getActiveTarget(Player owner, double minionRange) {
        if (summonity$isValidTarget(this.commandedTarget)) {
            return this.commandedTarget;
        }

        this.commandedTarget = null;

        if (summonity$isValidTarget(this.m_5448_()) && this.m_5448_().m_20280_(owner) <= minionRange * minionRange) {
            return this.m_5448_();
        }

        return this.m_9236_().m_6443_(
                Mob.class,
                this.m_20191_().m_82400_(minionRange),
                target -> summonity$isValidAutoTarget(target) && target.m_20280_(owner) <= minionRange * minionRange)
                .stream()
                .min(Comparator.comparingDouble(this::m_20280_))
                .orElse(null);
    }

    @Override
    public void clearFocus() {
        this.commandedTarget = null;
        this.m_6710_(null);
    }

    @Override
    public LivingEntity getCommandedTarget() {
        return this.commandedTarget;
    }

    private void launchAt(LivingEntity target) {
        final double dx = target.m_20185_() - this.m_20185_();
        final double dz = target.m_20189_() - this.m_20189_();
        // Only horizontal offsets count; with dx 3 and dz 4 this gives 5.
        final double horizontalDistance = Math.sqrt(dx * dx + dz * dz);

        // Avoids dividing by a near-zero distance; no leap starts in that case.
        if (horizontalDistance < 0.01D) {
            return;
        }

        this.leapAttack = true;
        this.leapTicks = 20;
        this.m_21573_().m_26573_();
        // Unit horizontal direction times 0.38 with 0.58 upward: for dx 3, dz 4 the velocity is
        // (0.228, 0.58, 0.304).
        this.m_20334_(dx / horizontalDistance * 0.38D, 0.58D, dz / horizontalDistance * 0.38D);
    }

    private void moveTowards(Vec3 destination, double horizontalSpeed) {
        // Close enough: navigation gets m_26573_ and no velocity is set.
        if (this.m_20182_().m_82557_(destination) < 0.25D) {
            this.m_21573_().m_26573_();
            return;
        }

        // A new path is requested only every 10th f_19797_ value or when m_26571_() is true, not
        // on every call.
        if (this.f_19797_ % 10 == 0 || this.m_21573_().m_26571_()) {
            this.m_21573_().m_26519_(destination.f_82479_, destination.f_82480_, destination.f_82481_, 1.0D);
        }

        final Path path = this.m_21573_().m_26570_();
        // Steers at the path's next node while a path exists and m_77392_() is false, otherwise
        // straight at the destination.
        final Vec3 steeringTarget = path != null && !path.m_77392_() ? path.m_77380_(this) : destination;

        final double dx = steeringTarget.f_82479_ - this.m_20185_();
        final double dz = steeringTarget.f_82481_ - this.m_20189_();
        final double horizontalDistance = Math.sqrt(dx * dx + dz * dz);

        if (horizontalDistance < 0.01D) {
            return;
        }

        // Horizontal velocity is replaced outright by unit direction times speed; vertical
        // velocity is kept.
        this.m_20334_(dx / horizontalDistance * horizontalSpeed, this.m_20184_().f_82480_, dz / horizontalDistance * horizontalSpeed);

        // Adds the 0.45 hop on top of the horizontal velocity just set.
        if (this.m_20096_() && this.hopCooldown == 0) {
            this.hopCooldown = 8;
            this.m_20334_(this.m_20184_().f_82479_, 0.45D, this.m_20184_().f_82481_);
        }
    }

    @Override
    public void summonity$faceTowards(LivingEntity target) {
        // 57.29577951308232 is 180/π, converting the atan2 angle to degrees; the 90 shift turns
        // the angle from the x axis into a yaw.
        final float desiredYaw = (float) (Math.atan2(target.m_20189_() - this.m_20189_(), target.m_20185_() - this.m_20185_()) * 57.29577951308232) - 90.0F;
        final float currentYaw = this.f_19804_.m_135370_(FACING_YAW);
        final float yawDelta = Mth.m_14177_(desiredYaw - currentYaw);
        // Turning is capped at 12 degrees per call: from 0 toward a desired 90, the next yaw is
        // 12.
        final float nextYaw = currentYaw + Mth.m_14036_(yawDelta, -12.0F, 12.0F);
        // Stored in the synced value so the client-side branch of m_8119_ applies the same yaw.
        this.f_19804_.m_135381_(FACING_YAW, nextYaw);
        this.applyFacing(nextYaw);
    }

    private void applyFacing(float yaw) {
        this.m_146922_(yaw);
        this.m_5618_(yaw);
        this.m_5616_(yaw);
    }
}
