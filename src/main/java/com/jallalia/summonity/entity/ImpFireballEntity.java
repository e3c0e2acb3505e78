/*
 * A SmallFireball subclass fired by a SummonedImpEntity. It can only hit targets its shooter
 * accepts, and it deals damage through the imp. Each tick rescales its velocity to the config
 * speed. On the server it is discarded once it stalls or reaches 100 ticks; on the client it adds
 * trail particles. Hits on non-entities discard it. A living-entity hit calls the imp's
 * summonity$hurtTarget, and on success calls m_20254_(4).
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.registry.ModEntities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ImpFireballEntity extends SmallFireball {
    private static final int MAX_LIFETIME_TICKS = 100;

    public ImpFireballEntity(EntityType<? extends SmallFireball> entityType, Level level) {
        super(entityType, level);
    }

    public ImpFireballEntity(Level level, SummonedImpEntity shooter, Vec3 origin, Vec3 direction) {
        this(ModEntities.IMP_FIREBALL.get(), level);
        m_5602_(shooter);
        m_6034_(origin.f_82479_, origin.f_82480_, origin.f_82481_);
        // The 0.85 speed set here lasts only until m_8119_ rescales the velocity to the config
        // speed.
        m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, 0.85F, 0.0F);
    }

    @Override
    protected boolean m_5603_(Entity entity) {
        // The shooter must still be a SummonedMinion that accepts the target, so a fireball with
        // no shooter, or a shooter of another kind, hits no entity. The base check must pass as
        // well.
        return m_19749_() instanceof SummonedMinion minion
                && entity instanceof LivingEntity target
                && minion.summonity$isValidTarget(target)
                && super.m_5603_(entity);
    }

    @Override
    protected void m_5790_(EntityHitResult hitResult) {
        if (!m_9236_().m_5776_() && m_19749_() instanceof SummonedImpEntity imp
                && hitResult.m_82443_() instanceof LivingEntity target) {
            if (imp.summonity$hurtTarget(target)) {
                target.m_20254_(4);
            }
            // Removed after the hit whether or not summonity$hurtTarget succeeded.
            m_146870_();
        }
    }

    @Override
    protected void m_8060_(BlockHitResult hitResult) {
        if (!m_9236_().m_5776_()) {
            m_146870_();
        }
    }

    @Override
    protected void m_6532_(HitResult hitResult) {
        super.m_6532_(hitResult);
        // Non-entity results are discarded here as well as in m_8060_, so no such hit leaves the
        // fireball behind. Entity hits are left to m_5790_.
        if (!m_9236_().m_5776_() && hitResult.m_6662_() != HitResult.Type.ENTITY) {
            m_146870_();
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 velocity = m_20184_();
        // A squared length below 1e-4 counts as stalled. Otherwise the velocity is normalized and
        // scaled to the config speed. Example: speed 1.2 turns (0.3, 0, 0.4), length 0.5, into
        // (0.72, 0, 0.96).
        if (velocity.m_82556_() > 1.0E-4D) {
            m_20256_(velocity.m_82541_().m_82490_(SummonityConfig.SERVER.impProjectileSpeed.get()));
        } else if (!m_9236_().m_5776_()) {
            m_146870_();
            return;
        }

        // The 100-tick lifetime cap is checked only on the server.
        if (!m_9236_().m_5776_() && this.f_19797_ >= MAX_LIFETIME_TICKS) {
            m_146870_();
            return;
        }

        if (m_9236_().m_5776_()) {
            for (int i = 0; i < 3; i++) {
                double spread = 0.08D;
                // Each particle is placed within ±0.04 of the centre on every axis and moves
                // against the velocity at 5% of its size, which leaves a trail behind the
                // fireball.
                m_9236_().m_7106_(
                        ParticleTypes.f_123744_,
                        m_20185_() + (this.f_19796_.m_188500_() - 0.5D) * spread,
                        m_20186_() + (this.f_19796_.m_188500_() - 0.5D) * spread,
                        m_20189_() + (this.f_19796_.m_188500_() - 0.5D) * spread,
                        -m_20184_().f_82479_ * 0.05D,
                        -m_20184_().f_82480_ * 0.05D,
                        -m_20184_().f_82481_ * 0.05D
                );
            }
        }
    }

    @Override
    public boolean m_6051_() {
        return false;
    }
}
