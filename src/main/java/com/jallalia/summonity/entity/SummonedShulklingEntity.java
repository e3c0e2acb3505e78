/*
 * Drives an owner-bound ranged minion on the server, and its GeckoLib attack animation and
 * keyframe sounds on the client. Each server update checks the owner and refreshes damage from the
 * owner's stats. It then either finishes a pending windup, or picks a target through findTarget,
 * moves through moveTowards and starts a new attack. An attack stores the target's UUID and runs
 * an 8-tick windup during which the minion stands still. It ends with fireBullet spawning a bullet
 * at the point getLocatorPosition computes. Remaining animation ticks are mirrored into synced
 * entity data so isAttackAnimating can be read on either side, and the windup state is saved with
 * the entity.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.player.SummonityPlayerData;
import com.jallalia.summonity.registry.ModEntities;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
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
import net.minecraftforge.registries.ForgeRegistries;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.keyframe.event.SoundKeyframeEvent;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * GeoEntity requires registerControllers and getAnimatableInstanceCache, both defined at the end
 * of the class.
 */
public final class SummonedShulklingEntity extends PathfinderMob implements SummonedMinion, GeoEntity {
    private static final String OWNER_TAG = "Owner";
    private static final String DAMAGE_TAG = "BaseDamage";
    private static final int ATTACK_WINDUP_TICKS = 8;
    private static final int ATTACK_ANIMATION_TICKS = 12;
    private static final String CLAP_LOCATOR = "locator";
    /**
     * The locator, pivot and rotation are in model units, 16 per block, which is why
     * getLocatorPosition divides by 16; the rotation is built once, applied in X, Y, Z order.
     */
    private static final Vector3f CLAP_LOCATOR_POSITION = new Vector3f(-3.0F, 2.0F, 0.0F);
    private static final Vector3f RIGHT_ARM_PIVOT = new Vector3f(-2.0F, 8.5F, 0.0F);
    private static final Quaternionf CLAP_ARM_ROTATION = new Quaternionf().rotateXYZ(
            (float) Math.toRadians(-84.0018D),
            (float) Math.toRadians(-13.9696D),
            (float) Math.toRadians(-3.9338D));
    private static final RawAnimation ATTACK_ANIMATION =
            RawAnimation.begin().thenPlay("attack");
    /**
     * Synced copy of attackAnimationTicks: the server writes it and isAttackAnimating reads it,
     * which is how client instances learn that an attack is playing.
     */
    private static final EntityDataAccessor<Integer> ATTACK_TICKS =
            SynchedEntityData.m_135353_(SummonedShulklingEntity.class, EntityDataSerializers.f_135028_);

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    private UUID ownerUUID;
    private LivingEntity commandedTarget;
    private double baseDamage = 6.0D;
    /**
     * Starts at 12 plus a random offset; it is not saved, so a reloaded minion draws a fresh value
     * from this initializer.
     */
    private int attackCooldown = 12 + this.f_19796_.m_188503_(12);
    private int attackWindup;
    private int attackAnimationTicks;
    /**
     * Kept as a UUID and re-resolved on each windup tick through getAttackTarget, which lets a
     * pending attack be saved and reloaded.
     */
    private UUID attackTargetUUID;

    public SummonedShulklingEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_274367_(1.0F);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.34D)
                .m_22268_(Attributes.f_22281_, 6.0D)
                .m_22268_(Attributes.f_22277_, 32.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // ATTACK_TICKS must be defined here with its default of 0 before any tick or load writes
        // it.
        this.f_19804_.m_135372_(ATTACK_TICKS, 0);
    }

    @Override
    protected void m_8099_() {
        // No vanilla goals: owner/command flow owns behaviour.
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Everything below runs only on the server side; client instances stop after super.
        if (this.m_9236_().m_5776_()) {
            return;
        }

        Player owner = this.getOwner();
        // A missing or dead owner removes the minion at once.
        if (owner == null || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        this.tickMinion(owner);
        this.summonity$updateFacing(owner);
    }

    /**
     * Each call lowers the cooldown and the animation ticks by one, so the tick constants count
     * calls of this method. While a windup is pending, the method returns early, so no new target,
     * movement or attack starts until the windup ends; if the target has died or left range by
     * then, the shot is skipped.
     */
    private void tickMinion(Player owner) {
        double range = SummonityPlayerData.getMinionRange(owner);
        // The damage attribute is rewritten every call from the owner's current stats, so
        // baseDamage is only the input and owner changes apply without resummoning.
        this.m_21051_(Attributes.f_22281_).m_22100_(SummonityPlayerData.getEffectiveMinionDamage(owner, this.baseDamage));
        this.attackCooldown = Math.max(0, this.attackCooldown - 1);
        if (this.attackAnimationTicks > 0) {
            this.attackAnimationTicks--;
            // Pushing the new count keeps isAttackAnimating in step, dropping to false on both
            // sides when it reaches 0.
            this.f_19804_.m_135381_(ATTACK_TICKS, this.attackAnimationTicks);
        }

        // Hold still during the windup, then fire from the locator once it ends.
        if (this.attackWindup > 0) {
            this.m_21573_().m_26573_();
            LivingEntity pendingTarget = this.getAttackTarget();
            if (summonity$isValidTarget(pendingTarget)) this.m_6710_(pendingTarget);
            this.attackWindup--;
            // The range check here measures the target from the minion, as when the windup began.
            if (this.attackWindup == 0 && summonity$isValidTarget(pendingTarget)
                    && this.m_20280_(pendingTarget) <= range * range
                    && this.m_142582_(pendingTarget)) {
                this.fireBullet(pendingTarget);
            }
            return;
        }

        // Commanded target first, then the current target, then the nearest hostile around the owner.
        LivingEntity target = this.findTarget(owner, range);
        this.m_6710_(target);
        if (target == null) {
            // With no target and the owner farther than range, for example more than 256 squared
            // for range 16, the minion teleports onto the owner's position instead of pathing.
            if (this.m_20280_(owner) > range * range) {
                this.m_21573_().m_26573_();
                this.m_6021_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
                return;
            }
            // Idle minions walk to their formation slot at speed 0.3.
            this.moveTowards(this.summonity$getFormationPosition(owner, 0.0D), owner, 0.3D);
            return;
        }

        double distanceSquared = this.m_20280_(target);
        // Close in until within 7 blocks of the target, then hold position.
        if (distanceSquared > 49.0D) this.moveTowards(target.m_20182_(), owner, 0.34D);
        else this.m_21573_().m_26573_();
        // Starting an attack measures range from the minion, and so does the shot at the end of
        // the windup.
        if (this.attackCooldown == 0 && distanceSquared <= range * range && this.m_142582_(target)) {
            this.attackTargetUUID = target.m_20148_();
            this.attackWindup = ATTACK_WINDUP_TICKS;
            this.attackAnimationTicks = ATTACK_ANIMATION_TICKS;
            this.f_19804_.m_135381_(ATTACK_TICKS, ATTACK_ANIMATION_TICKS);
            // Both names must match the controller and triggerable animation registered in
            // registerControllers.
            this.triggerAnim("combat", "attack");
            this.attackCooldown = MinionHelper.adjustAttackCooldown(owner,
                    SummonityConfig.SERVER.shulklingAttackCooldown.get());
        }
    }

    /**
     * A commanded target is returned without any range check, and a stale one is cleared so later
     * calls fall through. The current target is kept only while it is within range of the owner,
     * not of the minion. Otherwise the search box is the owner's bounds grown by range on every
     * side, which is a cube, and the candidate nearest the minion wins.
     */
    private LivingEntity findTarget(Player owner, double range) {
        double rangeSquared = range * range;
        if (summonity$isValidTarget(this.commandedTarget)) return this.commandedTarget;
        if (this.commandedTarget != null) this.commandedTarget = null;
        LivingEntity current = this.m_5448_();
        if (summonity$isValidTarget(current) && current.m_20280_(owner) <= rangeSquared) return current;
        return this.m_9236_().m_6443_(Mob.class, owner.m_20191_().m_82400_(range),
                        candidate -> summonity$isValidAutoTarget(candidate))
                .stream()
                .min(Comparator.comparingDouble(this::m_20280_))
                .orElse(null);
    }

    /**
     * The distance check is squared, so 0.35 means about 0.59 blocks. A new path is requested only
     * when the age is a multiple of 8 or m_26571_ is true, not on every call. The speed is divided
     * by the movement attribute, floored at 0.01 to avoid dividing by zero, so it becomes a
     * multiplier of that attribute: for example 0.3 / 0.34 gives about 0.88.
     */
    private void moveTowards(Vec3 destination, Player owner, double speed) {
        if (this.m_20182_().m_82557_(destination) < 0.35D) {
            this.m_21573_().m_26573_();
            return;
        }
        if (this.f_19797_ % 8 == 0 || this.m_21573_().m_26571_()) {
            double movement = Math.max(0.01D, this.m_21133_(Attributes.f_22279_));
            this.m_21573_().m_26519_(destination.f_82479_, destination.f_82480_, destination.f_82481_,
                    MinionHelper.adjustMovementSpeed(owner, speed) / movement);
        }
    }

    /**
     * The bullet takes this minion as its source and the given target, starts at the clap locator,
     * and is followed by a sound at the minion with a randomized pitch from 1.1 upward.
     */
    private void fireBullet(LivingEntity target) {
        Vec3 origin = this.getLocatorPosition(CLAP_LOCATOR);
        ShulklingBulletEntity bullet = new ShulklingBulletEntity(ModEntities.SHULKLING_BULLET.get(), this.m_9236_(), this, target);
        bullet.m_6034_(origin.f_82479_, origin.f_82480_, origin.f_82481_);
        this.m_9236_().m_7967_(bullet);
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12417_, SoundSource.NEUTRAL,
                0.8F, 1.1F + this.f_19796_.m_188501_() * 0.15F);
    }

    private Vec3 getLocatorPosition(String locator) {
        // Any other locator name falls back to the mid-height point of the entity.
        if (!CLAP_LOCATOR.equals(locator)) return this.m_20182_().m_82520_(0.0D, this.m_20206_() * 0.5D, 0.0D);

        // Apply the attack pose's right-arm rotation to the locator so the bullet spawns at the
        // clapping point rather than in front of the whole entity.
        Vector3f modelPosition = new Vector3f(CLAP_LOCATOR_POSITION).sub(RIGHT_ARM_PIVOT);
        CLAP_ARM_ROTATION.transform(modelPosition);
        modelPosition.add(RIGHT_ARM_PIVOT).div(16.0F);
        // forward comes from the m_6080_ yaw with zero pitch, and right is forward turned a
        // quarter turn about the vertical axis. Model x is laid along right, y straight up and z
        // along forward.
        Vec3 forward = Vec3.m_82498_(0.0F, this.m_6080_()).m_82541_();
        Vec3 right = forward.m_82524_(1.5707964F);
        return this.m_20182_()
                .m_82549_(right.m_82490_(modelPosition.x))
                .m_82520_(0.0D, modelPosition.y, 0.0D)
                .m_82549_(forward.m_82490_(modelPosition.z));
    }

    /**
     * Returning STOP means the combat controller plays nothing on its own; only the triggered
     * attack animation runs.
     */
    private PlayState idleAnimation(AnimationState<SummonedShulklingEntity> state) {
        return PlayState.STOP;
    }

    private void handleSoundKeyframe(SoundKeyframeEvent<SummonedShulklingEntity> event) {
        // Keyframe sounds play only on the client; the server ignores them.
        if (!this.m_9236_().m_5776_()) return;
        // Resolve the keyframe's sound id through the registry and ignore unknown ids.
        ResourceLocation soundId = ResourceLocation.m_135820_(event.getKeyframeData().getSound());
        SoundEvent sound = soundId == null ? null : ForgeRegistries.SOUND_EVENTS.getValue(soundId);
        if (sound != null) this.m_9236_().m_7785_(this.m_20185_(),
                this.m_20186_() + this.m_20206_() * 0.5D, this.m_20189_(),
                sound, SoundSource.NEUTRAL, 0.8F, 1.0F, false);
    }

    /**
     * Returns null on the client, when no attack is pending, or when the UUID no longer resolves
     * to a living entity in this level.
     */
    private LivingEntity getAttackTarget() {
        if (this.attackTargetUUID != null && this.m_9236_() instanceof ServerLevel serverLevel) {
            Entity target = serverLevel.m_8791_(this.attackTargetUUID);
            return target instanceof LivingEntity living ? living : null;
        }
        return null;
    }

    /**
     * Reads the synced counter, so it also works on client instances, where tickMinion never runs.
     */
    public boolean isAttackAnimating() { return this.f_19804_.m_135370_(ATTACK_TICKS) > 0; }

    @Override public void setOwner(Player owner) { this.ownerUUID = owner.m_20148_(); }
    @Override public UUID summonity$getOwnerId() { return this.ownerUUID; }
    /**
     * Negative damage is clamped to 0.
     */
    @Override public void summonity$setBaseDamage(double damage) { this.baseDamage = Math.max(0.0D, damage); }
    @Override public void setCommandedTarget(LivingEntity target) {
        // An invalid target clears both the command and the current target.
        this.commandedTarget = summonity$isValidTarget(target) ? target : null;
        this.m_6710_(this.commandedTarget);
    }
    @Override public LivingEntity getCommandedTarget() { return this.commandedTarget; }
    @Override public void clearFocus() { this.commandedTarget = null; this.m_6710_(null); }
    /**
     * These overrides ignore their arguments: the damage handler returns false for every source
     * and amount, and the rest return fixed values or do nothing.
     */
    @Override public boolean m_6469_(DamageSource source, float amount) { return false; }
    @Override public boolean m_6094_() { return false; }
    @Override public boolean m_7337_(Entity other) { return false; }
    @Override protected void m_7324_(Entity other) {}
    @Override public void m_7334_(Entity other) {}
    @Override public boolean m_6785_(double distance) { return false; }
    @Override public boolean m_8028_() { return false; }
    @Override public boolean m_21532_() { return true; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The owner and the attack target are written only when set, while base damage is always
        // written.
        if (this.ownerUUID != null) tag.m_128362_(OWNER_TAG, this.ownerUUID);
        tag.m_128347_(DAMAGE_TAG, this.baseDamage);
        tag.m_128405_("AttackWindup", this.attackWindup);
        tag.m_128405_("AttackAnimationTicks", this.attackAnimationTicks);
        if (this.attackTargetUUID != null) tag.m_128362_("AttackTarget", this.attackTargetUUID);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_(OWNER_TAG)) this.ownerUUID = tag.m_128342_(OWNER_TAG);
        if (tag.m_128441_(DAMAGE_TAG)) this.baseDamage = tag.m_128459_(DAMAGE_TAG);
        // Missing windup keys read as 0, so a tag without them leaves no attack pending.
        this.attackWindup = tag.m_128451_("AttackWindup");
        this.attackAnimationTicks = tag.m_128451_("AttackAnimationTicks");
        // Copying into the synced value makes isAttackAnimating match right after loading.
        this.f_19804_.m_135381_(ATTACK_TICKS, this.attackAnimationTicks);
        if (tag.m_128403_("AttackTarget")) this.attackTargetUUID = tag.m_128342_("AttackTarget");
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The transition length is 0. The names "combat" and "attack" are what tickMinion
        // triggers, and the sound handler receives the animation's sound keyframes.
        controllers.add(new AnimationController<>(this, "combat", 0, this::idleAnimation)
                .triggerableAnim("attack", ATTACK_ANIMATION)
                .setSoundKeyframeHandler(this::handleSoundKeyframe));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.animationCache; }
}
