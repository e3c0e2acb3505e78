/*
 * Homing fire projectile fired by a miniature sun minion: a constructor spreads each shot of a
 * volley evenly around the aim line, then every server tick steers it towards a target remembered
 * by UUID, tests for a hit before moving, and on a living hit sets the victim alight and has the
 * owning sun deal the damage. It is removed once its lifetime runs out, when the target can no
 * longer be found or is dead, on a block hit, or on a living hit while owned by a sun. On the
 * client it keeps a short position trail for drawing and loops a rotate animation.
 */
package com.jallalia.summonity.entity;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public final class SolarFlareProjectileEntity extends Projectile implements GeoEntity {
    private static final RawAnimation ROTATE = RawAnimation.begin().thenLoop("rotate");
    /**
     * Age in ticks at which the projectile removes itself, checked before any steering or hit
     * test.
     */
    private static final int MAX_LIFETIME = 100;
    /**
     * Most positions the client trail holds; older points drop off the tail.
     */
    private static final int TRAIL_POINTS = 13;
    private static final int FIRE_DURATION_SECONDS = 4;
    /**
     * Top speed in blocks per tick; steering both aims at this speed and caps the blended velocity
     * at it.
     */
    private static final double SPEED = 0.72;

    private final AnimatableInstanceCache animationCache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Client-only trail, newest position first, filled by recordClientTrailPoint and read through
     * getClientTrailPositions.
     */
    private final Deque<Vec3> clientTrail = new ArrayDeque<>();
    /**
     * The target is kept by id rather than by reference so it survives saving and is looked up
     * again through the server level each tick.
     */
    private UUID targetUUID;
    /**
     * Tick of the last recorded trail point; it starts at -1 so a first call at tick 0 still
     * records.
     */
    private int lastTrailTick = -1;

    public SolarFlareProjectileEntity(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public SolarFlareProjectileEntity(
            EntityType<? extends Projectile> type,
            Level level,
            SummonedMiniatureSunEntity owner,
            LivingEntity target
    ) {
        this(type, level, owner, target, 0, 1);
    }

    public SolarFlareProjectileEntity(
            EntityType<? extends Projectile> type,
            Level level,
            SummonedMiniatureSunEntity owner,
            LivingEntity target,
            int projectileIndex,
            int projectileCount
    ) {
        this(type, level);
        m_5602_(owner);
        this.targetUUID = target.m_20148_();

        // Fan the projectiles out in a ring around the line towards the target
        Vec3 toTarget = target.m_146892_().m_82546_(owner.m_20182_()).m_82541_();
        Vec3 worldUp = new Vec3(0.0, 1.0, 0.0);
        Vec3 spreadAxis = toTarget.m_82537_(worldUp);
        // When the aim is almost vertical its product with world up nearly vanishes, so a fixed X
        // axis is used instead to keep the ring defined.
        spreadAxis = spreadAxis.m_82556_() < 0.001 ? new Vec3(1.0, 0.0, 0.0) : spreadAxis.m_82541_();
        Vec3 spreadUp = spreadAxis.m_82537_(toTarget).m_82541_();
        // Math.max keeps a zero count from dividing by zero. Example: index 1 of 4 gives theta =
        // π/2, so the offset lies fully along spreadUp, and the starting vector is 0.42 towards
        // the target plus 0.34 of that offset.
        double theta = Math.PI * 2.0 * projectileIndex / Math.max(1, projectileCount);
        Vec3 spreadOffset = spreadAxis.m_82490_(Math.cos(theta)).m_82549_(spreadUp.m_82490_(Math.sin(theta)));
        m_20256_(toTarget.m_82490_(0.42).m_82549_(spreadOffset.m_82490_(0.34)));
    }

    @Override
    protected void m_8097_() {
    }

    /**
     * The hit is tested before moving, and returning once the entity is removed stops a spent
     * projectile from moving on.
     */
    @Override
    public void m_8119_() {
        m_6075_();
        if (f_19797_ >= MAX_LIFETIME) {
            m_146870_();
            return;
        }

        // Lookup and steering are server-only, because getTargetEntity returns null off a server
        // level and would otherwise remove every client copy.
        if (!m_9236_().m_5776_()) {
            Entity target = getTargetEntity();
            if (target == null || !target.m_6084_()) {
                m_146870_();
                return;
            }

            steerTowards(target);
        }

        HitResult hitResult = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hitResult.m_6662_() != HitResult.Type.MISS) {
            m_6532_(hitResult);
            if (m_213877_()) {
                return;
            }
        }

        m_6478_(MoverType.SELF, m_20184_());
        ProjectileUtil.m_37284_(this, 0.65F);
    }

    /**
     * Blends 76% of the current velocity with 24% of a full-speed heading to the target's eyes,
     * adds a sideways sway, then caps the speed; within 0.01 blocks of the eyes (0.0001 squared)
     * it returns early instead of normalising a near-zero vector.
     */
    private void steerTowards(Entity target) {
        Vec3 targetVec = target.m_146892_().m_82546_(m_20182_());
        if (targetVec.m_82556_() < 0.0001) {
            return;
        }

        Vec3 desired = targetVec.m_82541_().m_82490_(SPEED);
        Vec3 restlessAxis = desired.m_82537_(new Vec3(0.0, 1.0, 0.0));
        restlessAxis = restlessAxis.m_82556_() < 0.001 ? new Vec3(1.0, 0.0, 0.0) : restlessAxis.m_82541_();
        // Sideways sway that fades out as the projectile closes in
        double proximityScale = Math.min(1.0, targetVec.m_82553_() / 4.0);
        // The phase mixes age with entity id so shots in one volley sway out of step; the 0.045
        // amplitude shrinks linearly inside 4 blocks, for example to half at 2 blocks.
        double swirl = Math.sin((f_19797_ + m_19879_() * 0.7) * 0.48) * 0.045 * proximityScale;
        Vec3 next = m_20184_()
                .m_82490_(0.76)
                .m_82549_(desired.m_82490_(0.24))
                .m_82549_(restlessAxis.m_82490_(swirl));
        // 0.5184 is SPEED squared (0.72 × 0.72), so any blend faster than SPEED is rescaled to
        // exactly SPEED.
        if (next.m_82556_() > 0.5184) {
            next = next.m_82541_().m_82490_(SPEED);
        }
        m_20256_(next);
    }

    private Entity getTargetEntity() {
        return targetUUID == null || !(m_9236_() instanceof ServerLevel serverLevel)
                ? null
                : serverLevel.m_8791_(targetUUID);
    }

    /**
     * Only living entities that the owning minion accepts as targets can be hit, only when the
     * owner is a SummonedMinion, and only after that the usual projectile check applies.
     */
    @Override
    protected boolean m_5603_(Entity target) {
        return m_19749_() instanceof SummonedMinion minion
                && target instanceof LivingEntity living
                && minion.summonity$isValidTarget(living)
                && super.m_5603_(target);
    }

    /**
     * Damage comes from the owning sun, not the projectile; with no sun owner or a non-living
     * victim nothing happens and the projectile flies on.
     */
    @Override
    protected void m_5790_(EntityHitResult result) {
        if (m_9236_().m_5776_() || !(m_19749_() instanceof SummonedMiniatureSunEntity sun)
                || !(result.m_82443_() instanceof LivingEntity living)) {
            return;
        }

        living.m_20254_(FIRE_DURATION_SECONDS);
        sun.summonity$hurtTarget(living);
        m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_11874_, SoundSource.NEUTRAL, 0.45F, 1.6F);
        m_146870_();
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        if (!m_9236_().m_5776_()) {
            m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_11937_, SoundSource.NEUTRAL, 0.35F, 1.7F);
            m_146870_();
        }
    }

    /**
     * Ignored on the server and for a second call in the same tick. A jump of more than 3 blocks
     * from the newest point (9 squared) clears the trail so no streak is drawn across the gap.
     */
    public void recordClientTrailPoint(Vec3 position) {
        if (!m_9236_().m_5776_() || lastTrailTick == f_19797_) {
            return;
        }

        lastTrailTick = f_19797_;
        Vec3 newest = clientTrail.peekFirst();
        if (newest != null && newest.m_82557_(position) > 9.0) {
            clientTrail.clear();
        }
        clientTrail.addFirst(position);
        while (clientTrail.size() > TRAIL_POINTS) {
            clientTrail.removeLast();
        }
    }

    /**
     * Returns an unmodifiable snapshot, newest first, so callers cannot alter the deque.
     */
    public List<Vec3> getClientTrailPositions() {
        return List.copyOf(clientTrail);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (targetUUID != null) {
            tag.m_128362_("Target", targetUUID);
        }
    }

    /**
     * A missing key leaves targetUUID null, so the next server tick finds no target and removes
     * the projectile.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Target")) {
            targetUUID = tag.m_128342_("Target");
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Loops the rotate animation continuously with no transition ticks.
        controllers.add(new AnimationController<>(this, "main", 0, state -> state.setAndContinue(ROTATE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return animationCache;
    }
}
