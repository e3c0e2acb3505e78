/*
 * A flying imp minion built directly on PathfinderMob and carrying a GeckoLib animation cache. It
 * registers no goals; all targeting and flight happen in tickMinionBehavior. Each m_8119_ call
 * re-applies m_20242_(true) after the parent update and, when the level's m_5776_ check is false,
 * either discards the imp for a missing or failed owner or runs its behavior. With no target it
 * steers toward a formation point 2.5 above the owner, or teleports above the owner when out of
 * range. With a target it steers toward an orbit point and fires an ImpFireballEntity once the
 * cooldown, range and m_142582_ checks all pass. Motion is smoothed by blending velocities, and a
 * block raycast lifts the steering point over obstacles.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.player.SummonityPlayerData;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SummonedImpEntity extends PathfinderMob implements SummonedMinion, GeoEntity {
    private static final String OWNER_UUID_TAG = "Owner";
    private static final String BASE_DAMAGE_TAG = "BaseDamage";

    /**
     * Created once with the entity and returned by getAnimatableInstanceCache; registerControllers
     * adds no controllers to it.
     */
    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);

    private UUID ownerUUID;
    private LivingEntity commandedTarget;
    private double baseDamage = 8.0;
    /**
     * Starts at 20 plus a draw from m_188503_(30), so the first shot differs between imps.
     */
    private int attackCooldown = 20 + this.f_19796_.m_188503_(30);

    public SummonedImpEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        this.m_20242_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.35D)
                .m_22268_(Attributes.f_22281_, 8.0D)
                .m_22268_(Attributes.f_22277_, 24.0D);
    }

    @Override
    protected void m_8099_() {
        // Flight and targeting are handled manually in the minion tick.
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Runs before the m_5776_ return, so it is applied on both sides every call.
        this.m_20242_(true);

        if (this.m_9236_().m_5776_()) {
            return;
        }

        Player owner = this.getOwner();
        if (owner == null || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }

        this.tickMinionBehavior(owner);
        this.summonity$updateFlyingFacing(owner);
    }

    private void tickMinionBehavior(Player owner) {
        double minionRange = SummonityPlayerData.getMinionRange(owner);
        // The f_22281_ attribute is recomputed from baseDamage on every call, as in the gnome.
        this.m_21051_(Attributes.f_22281_).m_22100_(SummonityPlayerData.getEffectiveMinionDamage(owner, this.baseDamage));
        this.attackCooldown = Math.max(0, this.attackCooldown - 1);

        LivingEntity target = this.getActiveTarget(owner, minionRange);
        if (target == null) {
            this.m_6710_(null);
            if (this.m_20280_(owner) > minionRange * minionRange) {
                this.m_6021_(owner.m_20185_(), owner.m_20186_() + 2.0D, owner.m_20189_());
                // Zeroing the velocity after the teleport stops leftover momentum from carrying
                // the imp away.
                this.m_20256_(Vec3.f_82478_);
            } else {
                this.flyTowards(this.summonity$getFormationPosition(owner, 2.5D), MinionHelper.adjustMovementSpeed(owner, 0.27D));
            }
            return;
        }

        this.m_6710_(target);
        Vec3 orbitPosition = this.summonity$getCombatOrbitPosition(target, true, 5.0D, 7.0D);
        // Steering happens before the attack check and the attack does not return, so the imp
        // keeps moving on the calls where it fires.
        this.flyTowards(orbitPosition, MinionHelper.adjustMovementSpeed(owner, 0.30D));

        // Needs the cooldown at zero, the target within the owner's range measured from the imp
        // (squared), and an m_142582_ check on the target.
        if (this.attackCooldown == 0 && this.m_20280_(target) <= minionRange * minionRange && this.m_142582_(target)) {
            this.shootFireball(target);
            int minimum = SummonityConfig.SERVER.impAttackCooldownMin.get();
            // Same clamp as the gnome: the maximum never falls below the minimum, so the m_188503_
            // bound stays at least 1.
            int maximum = Math.max(minimum, SummonityConfig.SERVER.impAttackCooldownMax.get());
            this.attackCooldown = MinionHelper.adjustAttackCooldown(owner, minimum + this.f_19796_.m_188503_(maximum - minimum + 1));
        }
    }

    private LivingEntity getActiveTarget(Player owner, double minionRange) {
        // Computed once and shared by the existing-target check and the search filter.
        double rangeSquared = minionRange * minionRange;
        if (this.summonity$isValidTarget(this.commandedTarget)) {
            return this.commandedTarget;
        }

        this.commandedTarget = null;
        // A previous target survives only while valid and within range of the owner.
        if (this.summonity$isValidTarget(this.m_5448_()) && this.m_5448_().m_20280_(owner) <= rangeSquared) {
            return this.m_5448_();
        }

        return this.m_9236_().m_6443_(
                        Mob.class,
                        this.m_20191_().m_82400_(minionRange),
                        target -> this.summonity$isValidAutoTarget(target) && target.m_20280_(owner) <= rangeSquared
                ).stream()
                .min(Comparator.comparingDouble(this::m_20280_))
                .orElse(null);
    }

    private void flyTowards(Vec3 destination, double speed) {
        Vec3 steeringDestination = this.getFlightSteeringDestination(destination);
        Vec3 direction = steeringDestination.m_82546_(this.m_20182_());
        // A squared length under 0.04, within 0.2 blocks, only damps the velocity by 0.65 and
        // applies no new push.
        if (direction.m_82556_() < 0.04D) {
            this.m_20256_(this.m_20184_().m_82490_(0.65D));
            return;
        }

        Vec3 desiredVelocity = direction.m_82541_().m_82490_(speed);
        // New velocity is 0.65 of the old plus 0.35 of the desired; from rest at speed 0.3 it goes
        // 0.105, then about 0.173, approaching 0.3.
        this.m_20256_(this.m_20184_().m_82490_(0.65D).m_82549_(desiredVelocity.m_82490_(0.35D)));
    }

    private Vec3 getFlightSteeringDestination(Vec3 destination) {
        // Casts from m_146892_ to the destination against block colliders, ignoring fluids.
        HitResult obstruction = this.m_9236_().m_45547_(new ClipContext(
                this.m_146892_(),
                destination,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                this
        ));

        // When a block is hit, the imp aims 2.5 above the hit location instead, so it climbs over
        // the obstacle rather than pressing against it.
        return obstruction.m_6662_() == HitResult.Type.BLOCK
                ? obstruction.m_82450_().m_82520_(0.0D, 2.5D, 0.0D)
                : destination;
    }

    private void shootFireball(LivingEntity target) {
        // The shot starts 0.35 along m_20154_ from m_146892_; the direction to the target's
        // m_146892_ is passed unnormalized.
        Vec3 origin = this.m_146892_().m_82549_(this.m_20154_().m_82490_(0.35D));
        Vec3 direction = target.m_146892_().m_82546_(origin);
        ImpFireballEntity fireball = new ImpFireballEntity(this.m_9236_(), this, origin, direction);
        this.m_9236_().m_7967_(fireball);
        this.m_9236_().m_5594_(
                null,
                this.m_20183_(),
                SoundEvents.f_11705_,
                SoundSource.NEUTRAL,
                0.7F,
                1.15F + this.f_19796_.m_188501_() * 0.15F
        );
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
        return this.ownerUUID;
    }

    @Override
    public void summonity$setBaseDamage(double baseDamage) {
        this.baseDamage = Math.max(0.0D, baseDamage);
    }

    @Override
    public void setCommandedTarget(LivingEntity target) {
        // Unlike the gnome, m_6710_ always follows commandedTarget, so an invalid target also
        // clears the current target.
        this.commandedTarget = this.summonity$isValidTarget(target) ? target : null;
        this.m_6710_(this.commandedTarget);
    }

    @Override
    public LivingEntity getCommandedTarget() {
        return this.commandedTarget;
    }

    @Override
    public void clearFocus() {
        this.commandedTarget = null;
        this.m_6710_(null);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Both damage and m_142535_ answer false for every input without calling the parent.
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
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (this.ownerUUID != null) {
            tag.m_128362_(OWNER_UUID_TAG, this.ownerUUID);
        }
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
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.animationCache;
    }
}
