/*
 * Drives a summoned flying minion that repeats one cycle: it hovers at its owner's formation slot,
 * picks a target, makes a single dash at it, then flies back to the slot and waits out a cooldown.
 * Once an owner is resolved, m_8119_ calls tickMinionBehavior and then updateFacing on each call.
 * The fields returning, attackTarget, attackTicks and attackCooldown carry the cycle's state from
 * one call to the next. Movement goes through flyTowards, which blends the current velocity toward
 * a goal instead of replacing it. Yaw and pitch are written to two synced entries so the branch
 * taken when m_5776_ is true can replay them, and the bat is kept on a shared scoreboard team
 * while it exists.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.player.SummonityPlayerData;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.Team;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SummonedSanguineBatEntity extends PathfinderMob implements SummonedMinion, GeoEntity {
    private static final String OWNER_UUID_TAG = "Owner";
    private static final String BASE_DAMAGE_TAG = "BaseDamage";
    /**
     * Limits an uncommanded dash: once attackTicks passes 45, on the 46th call of tickAttackPass,
     * the pass is dropped and beginReturn runs.
     */
    private static final int MAX_ATTACK_TICKS = 45;
    private static final String GLOW_TEAM_NAME = "summonity_bats";
    /**
     * Holds the last yaw computed by faceDirection; when m_5776_ is true, m_8119_ reads it back
     * instead of working it out again.
     */
    private static final EntityDataAccessor<Float> FACING_YAW = SynchedEntityData.m_135353_(
            SummonedSanguineBatEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> FACING_PITCH = SynchedEntityData.m_135353_(
            SummonedSanguineBatEntity.class, EntityDataSerializers.f_135029_);

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    private UUID ownerUUID;
    /**
     * Checked first in findTarget, ahead of every automatic pick, and it is not held to the
     * 45-call limit or to range during a dash.
     */
    private LivingEntity commandedTarget;
    /**
     * Non-null only while a dash is running; tickAttackPass runs whenever it is set.
     */
    private LivingEntity attackTarget;
    /**
     * Can outlive attackTarget, so the bat keeps facing its prey while it flies back.
     */
    private LivingEntity facingTarget;
    /**
     * Unscaled damage; tickMinionBehavior turns it into the attribute value through
     * getEffectiveMinionDamage on every call, so the 7.0 default in createAttributes is
     * overwritten.
     */
    private double baseDamage = 7.0;
    private int attackCooldown;
    private int attackTicks;
    /**
     * Starts true, so a new bat must reach its slot before it can attack.
     */
    private boolean returning = true;

    public SummonedSanguineBatEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        this.attackCooldown = this.f_19796_.m_188503_(8);
        this.m_20242_(true);
        this.f_19794_ = true;
        this.m_146915_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.5)
                .m_22268_(Attributes.f_22281_, 7.0)
                .m_22268_(Attributes.f_22282_, 0.0)
                .m_22268_(Attributes.f_22277_, 32.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(FACING_YAW, 0.0F);
        this.f_19804_.m_135372_(FACING_PITCH, 0.0F);
    }

    /**
     * Left empty because all movement comes from tickMinionBehavior.
     */
    @Override
    protected void m_8099_() {
    }

    @Override
    public boolean summonity$usesCircleFormation() {
        return true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Set again on every call, so the values set in the constructor are restored each time.
        this.m_20242_(true);
        this.f_19794_ = true;

        if (this.m_9236_().m_5776_()) {
            this.applyFacing(
                    this.f_19804_.m_135370_(FACING_YAW),
                    this.f_19804_.m_135370_(FACING_PITCH)
            );
            return;
        }

        this.ensureRedGlowTeam();

        Player owner = this.getOwner();
        // A missing owner, or one for which m_6084_ is false, leads to m_146870_, and no behavior
        // runs.
        if (owner == null || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        this.tickMinionBehavior(owner);
        this.updateFacing(owner);
    }

    private void tickMinionBehavior(Player owner) {
        double minionRange = SummonityPlayerData.getMinionRange(owner);
        double rangeSquared = minionRange * minionRange;
        // Set on every call, so changes to the owner's stats or to baseDamage take effect on the
        // next pass.
        this.m_21051_(Attributes.f_22281_).m_22100_(
                SummonityPlayerData.getEffectiveMinionDamage(owner, this.baseDamage)
        );
        this.attackCooldown = Math.max(0, this.attackCooldown - 1);

        Vec3 formationPosition = this.getFormationPosition(owner);

        // Leash: with no commanded target and the bat beyond minionRange from the owner (squared,
        // so a range of 16 compares against 256), it is placed straight at its slot and the cycle
        // restarts with a full cooldown.
        if (!this.summonity$hasCommandedTarget() && this.m_20280_(owner) > rangeSquared) {
            this.m_6021_(formationPosition.f_82479_, formationPosition.f_82480_, formationPosition.f_82481_);
            this.resetAttackCycle();
            return;
        }

        // Return phase: fast, sharply steered flight (speed 0.9, steering 0.42) until the bat is
        // within 0.6 blocks, because 0.36 is compared with the squared distance.
        if (this.returning) {
            this.flyTowards(formationPosition, MinionHelper.adjustMovementSpeed(owner, 0.9), 0.42);
            if (this.m_20182_().m_82557_(formationPosition) <= 0.36) {
                this.returning = false;
                this.attackTarget = null;
                this.facingTarget = null;
                this.attackTicks = 0;
                // Cutting velocity to 35% on arrival damps overshoot, so the bat settles at the
                // slot.
                this.m_20256_(this.m_20184_().m_82490_(0.35));
            }
            return;
        }

        if (this.attackTarget != null) {
            this.tickAttackPass(owner, minionRange);
            return;
        }

        LivingEntity target = this.findTarget(owner, minionRange);
        // The pick is passed to m_6710_ even while the cooldown blocks a dash, which lets
        // findTarget's current-target branch return it again on a later call.
        this.m_6710_(target);
        if (target != null && this.attackCooldown == 0) {
            this.attackTarget = target;
            this.facingTarget = target;
            this.attackTicks = 0;
            return;
        }

        // Idle drift: slow speed and soft steering keep the bat near its bobbing slot until the
        // cooldown reaches zero.
        this.flyTowards(formationPosition, MinionHelper.adjustMovementSpeed(owner, 0.38), 0.25);
    }

    /**
     * Runs one call of a dash. Any target is dropped once it is invalid; an uncommanded one is
     * also dropped beyond minionRange from the owner or after 45 calls. Every dash ends in
     * beginReturn, whether it hits or gives up.
     */
    private void tickAttackPass(Player owner, double minionRange) {
        this.attackTicks++;
        boolean commandedAttack = this.summonity$isCommandedTarget(this.attackTarget);
        if (!this.summonity$isValidTarget(this.attackTarget)
                || (!commandedAttack
                && (this.attackTarget.m_20280_(owner) > minionRange * minionRange || this.attackTicks > MAX_ATTACK_TICKS))) {
            this.beginReturn();
            return;
        }

        Vec3 targetPosition = this.attackTarget.m_20191_().m_82399_();
        this.flyTowards(targetPosition, MinionHelper.adjustMovementSpeed(owner, 1.35), 0.72);

        // Contact test: the bat's box is widened by 0.3 and must overlap the target's box. Only
        // one hit lands per dash because beginReturn clears attackTarget.
        if (this.m_20191_().m_82400_(0.3).m_82381_(this.attackTarget.m_20191_())) {
            this.summonity$hurtTarget(this.attackTarget);
            this.m_5496_(SoundEvents.f_11733_, 0.55F, 1.25F + this.f_19796_.m_188501_() * 0.2F);
            this.beginReturn();
        }
    }

    /**
     * Order of choice: a commanded target that is still valid; then the current m_5448_ target if
     * it is within range of the owner; then the nearest qualifying Mob. A commanded target that
     * has become invalid is cleared here, and null means nothing qualifies.
     */
    private LivingEntity findTarget(Player owner, double minionRange) {
        double rangeSquared = minionRange * minionRange;
        if (this.summonity$isValidTarget(this.commandedTarget)) {
            return this.commandedTarget;
        }

        this.commandedTarget = null;
        LivingEntity current = this.m_5448_();
        if (this.summonity$isValidTarget(current) && current.m_20280_(owner) <= rangeSquared) {
            return current;
        }

        // The box around the owner is a coarse filter, and the squared-distance predicate trims it
        // to a sphere. Candidates are ranked by owner::m_20280_, the same measure that is checked
        // against rangeSquared.
        return this.m_9236_().m_6443_(
                        Mob.class,
                        owner.m_20191_().m_82400_(minionRange),
                        target -> this.summonity$isValidAutoTarget(target) && target.m_20280_(owner) <= rangeSquared
                ).stream()
                .min(Comparator.comparingDouble(owner::m_20280_))
                .orElse(null);
    }

    private Vec3 getFormationPosition(Player owner) {
        // Passes 2.1 plus a sine bob of at most ±0.12; mixing m_19879_ times 5 into the phase puts
        // bats out of step with each other. At phase 0 the argument is exactly 2.1.
        double bob = Math.sin((this.f_19797_ + this.m_19879_() * 5) * 0.11) * 0.12;
        return this.summonity$getFormationPosition(owner, 2.1 + bob);
    }

    /**
     * New velocity = old × (1 − steering) + unit direction × speed × steering; with steering 0.42,
     * 58% of the old velocity is kept on each call.
     */
    private void flyTowards(Vec3 destination, double speed, double steering) {
        Vec3 direction = destination.m_82546_(this.m_20182_());
        // Within 0.1 of the goal (0.01 squared) the velocity is only cut to 65%, which avoids
        // normalizing a near-zero vector.
        if (direction.m_82556_() < 0.01) {
            this.m_20256_(this.m_20184_().m_82490_(0.65));
            return;
        }

        Vec3 desiredVelocity = direction.m_82541_().m_82490_(speed);
        this.m_20256_(this.m_20184_().m_82490_(1.0 - steering).m_82549_(desiredVelocity.m_82490_(steering)));
    }

    /**
     * Ends a dash and arms the configured cooldown, scaled by MinionHelper when an owner exists.
     */
    private void beginReturn() {
        this.returning = true;
        this.attackTarget = null;
        this.attackTicks = 0;
        Player owner = this.getOwner();
        this.attackCooldown = owner == null
                ? SummonityConfig.SERVER.sanguineBatAttackCooldown.get()
                : MinionHelper.adjustAttackCooldown(owner, SummonityConfig.SERVER.sanguineBatAttackCooldown.get());
        this.m_6710_(null);
    }

    /**
     * Same as beginReturn, but velocity is also zeroed; the leash placement and m_7378_ use it.
     */
    private void resetAttackCycle() {
        this.returning = true;
        this.attackTarget = null;
        this.attackTicks = 0;
        Player owner = this.getOwner();
        this.attackCooldown = owner == null
                ? SummonityConfig.SERVER.sanguineBatAttackCooldown.get()
                : MinionHelper.adjustAttackCooldown(owner, SummonityConfig.SERVER.sanguineBatAttackCooldown.get());
        this.m_6710_(null);
        this.m_20256_(Vec3.f_82478_);
    }

    /**
     * Facing order: a valid attackTarget; then a still-valid facingTarget; then the owner's
     * m_20154_ while parked; then the bat's own velocity while returning; and last, the vector
     * toward owner.m_146892_.
     */
    private void updateFacing(Player owner) {
        if (this.summonity$isValidTarget(this.attackTarget)) {
            this.facingTarget = this.attackTarget;
        }

        if (this.summonity$isValidTarget(this.facingTarget)) {
            this.faceDirection(this.facingTarget.m_20191_().m_82399_().m_82546_(this.m_20182_()));
            return;
        }

        this.facingTarget = null;
        if (!this.returning) {
            this.faceDirection(owner.m_20154_());
            return;
        }

        Vec3 movement = this.m_20184_();
        // A threshold of 0.001 on squared speed (about 0.03 per call) stops tiny leftover motion
        // from swinging the yaw.
        if (movement.m_82556_() >= 0.001) {
            this.faceDirection(movement);
        } else {
            this.faceDirection(owner.m_146892_().m_82546_(this.m_20182_()));
        }
    }

    /**
     * yaw = atan2(z, x) in degrees − 90, pitch = −atan2(y, horizontal). For example, (0, 0, 1)
     * gives 90 − 90 = yaw 0, and a straight-up vector gives pitch −90. Near-zero vectors are
     * ignored, so the previous facing stays.
     */
    private void faceDirection(Vec3 direction) {
        if (direction.m_82556_() < 0.0001) {
            return;
        }

        double horizontalDistance = Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);
        float yaw = (float) (Math.atan2(direction.f_82481_, direction.f_82479_) * (180.0 / Math.PI)) - 90.0F;
        float pitch = (float) -(Math.atan2(direction.f_82480_, horizontalDistance) * (180.0 / Math.PI));

        // Writing to the synced entries is what lets the m_5776_ branch of m_8119_ show the same
        // facing.
        this.f_19804_.m_135381_(FACING_YAW, yaw);
        this.f_19804_.m_135381_(FACING_PITCH, pitch);
        this.applyFacing(yaw, pitch);
    }

    /**
     * Puts yaw into every setter and field listed here and pitch into two of them, so all of them
     * agree after each call.
     */
    private void applyFacing(float yaw, float pitch) {
        this.m_146922_(yaw);
        this.m_5618_(yaw);
        this.m_5616_(yaw);
        this.m_146926_(pitch);
        this.f_19859_ = yaw;
        this.f_20884_ = yaw;
        this.f_20886_ = yaw;
        this.f_19860_ = pitch;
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
        // Negative input is clamped to 0.
        this.baseDamage = Math.max(0.0, baseDamage);
    }

    @Override
    public void setCommandedTarget(LivingEntity target) {
        // An invalid target clears the command rather than being stored.
        this.commandedTarget = summonity$isValidTarget(target) ? target : null;
        if (this.commandedTarget != null) {
            this.facingTarget = this.commandedTarget;
        }
        // The cooldown is zeroed only when no dash is running; a running dash finishes first, and
        // the bat still has to reach its slot before it dashes.
        if (this.commandedTarget != null && this.attackTarget == null) {
            this.attackCooldown = 0;
        }
    }

    @Override
    public LivingEntity getCommandedTarget() {
        return this.commandedTarget;
    }

    /**
     * Drops only the command; a running dash and facingTarget go on until tickAttackPass or
     * updateFacing drop them.
     */
    @Override
    public void clearFocus() {
        this.commandedTarget = null;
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
    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    @Override
    public boolean m_8028_() {
        return false;
    }

    @Override
    public boolean m_21532_() {
        return true;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_7337_(Entity other) {
        return false;
    }

    @Override
    protected void m_7324_(Entity other) {
    }

    @Override
    public void m_7334_(Entity other) {
    }

    // Keeps the bat on a red, non-colliding team so its glow outline shows red.
    private void ensureRedGlowTeam() {
        Scoreboard scoreboard = this.m_9236_().m_6188_();
        PlayerTeam team = scoreboard.m_83489_(GLOW_TEAM_NAME);
        // Created on first use; later calls reuse it, so its color and collision rule are set once
        // per scoreboard.
        if (team == null) {
            team = scoreboard.m_83492_(GLOW_TEAM_NAME);
            team.m_83351_(ChatFormatting.RED);
            team.m_83344_(Team.CollisionRule.NEVER);
        }
        // Checking first means the bat joins the team only when it is not already on it.
        if (this.m_5647_() != team) {
            scoreboard.m_6546_(this.m_6302_(), team);
        }
        this.m_146915_(true);
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Runs only when m_5776_ is false, and takes the bat off the team only if it is still on
        // it, so the scoreboard keeps no entry for a removed bat.
        if (!this.m_9236_().m_5776_()) {
            Scoreboard scoreboard = this.m_9236_().m_6188_();
            PlayerTeam team = scoreboard.m_83489_(GLOW_TEAM_NAME);
            if (team != null && this.m_5647_() == team) {
                scoreboard.m_6519_(this.m_6302_(), team);
            }
        }
        super.m_142687_(reason);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (this.ownerUUID != null) {
            tag.m_128362_(OWNER_UUID_TAG, this.ownerUUID);
        }
        // baseDamage is always written and the owner only when set; m_7378_ mirrors this by
        // checking whether each tag is present.
        tag.m_128347_(BASE_DAMAGE_TAG, this.baseDamage);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_(OWNER_UUID_TAG)) {
            this.ownerUUID = tag.m_128342_(OWNER_UUID_TAG);
        }
        if (tag.m_128441_(BASE_DAMAGE_TAG)) {
            this.baseDamage = tag.m_128459_(BASE_DAMAGE_TAG);
        }
        // Attack state and targets are not saved, so a loaded bat always starts returning, with a
        // full cooldown and zero velocity.
        this.resetAttackCycle();
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }
}
