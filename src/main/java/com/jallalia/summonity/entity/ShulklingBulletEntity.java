/*
 * Drives a homing projectile fired by a SummonedShulklingEntity at one target, which it tracks by
 * UUID rather than by reference. Each tick, the non-client side looks the target up and blends the
 * current velocity toward it. Both sides then run a hit test filtered by m_5603_ and move, and the
 * client adds particles. Entity hits hand damage to the owning shulkling, and the target UUID is
 * saved and restored under the "Target" key.
 */
package com.jallalia.summonity.entity;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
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
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.projectile.ShulkerBullet;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class ShulklingBulletEntity extends ShulkerBullet {
    private static final int MAX_LIFETIME = 140;

    private UUID targetUUID;

    public ShulklingBulletEntity(EntityType<? extends ShulkerBullet> entityType, Level level) {
        super(entityType, level);
        f_19794_ = true;
    }

    /**
     * Aims the starting velocity at the target with a speed of 0.28, which homing in m_8119_ later
     * raises toward 0.38.
     */
    public ShulklingBulletEntity(
            EntityType<? extends ShulkerBullet> entityType,
            Level level,
            SummonedShulklingEntity owner,
            Entity target
    ) {
        this(entityType, level);
        m_5602_(owner);
        targetUUID = target.m_20148_();

        Vec3 direction = target.m_146892_().m_82546_(owner.m_146892_()).m_82541_();
        m_20256_(direction.m_82490_(0.28D));
    }

    @Override
    public void m_8119_() {
        m_6075_();
        // Once f_19797_ reaches 140, the bullet calls m_146870_ and skips the rest of the tick.
        if (f_19797_ >= MAX_LIFETIME) {
            m_146870_();
            return;
        }

        if (!m_9236_().m_5776_()) {
            Entity target = getTargetEntity();
            // A null result from getTargetEntity is handled the same way as a target failing
            // m_6084_.
            if (target == null || !target.m_6084_()) {
                m_146870_();
                return;
            }

            Vec3 direction = target.m_146892_().m_82546_(m_20182_());
            // 0.0001 is 0.01 squared, so steering is skipped when the bullet sits almost on the
            // target, where the direction has no usable length.
            if (direction.m_82556_() > 0.0001D) {
                Vec3 desired = direction.m_82541_().m_82490_(0.38D);
                // Keeps 78% of the old velocity and adds 22% of the desired one. For example, at
                // 0.28 along the aim this gives 0.2184 + 0.0836 = 0.302, under the cap.
                Vec3 velocity = m_20184_().m_82490_(0.78D).m_82549_(desired.m_82490_(0.22D));
                // Cap the homing speed at 0.38 blocks per tick
                if (velocity.m_82556_() > 0.1444D) {
                    velocity = velocity.m_82541_().m_82490_(0.38D);
                }

                m_20256_(velocity);
            }
        }

        // The hit test uses m_5603_ as its filter, so only entities that pass that override can be
        // struck.
        HitResult hitResult = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hitResult.m_6662_() != HitResult.Type.MISS) {
            m_6532_(hitResult);
            // If handling the hit makes m_213877_ true, the tick ends here so the bullet does not
            // move further.
            if (m_213877_()) {
                return;
            }
        }

        m_6478_(MoverType.SELF, m_20184_());
        ProjectileUtil.m_37284_(this, 0.5F);

        if (m_9236_().m_5776_()) {
            m_9236_().m_7106_(
                    ParticleTypes.f_123810_,
                    m_20185_(),
                    m_20186_(),
                    m_20189_(),
                    -m_20184_().f_82479_ * 0.08D,
                    -m_20184_().f_82480_ * 0.08D,
                    -m_20184_().f_82481_ * 0.08D
            );

            // The second particle appears only on ticks where f_19797_ is even.
            if ((f_19797_ & 1) == 0) {
                m_9236_().m_7106_(ParticleTypes.f_123760_, m_20185_(), m_20186_(), m_20189_(), 0.0D, 0.0D, 0.0D);
            }
        }
    }

    private Entity getTargetEntity() {
        // Returns null when no UUID was set or on a client level, since the lookup needs a
        // ServerLevel.
        return targetUUID == null || !(m_9236_() instanceof ServerLevel serverLevel)
                ? null
                : serverLevel.m_8791_(targetUUID);
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        // The owner must be a SummonedMinion that accepts this living target before the superclass
        // check is consulted.
        return m_19749_() instanceof SummonedMinion minion
                && entity instanceof LivingEntity target
                && minion.summonity$isValidTarget(target)
                && super.m_5603_(entity);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        if (m_9236_().m_5776_() || !(m_19749_() instanceof SummonedShulklingEntity shulkling)) {
            return;
        }

        // A hit on a non-living entity leaves the bullet in flight.
        if (result.m_82443_() instanceof LivingEntity target) {
            shulkling.summonity$hurtTarget(target);
            m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_12410_, SoundSource.NEUTRAL, 0.8F, 1.0F);
            m_146870_();
        }
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        if (!m_9236_().m_5776_()) {
            // Plays the same sound as an entity hit, but quieter and lower in pitch.
            m_9236_().m_5594_(null, m_20183_(), SoundEvents.f_12410_, SoundSource.NEUTRAL, 0.6F, 0.9F);
            m_146870_();
        }
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        if (targetUUID != null) {
            compound.m_128362_("Target", targetUUID);
        }
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // When the key is absent, targetUUID stays null and the next server tick calls m_146870_.
        if (compound.m_128403_("Target")) {
            targetUUID = compound.m_128342_("Target");
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
