/*
 * Minion that hunts for its owning player: each server tick it drops itself if the owner is gone,
 * otherwise refreshes its attack value from the owner's data, picks a target, and either circles
 * the owner or dives at and circles its target. Idle and combat points are computed from world
 * game time, so every swarm of one owner aims at the same point and they move as one cluster; a
 * newly summoned swarm also copies the position, velocity and target of a fighting sibling. On the
 * client it only emits drifting petal particles.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.player.SummonityPlayerData;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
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

public final class SummonedCherryBlossomSwarmEntity extends PathfinderMob implements SummonedMinion {
    private static final String OWNER_TAG = "Owner";
    private static final String DAMAGE_TAG = "BaseDamage";

    /**
     * Owner is kept by id so it survives saving and reloading.
     */
    private UUID ownerUUID;
    /**
     * Target chosen by command; while valid it outranks every automatic choice and has no range
     * limit.
     */
    private LivingEntity commandedTarget;
    /**
     * Damage before the owner's bonuses; getEffectiveMinionDamage turns it into the attack value
     * every tick.
     */
    private double baseDamage = 4.0;
    /**
     * Ticks until the next strike; drops by one per server tick and never below zero.
     */
    private int attackCooldown;

    public SummonedCherryBlossomSwarmEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_20242_(true);
        this.f_19794_ = true;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.48)
                .m_22268_(Attributes.f_22281_, 4.0)
                .m_22268_(Attributes.f_22277_, 32.0);
    }

    @Override
    protected void m_8099_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_20242_(true);
        f_19794_ = true;

        // The client returns after particles, so targeting and movement run only on the server.
        if (m_9236_().m_5776_()) {
            spawnSwarmParticles();
            return;
        }

        Player owner = getOwner();
        if (owner == null || !owner.m_6084_()) {
            m_146870_();
            return;
        }

        // Merging is tried only at ages 0 to 2, so a swarm already under way keeps its own path.
        if (f_19797_ <= 2) {
            mergeIntoActiveSwarm(owner);
        }
        tickSwarm(owner);
        summonity$updateFlyingFacing(owner);
    }

    /**
     * Takes the first other swarm of the same owner whose active target is valid, snaps onto its
     * position, rotation and velocity and adopts that target, then stops; with no such swarm
     * nothing changes.
     */
    private void mergeIntoActiveSwarm(Player owner) {
        if (!(m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        // A freshly summoned swarm joins an already fighting one of the same owner
        for (SummonedMinion minion : MinionHelper.getOwnedMinions(serverLevel, owner)) {
            if (minion instanceof SummonedCherryBlossomSwarmEntity swarm && swarm != this) {
                LivingEntity sharedTarget = swarm.getActiveTarget();
                if (summonity$isValidTarget(sharedTarget)) {
                    m_7678_(swarm.m_20185_(), swarm.m_20186_(), swarm.m_20189_(), swarm.m_146908_(), swarm.m_146909_());
                    m_20256_(swarm.m_20184_());
                    m_6710_(sharedTarget);
                    return;
                }
            }
        }
    }

    /**
     * Target choice runs before movement and is stored every tick, so a target that became invalid
     * is dropped at once.
     */
    private void tickSwarm(Player owner) {
        double range = SummonityPlayerData.getMinionRange(owner);
        m_21051_(Attributes.f_22281_).m_22100_(SummonityPlayerData.getEffectiveMinionDamage(owner, baseDamage));
        attackCooldown = Math.max(0, attackCooldown - 1);

        LivingEntity target = findTarget(owner, range);
        m_6710_(target);

        if (target == null) {
            Vec3 formation = getSharedIdlePosition(owner);
            // Compares squared distance with range squared: a swarm more than range blocks from
            // the owner jumps straight to the formation point with its speed zeroed instead of
            // flying back.
            if (m_20280_(owner) > range * range) {
                m_6021_(formation.f_82479_, formation.f_82480_, formation.f_82481_);
                m_20256_(Vec3.f_82478_);
            } else {
                flyTowards(formation, MinionHelper.adjustMovementSpeed(owner, 0.3));
            }
            return;
        }

        // With the cooldown at zero it dives at a point 0.25 below the target's eyes and strikes
        // within 1.5 blocks (2.25 squared); only a strike that lands sets the cooldown and bursts
        // petals, and while cooling down it circles the target instead.
        if (attackCooldown == 0) {
            Vec3 strikePoint = target.m_146892_().m_82520_(0.0, -0.25, 0.0);
            flyTowards(strikePoint, MinionHelper.adjustMovementSpeed(owner, 0.48));
            if (m_20238_(strikePoint) <= 2.25 && summonity$hurtTarget(target)) {
                attackCooldown = MinionHelper.adjustAttackCooldown(owner, SummonityConfig.SERVER.cherryBlossomSwarmAttackCooldown.get());
                burstPetals(target);
            }
        } else {
            flyTowards(getSharedCombatPosition(target), MinionHelper.adjustMovementSpeed(owner, 0.32));
        }
    }

    /**
     * Uses world game time rather than entity age, so all swarms of one owner get the same point;
     * at 0.035 radians per tick the 1.25-block circle takes about 180 ticks a lap, bobbing up to
     * 0.2 blocks.
     */
    private Vec3 getSharedIdlePosition(Player owner) {
        double angle = m_9236_().m_46467_() * 0.035;
        double bob = Math.sin(m_9236_().m_46467_() * 0.09) * 0.2;
        return new Vec3(
                owner.m_20185_() + Math.cos(angle) * 1.25,
                owner.m_20188_() + 0.45 + bob,
                owner.m_20189_() + Math.sin(angle) * 1.25
        );
    }

    /**
     * Same shared-time scheme around the target: a 2.8-block circle at 0.075 radians per tick,
     * about 84 ticks a lap, bobbing up to 0.35 blocks.
     */
    private Vec3 getSharedCombatPosition(LivingEntity target) {
        double angle = m_9236_().m_46467_() * 0.075;
        double bob = Math.sin(m_9236_().m_46467_() * 0.12) * 0.35;
        return new Vec3(
                target.m_20185_() + Math.cos(angle) * 2.8,
                target.m_20188_() + 0.25 + bob,
                target.m_20189_() + Math.sin(angle) * 2.8
        );
    }

    /**
     * Order of preference: a valid commanded target; the current target if within range of the
     * owner; another swarm's target in range; otherwise the nearest auto-targetable Mob in range.
     * An invalid commanded target is cleared here.
     */
    private LivingEntity findTarget(Player owner, double range) {
        double rangeSquared = range * range;
        if (summonity$isValidTarget(commandedTarget)) {
            return commandedTarget;
        }
        commandedTarget = null;
        LivingEntity current = m_5448_();
        if (summonity$isValidTarget(current) && current.m_20280_(owner) <= rangeSquared) {
            return current;
        }

        LivingEntity sharedTarget = findActiveSwarmTarget(owner, rangeSquared);
        if (sharedTarget != null) {
            return sharedTarget;
        }

        // The box around the owner is only a coarse filter; the squared-distance test trims it to
        // a sphere of radius range, and the minimum picks the mob nearest this swarm, not the
        // owner.
        return m_9236_().m_6443_(
                        Mob.class,
                        owner.m_20191_().m_82400_(range),
                        target -> summonity$isValidAutoTarget(target) && target.m_20280_(owner) <= rangeSquared
                ).stream()
                .min(Comparator.comparingDouble(this::m_20280_))
                .orElse(null);
    }

    private LivingEntity findActiveSwarmTarget(Player owner, double rangeSquared) {
        if (!(m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }

        for (SummonedMinion minion : MinionHelper.getOwnedMinions(serverLevel, owner)) {
            if (minion instanceof SummonedCherryBlossomSwarmEntity swarm && swarm != this) {
                LivingEntity target = swarm.getActiveTarget();
                if (summonity$isValidTarget(target) && target.m_20280_(owner) <= rangeSquared) {
                    return target;
                }
            }
        }
        return null;
    }

    /**
     * Commanded target while valid, else the current one, which may be null or invalid, so callers
     * check it again.
     */
    private LivingEntity getActiveTarget() {
        return summonity$isValidTarget(commandedTarget) ? commandedTarget : m_5448_();
    }

    /**
     * Casts a block ray from the eyes to the destination. Each tick it keeps 58% of the old
     * velocity and eases 42% towards the new heading; within 0.2 blocks of the goal (0.04 squared)
     * it only damps velocity by 0.65 so it settles rather than jitters.
     */
    private void flyTowards(Vec3 destination, double speed) {
        HitResult obstruction = m_9236_().m_45547_(new ClipContext(
                m_146892_(),
                destination,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                this
        ));
        // Aim above a blocking surface so the swarm rises over obstacles
        Vec3 steeringDestination = obstruction.m_6662_() == HitResult.Type.BLOCK
                ? obstruction.m_82450_().m_82520_(0.0, 1.5, 0.0)
                : destination;

        Vec3 offset = steeringDestination.m_82546_(m_20182_());
        if (offset.m_82556_() < 0.04) {
            m_20256_(m_20184_().m_82490_(0.65));
            return;
        }

        Vec3 desiredVelocity = offset.m_82541_().m_82490_(speed);
        m_20256_(m_20184_().m_82490_(0.58).m_82549_(desiredVelocity.m_82490_(0.42)));
    }

    /**
     * Runs on even ticks only, three particles each, spread 0.15 to 0.85 blocks around and 0.2 to
     * 1.1 above the position, moving sideways at 0.015 to 0.035 and falling at 0.12, so petals
     * curl around the swarm.
     */
    private void spawnSwarmParticles() {
        if ((f_19797_ & 1) != 0) {
            return;
        }

        for (int i = 0; i < 3; i++) {
            double angle = f_19796_.m_188500_() * Math.PI * 2.0;
            double radius = 0.15 + f_19796_.m_188500_() * 0.7;
            double x = m_20185_() + Math.cos(angle) * radius;
            double y = m_20186_() + 0.2 + f_19796_.m_188500_() * 0.9;
            double z = m_20189_() + Math.sin(angle) * radius;
            double curl = 0.015 + f_19796_.m_188500_() * 0.02;
            m_9236_().m_7106_(ParticleTypes.f_276452_, x, y, z, -Math.sin(angle) * curl, -0.12, Math.cos(angle) * curl);
        }
    }

    /**
     * Server-only burst of 18 particles at the target's eye height, plus a sound pitched between
     * 1.25 and 1.5.
     */
    private void burstPetals(LivingEntity target) {
        if (!(m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        serverLevel.m_8767_(
                ParticleTypes.f_276452_,
                target.m_20185_(),
                target.m_20188_(),
                target.m_20189_(),
                18,
                0.65,
                0.65,
                0.65,
                0.08
        );
        m_9236_().m_5594_(
                null,
                target.m_20183_(),
                SoundEvents.f_271319_,
                SoundSource.NEUTRAL,
                1.0F,
                1.25F + f_19796_.m_188501_() * 0.25F
        );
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

    /**
     * Negative damage is clamped to zero.
     */
    @Override
    public void summonity$setBaseDamage(double damage) {
        this.baseDamage = Math.max(0.0, damage);
    }

    /**
     * An invalid target clears the command instead of being stored, so findTarget falls back to
     * automatic choice.
     */
    @Override
    public void setCommandedTarget(LivingEntity target) {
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
        m_6710_(null);
    }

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
    protected void m_7324_(Entity other) {
    }

    @Override
    public void m_7334_(Entity other) {
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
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
        if (ownerUUID != null) {
            tag.m_128362_(OWNER_TAG, ownerUUID);
        }
        tag.m_128347_(DAMAGE_TAG, baseDamage);
    }

    /**
     * Missing keys leave the current values, so for example base damage keeps its 4.0 default.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_(OWNER_TAG)) {
            ownerUUID = tag.m_128342_(OWNER_TAG);
        }
        if (tag.m_128441_(DAMAGE_TAG)) {
            baseDamage = tag.m_128459_(DAMAGE_TAG);
        }
    }
}
