/*
 * A flying summoned minion that follows its player owner and fires an instant beam at a chosen mob
 * within the owner's range. On each tick past the m_5776_ check, it reads the owner's range and
 * damage scaling and counts down its cooldown and beam timer. It then picks a target and either
 * returns to its formation slot around the owner or circles the target, shooting when the cooldown
 * reaches zero. The aiming flag, beam endpoint and beam ticks are kept in synced entity data and
 * read through isAiming, hasActiveBeam and getBeamEndpoint. The owner id and base damage go into
 * the saved tag.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.player.SummonityPlayerData;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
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
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class SummonedCrystalWispEntity extends PathfinderMob implements SummonedMinion, GeoEntity {
    private static final String OWNER_TAG = "Owner";
    private static final String DAMAGE_TAG = "BaseDamage";

    /**
     * AIMING and the three BEAM coordinates plus BEAM_TICKS are registered as synced entity data;
     * m_8097_ gives their defaults, and only code after the m_5776_ check in m_8119_ writes them.
     */
    private static final EntityDataAccessor<Boolean> AIMING = SynchedEntityData.m_135353_(
            SummonedCrystalWispEntity.class, EntityDataSerializers.f_135035_
    );
    private static final EntityDataAccessor<Float> BEAM_X = SynchedEntityData.m_135353_(
            SummonedCrystalWispEntity.class, EntityDataSerializers.f_135029_
    );
    private static final EntityDataAccessor<Float> BEAM_Y = SynchedEntityData.m_135353_(
            SummonedCrystalWispEntity.class, EntityDataSerializers.f_135029_
    );
    private static final EntityDataAccessor<Float> BEAM_Z = SynchedEntityData.m_135353_(
            SummonedCrystalWispEntity.class, EntityDataSerializers.f_135029_
    );
    private static final EntityDataAccessor<Integer> BEAM_TICKS = SynchedEntityData.m_135353_(
            SummonedCrystalWispEntity.class, EntityDataSerializers.f_135028_
    );

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Set by setOwner or loaded from the tag; it stays null for a new wisp until setOwner runs,
     * and m_8119_ then removes the wisp as soon as getOwner yields no player.
     */
    private UUID ownerUUID;
    /**
     * Chosen through setCommandedTarget; findTarget prefers it over any automatic choice while
     * summonity$isValidTarget accepts it, with no range check.
     */
    private LivingEntity commandedTarget;
    /**
     * Unscaled damage passed to getEffectiveMinionDamage every tick; summonity$setBaseDamage
     * clamps it at zero.
     */
    private double baseDamage = 2.0D;
    /**
     * Ticks until the next shot; starting at 10 makes a new wisp wait 10 ticks before its first
     * shot, and each tick lowers it by one down to 0.
     */
    private int attackCooldown = 10;

    public SummonedCrystalWispEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // The same two settings are applied again every tick in m_8119_, so they hold even if
        // something changes them between ticks.
        m_20242_(true);
        f_19794_ = true;
    }

    /**
     * The value for f_22281_ is only a starting point: tickMinionBehavior overwrites its base
     * value every tick from the owner's damage scaling.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.40D)
                .m_22268_(Attributes.f_22281_, 2.0D)
                .m_22268_(Attributes.f_22277_, 32.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(AIMING, false);
        f_19804_.m_135372_(BEAM_X, 0.0F);
        f_19804_.m_135372_(BEAM_Y, 0.0F);
        f_19804_.m_135372_(BEAM_Z, 0.0F);
        f_19804_.m_135372_(BEAM_TICKS, 0);
    }

    /**
     * Empty and without a super call, so the superclass adds nothing here; all movement and
     * targeting come from tickMinionBehavior.
     */
    @Override
    protected void m_8099_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_20242_(true);
        f_19794_ = true;

        if (m_9236_().m_5776_()) {
            return;
        }

        Player owner = getOwner();
        // A wisp never outlives its owner: it is removed when the owner can't be found or fails
        // m_6084_.
        if (owner == null || !owner.m_6084_()) {
            m_146870_();
            return;
        }

        tickMinionBehavior(owner);
        summonity$updateFlyingFacing(owner);
    }

    /**
     * Both timers drop before a target is chosen, so a shot sets BEAM_TICKS to 4 and the next
     * ticks read 3, 2, 1, 0; hasActiveBeam holds on the shot tick and the three after it.
     */
    private void tickMinionBehavior(Player owner) {
        double radius = SummonityPlayerData.getMinionRange(owner);
        // Refreshing the attribute each tick lets changes to the owner's minion damage apply
        // without summoning again.
        m_21051_(Attributes.f_22281_).m_22100_(
                SummonityPlayerData.getEffectiveMinionDamage(owner, baseDamage)
        );
        attackCooldown = Math.max(0, attackCooldown - 1);
        f_19804_.m_135381_(BEAM_TICKS, Math.max(0, f_19804_.m_135370_(BEAM_TICKS) - 1));

        LivingEntity target = findTarget(owner, radius);
        m_6710_(target);
        f_19804_.m_135381_(AIMING, target != null);

        if (target == null) {
            // Distances are compared squared. With radius 16, a wisp more than 16 blocks from the
            // owner (squared distance over 256) is moved straight to its slot with zero velocity
            // instead of flying there.
            if (m_20280_(owner) > radius * radius) {
                Vec3 formation = summonity$getFormationPosition(owner, 2.25D);
                m_6021_(formation.f_82479_, formation.f_82480_, formation.f_82481_);
                m_20256_(Vec3.f_82478_);
                return;
            }

            flyTowards(summonity$getFormationPosition(owner, 2.25D), MinionHelper.adjustMovementSpeed(owner, 0.28D));
            return;
        }

        // While fighting, the wisp keeps moving toward an orbit point around the target and may
        // shoot on the same tick.
        Vec3 orbitPosition = summonity$getCombatOrbitPosition(target, true, 4.0D, 6.0D);
        flyTowards(orbitPosition, MinionHelper.adjustMovementSpeed(owner, 0.30D));
        // If m_142582_ fails, the cooldown stays at 0, so the wisp fires on the first tick the
        // check passes; after a shot, the cooldown is the configured value adjusted for the owner.
        if (attackCooldown == 0 && m_142582_(target)) {
            shoot(target);
            attackCooldown = MinionHelper.adjustAttackCooldown(
                    owner,
                    SummonityConfig.SERVER.crystalWispAttackCooldown.get()
            );
        }
    }

    /**
     * Priority: a valid commanded target, then the current target if it is within radius of the
     * owner, then the nearest qualifying mob. Range is measured from the owner, but "nearest" is
     * measured from the wisp; null when nothing qualifies.
     */
    private LivingEntity findTarget(Player owner, double radius) {
        double maxDistanceSquared = radius * radius;
        if (summonity$isValidTarget(commandedTarget)) {
            return commandedTarget;
        }

        // Clearing it here means a commanded target that became invalid is not tried again later.
        commandedTarget = null;
        LivingEntity current = m_5448_();
        if (summonity$isValidTarget(current) && current.m_20280_(owner) <= maxDistanceSquared) {
            return current;
        }

        // The box search also catches its corners, so the distance filter trims it to a sphere:
        // with radius 10, a mob offset (10, 0, 10) from the owner is in the box but has squared
        // distance 200 > 100 and is rejected.
        List<Mob> candidates = m_9236_().m_6443_(
                Mob.class,
                owner.m_20191_().m_82400_(radius),
                target -> summonity$isValidAutoTarget(target)
                        && target.m_20280_(owner) <= maxDistanceSquared
        );

        return candidates.stream()
                .min(Comparator.comparingDouble(this::m_20280_))
                .orElse(null);
    }

    /**
     * New velocity is 0.65 of the old plus 0.35 of speed along the direction. With a steady
     * direction it settles at speed, since 0.35·s/(1−0.65) = s. Within 0.2 blocks (squared 0.04)
     * it only damps, for example 0.28 → 0.18 → 0.12.
     */
    private void flyTowards(Vec3 destination, double speed) {
        Vec3 steeringDestination = getFlightSteeringDestination(destination);
        Vec3 direction = steeringDestination.m_82546_(m_20182_());
        if (direction.m_82556_() < 0.04D) {
            m_20256_(m_20184_().m_82490_(0.65D));
            return;
        }

        Vec3 desiredVelocity = direction.m_82541_().m_82490_(speed);
        m_20256_(m_20184_().m_82490_(0.65D).m_82549_(desiredVelocity.m_82490_(0.35D)));
    }

    /**
     * A fresh ray is cast from m_146892_ on every call, against block collision shapes with fluids
     * ignored, so the wisp heads straight for the destination again once the path clears.
     */
    private Vec3 getFlightSteeringDestination(Vec3 destination) {
        HitResult obstruction = m_9236_().m_45547_(new ClipContext(
                m_146892_(),
                destination,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                this
        ));

        // Steer above a block that blocks the direct path.
        if (obstruction.m_6662_() == HitResult.Type.BLOCK) {
            return obstruction.m_82450_().m_82520_(0.0D, 2.0D, 0.0D);
        }

        return destination;
    }

    /**
     * Damage is dealt along the line to the target's m_146892_ point, with 0.18 passed to
     * summonity$hurtTargetsAlongLine. The endpoint and a 4-tick beam timer are then stored for the
     * accessors.
     */
    private void shoot(LivingEntity target) {
        Vec3 endpoint = target.m_146892_();
        summonity$hurtTargetsAlongLine(m_146892_(), endpoint, 0.18D);
        // The accessors hold floats, so the endpoint is narrowed from double.
        f_19804_.m_135381_(BEAM_X, (float) endpoint.f_82479_);
        f_19804_.m_135381_(BEAM_Y, (float) endpoint.f_82480_);
        f_19804_.m_135381_(BEAM_Z, (float) endpoint.f_82481_);
        f_19804_.m_135381_(BEAM_TICKS, 4);
        m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_144245_, SoundSource.NEUTRAL,
                0.9F, 1.55F + f_19796_.m_188501_() * 0.2F);
    }

    public boolean isAiming() {
        return f_19804_.m_135370_(AIMING);
    }

    public boolean hasActiveBeam() {
        return f_19804_.m_135370_(BEAM_TICKS) > 0;
    }

    /**
     * Returns the endpoint of the last shot even after the beam has run out; check hasActiveBeam
     * first.
     */
    public Vec3 getBeamEndpoint() {
        return new Vec3(f_19804_.m_135370_(BEAM_X), f_19804_.m_135370_(BEAM_Y), f_19804_.m_135370_(BEAM_Z));
    }

    @Override
    public boolean summonity$usesCircleFormation() {
        return true;
    }

    @Override
    public void setOwner(Player owner) {
        // Only the id is kept, and owner must be non-null; the owner is looked up again through
        // getOwner every tick.
        this.ownerUUID = owner.m_20148_();
    }

    @Override
    public UUID summonity$getOwnerId() {
        return ownerUUID;
    }

    @Override
    public void summonity$setBaseDamage(double baseDamage) {
        this.baseDamage = Math.max(0.0D, baseDamage);
    }

    @Override
    public void setCommandedTarget(LivingEntity target) {
        // An invalid target clears both the commanded target and the current target, so automatic
        // targeting resumes on the next tick.
        commandedTarget = summonity$isValidTarget(target) ? target : null;
        m_6710_(commandedTarget);
    }

    @Override
    public LivingEntity getCommandedTarget() {
        return commandedTarget;
    }

    @Override
    public void clearFocus() {
        commandedTarget = null;
        // With both cleared, findTarget picks again on the next tick from the current target or
        // nearby mobs.
        m_6710_(null);
    }

    /**
     * Returns false for every damage source and amount.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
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
    protected void m_7324_(Entity entity) {
    }

    @Override
    public void m_7334_(Entity entity) {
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
        // The owner is written only when known; base damage is always written.
        if (ownerUUID != null) {
            tag.m_128362_(OWNER_TAG, ownerUUID);
        }
        tag.m_128347_(DAMAGE_TAG, baseDamage);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Keys absent from the tag leave the current values, so a tag without DAMAGE_TAG keeps the
        // default 2.0.
        if (tag.m_128403_(OWNER_TAG)) {
            ownerUUID = tag.m_128342_(OWNER_TAG);
        }
        if (tag.m_128441_(DAMAGE_TAG)) {
            baseDamage = tag.m_128459_(DAMAGE_TAG);
        }
    }

    /**
     * No controllers are registered, so no animation controller runs for the wisp.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }
}
