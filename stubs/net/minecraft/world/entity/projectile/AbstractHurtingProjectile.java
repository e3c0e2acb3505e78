// Stand-in for Minecraft's net.minecraft.world.entity.projectile.AbstractHurtingProjectile, not the real class: only what Summonity uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A straight-flying projectile (fireballs): velocity plus acceleration power, times inertia, every tick. */
public abstract class AbstractHurtingProjectile extends Projectile {
    public double xPower, yPower, zPower;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) { super(type, level); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_213877_() || hitAlongMotion()) return;
        Vec3 motion = m_20184_();
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        ProjectileUtil.m_37284_(this, 0.2F);
        m_20256_(motion.m_82520_(xPower, yPower, zPower).m_82490_(getInertia()));
        if (shouldBurn()) m_20254_(1);
    }

    protected float getInertia() { return 0.95F; }

    /** Whether it sets itself on fire each tick. */
    protected boolean shouldBurn() { return true; }

    @Override
    public boolean m_6087_() { return true; }
}
