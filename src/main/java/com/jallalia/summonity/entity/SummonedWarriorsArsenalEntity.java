/*
 * Drives one sword of a group that orbits its owner in a half-circle, dashes at a target and flies
 * back. The server-side update in m_8119_ runs tickMinionBehavior, which either snaps the sword
 * into formation, flies it home, runs an attack pass through tickAttackPass, or picks a target
 * with findTarget and keeps orbiting. Its results are copied into the synced values that
 * isDashing, isReturningToOrbit and the getClient methods read. Swords of one group share
 * groupUUID; the index 0 sword alone carries the slot cost and removes its siblings when it goes.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.player.SummonityPlayerData;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class SummonedWarriorsArsenalEntity extends PathfinderMob implements SummonedMinion {
    private static final String OWNER_UUID_TAG = "Owner";

    private static final String GROUP_UUID_TAG = "ArsenalGroup";
    private static final String SWORD_INDEX_TAG = "SwordIndex";
    private static final String BASE_DAMAGE_TAG = "BaseDamage";

    /**
     * Indices are wrapped with floorMod, so 10 becomes 1 and -1 becomes 8; with index times PI/8
     * in the formation, indices 0 to 8 span exactly a half circle.
     */
    public static final int SWORD_COUNT = 9;
    /**
     * The launch delay is index times this, so sword 0 leaves at once and sword 8 waits 32 passes.
     */
    public static final int SWORD_DELAY_TICKS = 4;

    /**
     * Limits a dash only at targets that were not commanded; a commanded target is chased until
     * hit or invalid.
     */
    private static final int MAX_DASH_TICKS = 35;

    private static final EntityDataAccessor<Integer> SWORD_INDEX =
            SynchedEntityData.m_135353_(SummonedWarriorsArsenalEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Written from the returning and attackTarget fields on each update so the getters below can
     * read them.
     */
    private static final EntityDataAccessor<Boolean> DASHING =
            SynchedEntityData.m_135353_(SummonedWarriorsArsenalEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> RETURNING_TO_ORBIT =
            SynchedEntityData.m_135353_(SummonedWarriorsArsenalEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Both target values use -1 for no target; the getClient methods return null for any negative
     * value.
     */
    private static final EntityDataAccessor<Integer> TARGET_ID =
            SynchedEntityData.m_135353_(SummonedWarriorsArsenalEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> FOCUS_TARGET_ID =
            SynchedEntityData.m_135353_(SummonedWarriorsArsenalEntity.class, EntityDataSerializers.f_135028_);

    private UUID ownerUUID;

    private UUID groupUUID;

    /**
     * The commanded target comes from setCommandedTarget and takes priority in findTarget;
     * attackTarget is the one the current pass is flying at.
     */
    private LivingEntity commandedTarget;
    private LivingEntity attackTarget;
    private double baseDamage = 10.0D;

    /**
     * Counts down by one per behaviour pass; a new pass can only start at zero.
     */
    private int attackCooldown;

    /**
     * Passes this sword still orbits before its dash starts.
     */
    private int launchDelay;

    private int dashTicks;
    /**
     * Starts true so a new sword first flies into its formation slot before doing anything else.
     */
    private boolean returning = true;
    /**
     * Set only by beginReturn, so only a return after an attack starts the cooldown on arrival and
     * shows as returning to orbit.
     */
    private boolean startCooldownOnArrival;

    public SummonedWarriorsArsenalEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_20242_(true);
        this.f_19794_ = true;
        this.f_19811_ = true;
    }

    public static AttributeSupplier.Builder createAttributes() {
        AttributeSupplier.Builder builder = Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.5D)
                .m_22268_(Attributes.f_22281_, 10.0D)
                .m_22268_(Attributes.f_22282_, 0.0D)
                .m_22268_(Attributes.f_22277_, 32.0D);

        return builder;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(SWORD_INDEX, 0);
        this.f_19804_.m_135372_(DASHING, false);
        this.f_19804_.m_135372_(RETURNING_TO_ORBIT, false);
        this.f_19804_.m_135372_(TARGET_ID, -1);
        this.f_19804_.m_135372_(FOCUS_TARGET_ID, -1);
    }

    @Override
    protected void m_8099_() {
    }

    /**
     * The index is wrapped into 0 to 8 and negative damage is clamped to 0. Setting returning
     * makes the first pass fly to the slot instead of attacking.
     */
    public void initializeArsenalSword(Player owner, UUID arsenalGroup, int swordIndex, double damage) {
        this.setOwner(owner);
        this.groupUUID = arsenalGroup;
        this.f_19804_.m_135381_(SWORD_INDEX, Math.floorMod(swordIndex, SWORD_COUNT));
        this.baseDamage = Math.max(0.0D, damage);
        this.attackCooldown = 0;
        this.returning = true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Repeats the constructor's settings on every update.
        this.m_20242_(true);
        this.f_19794_ = true;

        if (this.m_9236_().m_5776_()) {
            return;
        }

        Player owner = getOwner();
        // With no owner, or m_6084_ false for it, the sword removes itself before any behaviour
        // runs.
        if (owner == null || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        tickMinionBehavior(owner);
        this.m_146922_(owner.m_146908_());
        this.m_146926_(owner.m_146909_());
        // Dashing means a target is set, the stagger delay has run out and the sword is not
        // returning. TARGET_ID is derived from it, so attackTarget is never null when its id is
        // read.
        this.f_19804_.m_135381_(DASHING, attackTarget != null && launchDelay <= 0 && !returning);
        this.f_19804_.m_135381_(RETURNING_TO_ORBIT, returning && startCooldownOnArrival);
        this.f_19804_.m_135381_(TARGET_ID, this.f_19804_.m_135370_(DASHING) ? attackTarget.m_19879_() : -1);
        this.f_19804_.m_135381_(FOCUS_TARGET_ID, summonity$isValidTarget(commandedTarget) ? commandedTarget.m_19879_() : -1);
    }

    private void tickMinionBehavior(Player owner) {
        double minionRange = SummonityPlayerData.getMinionRange(owner);
        AttributeInstance attackDamage = this.m_21051_(Attributes.f_22281_);
        // Damage is recomputed on each pass from baseDamage and the owner's data, so changes to
        // either apply on the next pass.
        attackDamage.m_22100_(SummonityPlayerData.getEffectiveMinionDamage(owner, this.baseDamage));

        this.attackCooldown = Math.max(0, this.attackCooldown - 1);

        Vec3 formationPosition = getFormationPosition(owner);

        // Too far from the owner without a commanded target: snap back into formation
        if (!summonity$hasCommandedTarget() && this.m_20280_(owner) > minionRange * minionRange) {
            this.m_6021_(formationPosition.f_82479_, formationPosition.f_82480_, formationPosition.f_82481_);
            // Unlike beginReturn, this also starts the full cooldown at once and stops the sword
            // dead.
            resetAttackCycle();
            return;
        }

        // While returning the sword neither attacks nor searches; it switches back to orbiting
        // only once m_82557_ to its slot is at most 0.2.
        if (returning) {
            flyTowards(formationPosition, MinionHelper.adjustMovementSpeed(owner, 1.15D), 0.48D);
            if (this.m_20182_().m_82557_(formationPosition) <= 0.2D) {
                returning = false;
                attackTarget = null;
                dashTicks = 0;
                if (startCooldownOnArrival) {
                    // The cooldown starts on arrival, not at the hit, so the return flight is not
                    // counted against it.
                    this.attackCooldown = MinionHelper.adjustAttackCooldown(owner, SummonityConfig.SERVER.warriorsArsenal.cooldownTicks.get());
                    startCooldownOnArrival = false;
                }
                followOrbit(owner);
            }
            return;
        }

        if (attackTarget != null) {
            tickAttackPass(owner, formationPosition, minionRange);
            return;
        }

        LivingEntity target = findTarget(owner, minionRange);
        this.m_6710_(target);

        // A target is still set through m_6710_ during cooldown, but the pass only starts when the
        // cooldown is zero.
        if (target != null && this.attackCooldown == 0) {
            this.attackTarget = target;
            // Swords launch one after another, staggered by their index
            this.launchDelay = getSwordIndex() * SWORD_DELAY_TICKS;
            this.dashTicks = 0;
        }

        followOrbit(owner);
    }

    private void tickAttackPass(Player owner, Vec3 formationPosition, double minionRange) {
        // An invalid target ends the pass, as does an uncommanded one that has moved farther than
        // minionRange from the owner.
        if (!summonity$isValidTarget(attackTarget)
                || (!summonity$isCommandedTarget(attackTarget) && attackTarget.m_20280_(owner) > minionRange * minionRange)) {
            beginReturn(owner);
            return;
        }

        // Waiting swords keep tracking the orbit, so the group leaves one by one from moving
        // slots.
        if (launchDelay > 0) {
            launchDelay--;
            followOrbit(owner);
            return;
        }

        dashTicks++;
        Vec3 targetPosition = attackTarget.m_20191_().m_82399_();
        flyTowards(targetPosition, MinionHelper.adjustMovementSpeed(owner, 1.65D), 0.78D);

        // A hit is counted when this sword's box, grown by 0.45, overlaps the target's box; one
        // hit ends the pass.
        if (this.m_20191_().m_82400_(0.45D).m_82381_(attackTarget.m_20191_())) {
            summonity$hurtTarget(attackTarget);
            this.m_5496_(SoundEvents.f_12317_, 0.55F, 1.2F + this.f_19796_.m_188501_() * 0.35F);
            beginReturn(owner);
        } else if (!summonity$isCommandedTarget(attackTarget) && dashTicks >= MAX_DASH_TICKS) {
            beginReturn(owner);
        }
    }

    /**
     * Order is: a valid commanded target, then the current target if it is still within range of
     * the owner, then the auto-target mob nearest the owner. The search box is a cube around the
     * owner, so the distance filter trims its corners to a sphere.
     */
    private LivingEntity findTarget(Player owner, double minionRange) {
        double rangeSquared = minionRange * minionRange;

        if (summonity$isValidTarget(commandedTarget)) {
            return commandedTarget;
        }
        // A commanded target that is no longer valid is dropped here, so later passes fall back to
        // automatic targets.
        commandedTarget = null;

        LivingEntity current = this.m_5448_();
        if (summonity$isValidTarget(current) && current.m_20280_(owner) <= rangeSquared) {
            return current;
        }

        AABB searchBox = owner.m_20191_().m_82400_(minionRange);
        return this.m_9236_().m_6443_(Mob.class, searchBox, target ->
                        summonity$isValidAutoTarget(target)
                                && target.m_20280_(owner) <= rangeSquared)
                .stream()
                .min(Comparator.comparingDouble(owner::m_20280_))
                .orElse(null);
    }

    private Vec3 getFormationPosition(Player owner) {
        return getFormationPosition(owner, this.m_9236_().m_46467_());
    }

    /**
     * For index 0 the angle is PI, so the sword sits 2 blocks to the owner's left at height 1.3;
     * index 4 gives PI/2, centred at height 3.3; index 8 gives 0, 2 blocks right at 1.3. Every
     * slot is pulled 0.35 behind the owner.
     */
    private Vec3 getFormationPosition(Player owner, long gameTime) {
        int index = getSwordIndex();
        double yaw = Math.toRadians(owner.m_146908_());
        Vec3 forward = new Vec3(-Math.sin(yaw), 0.0D, Math.cos(yaw));
        Vec3 right = new Vec3(Math.cos(yaw), 0.0D, Math.sin(yaw));
        // Spread the swords over a half circle slightly behind the owner
        double arcAngle = Math.PI - (index * Math.PI / 8.0D);
        double sideOffset = Math.cos(arcAngle) * 2.0D;
        double heightOffset = 1.3D + Math.sin(arcAngle) * 2.0D;
        // Shared by all swords at the same game time, so the whole arc bobs together by up to
        // 0.05.
        double bob = Math.sin(gameTime * 0.06D) * 0.05D;

        return owner.m_20182_()
                .m_82549_(right.m_82490_(sideOffset))
                .m_82549_(forward.m_82490_(-0.35D))
                .m_82520_(0.0D, heightOffset + bob, 0.0D);
    }

    /**
     * Velocity is set to the gap to the next pass's slot plus the owner's own motion, so the sword
     * lands on its slot without lagging a moving owner.
     */
    private void followOrbit(Player owner) {
        Vec3 nextPosition = getFormationPosition(owner, this.m_9236_().m_46467_() + 1L)
                .m_82549_(owner.m_20184_());
        this.m_20256_(nextPosition.m_82546_(this.m_20182_()));
    }

    /**
     * The new velocity blends the old one with the desired one by the steering weight; at 0.48,
     * 52% of the old velocity is kept. When m_82556_ of the gap is below 0.01 the sword only slows
     * by 0.65 to avoid jitter.
     */
    private void flyTowards(Vec3 destination, double speed, double steering) {
        Vec3 direction = destination.m_82546_(this.m_20182_());
        if (direction.m_82556_() < 0.01D) {
            this.m_20256_(this.m_20184_().m_82490_(0.65D));
            return;
        }

        Vec3 desiredVelocity = direction.m_82541_().m_82490_(speed);
        this.m_20256_(this.m_20184_().m_82490_(1.0D - steering).m_82549_(desiredVelocity.m_82490_(steering)));
    }

    /**
     * Clears the pass and leaves the cooldown at zero; startCooldownOnArrival makes the return
     * branch apply it at the slot.
     */
    private void beginReturn(Player owner) {
        this.returning = true;
        this.attackTarget = null;
        this.launchDelay = 0;
        this.dashTicks = 0;
        this.attackCooldown = 0;
        this.startCooldownOnArrival = true;
        this.m_6710_(null);
    }

    /**
     * Used after a snap back and after loading; it starts the full cooldown right away, using the
     * config value unadjusted when there is no owner.
     */
    private void resetAttackCycle() {
        returning = true;
        attackTarget = null;
        launchDelay = 0;
        dashTicks = 0;
        startCooldownOnArrival = false;
        Player owner = getOwner();
        this.attackCooldown = owner == null
                ? SummonityConfig.SERVER.warriorsArsenal.cooldownTicks.get()
                : MinionHelper.adjustAttackCooldown(owner, SummonityConfig.SERVER.warriorsArsenal.cooldownTicks.get());
        this.m_6710_(null);
        this.m_20256_(Vec3.f_82478_);
    }

    public int getSwordIndex() {
        return this.f_19804_.m_135370_(SWORD_INDEX);
    }

    public boolean isDashing() {
        return this.f_19804_.m_135370_(DASHING);
    }

    public boolean isReturningToOrbit() {
        return this.f_19804_.m_135370_(RETURNING_TO_ORBIT);
    }

    public Entity getClientAttackTarget() {
        int targetId = this.f_19804_.m_135370_(TARGET_ID);
        return targetId < 0 ? null : this.m_9236_().m_6815_(targetId);
    }

    public Entity getClientFocusTarget() {
        int targetId = this.f_19804_.m_135370_(FOCUS_TARGET_ID);
        return targetId < 0 ? null : this.m_9236_().m_6815_(targetId);
    }

    @Override
    public int summonity$getSlotCost() {
        // Only sword index 0 reports a cost; every other sword reports 0.
        return getSwordIndex() == 0 ? 5 : 0;
    }

    @Override
    public boolean summonity$usesFormation() {
        return false;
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
    public void summonity$setBaseDamage(double damage) {
        this.baseDamage = Math.max(0.0D, damage);
    }

    @Override
    public void setCommandedTarget(LivingEntity target) {
        this.commandedTarget = summonity$isValidTarget(target) ? target : null;
    }

    @Override
    public LivingEntity getCommandedTarget() {
        return commandedTarget;
    }

    @Override
    public void clearFocus() {
        this.commandedTarget = null;
    }

    @Override
    public void m_142687_(RemovalReason reason) {
        // The first sword of a group takes the other swords of its group with it
        if (!this.m_9236_().m_5776_() && (reason == RemovalReason.DISCARDED || reason == RemovalReason.KILLED)
                && getSwordIndex() == 0 && groupUUID != null
                && this.m_9236_() instanceof ServerLevel serverLevel) {
            for (SummonedWarriorsArsenalEntity sword : serverLevel.m_6443_(
                    SummonedWarriorsArsenalEntity.class,
                    this.m_20191_().m_82400_(128.0D),
                    candidate -> candidate != this && groupUUID.equals(candidate.groupUUID))) {
                sword.m_146870_();
            }
        }
        super.m_142687_(reason);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public boolean m_142535_(float distance, float damageMultiplier, DamageSource source) {
        return false;
    }

    public boolean m_6785_(double distanceToClosestPlayer) {
        return false;
    }

    public boolean m_8028_() {
        return false;
    }

    public boolean m_21532_() {
        return true;
    }

    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_7337_(Entity entity) {
        return false;
    }

    protected void m_7324_(Entity entity) {
    }

    public void m_7334_(Entity entity) {
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Owner and group ids are written only when set; index and damage are always written.
        if (ownerUUID != null) {
            tag.m_128362_(OWNER_UUID_TAG, ownerUUID);
        }
        if (groupUUID != null) {
            tag.m_128362_(GROUP_UUID_TAG, groupUUID);
        }
        tag.m_128405_(SWORD_INDEX_TAG, getSwordIndex());
        tag.m_128347_(BASE_DAMAGE_TAG, baseDamage);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_(OWNER_UUID_TAG)) {
            ownerUUID = tag.m_128342_(OWNER_UUID_TAG);
        }
        if (tag.m_128403_(GROUP_UUID_TAG)) {
            groupUUID = tag.m_128342_(GROUP_UUID_TAG);
        }
        // The stored index is wrapped again so a bad value still maps into 0 to 8.
        this.f_19804_.m_135381_(SWORD_INDEX, Math.floorMod(tag.m_128451_(SWORD_INDEX_TAG), SWORD_COUNT));
        // Without a stored damage the sword keeps its default of 10.
        if (tag.m_128441_(BASE_DAMAGE_TAG)) {
            baseDamage = tag.m_128459_(BASE_DAMAGE_TAG);
        }
        // A loaded sword starts over: no pass in progress, flying to its slot, with a full
        // cooldown.
        resetAttackCycle();
    }
}
