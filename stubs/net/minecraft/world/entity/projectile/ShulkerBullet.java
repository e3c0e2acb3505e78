// Stand-in for Minecraft's net.minecraft.world.entity.projectile.ShulkerBullet, not the real class: only what Summonity uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/** A bullet that flies along its velocity and hits what its hit test finds (the vanilla homing is left to subclasses). */
public class ShulkerBullet extends Projectile {
    public ShulkerBullet(EntityType<? extends ShulkerBullet> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_213877_() || hitAlongMotion()) return;
        m_6034_(m_20185_() + m_20184_().f_82479_, m_20186_() + m_20184_().f_82480_, m_20189_() + m_20184_().f_82481_);
        ProjectileUtil.m_37284_(this, 0.5F);
    }

    @Override
    protected boolean m_5603_(Entity entity) { return super.m_5603_(entity) && !entity.f_19794_; }

    /** 4 mob-projectile damage (the levitation of the vanilla bullet is left out). */
    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        Entity owner = m_19749_();
        Entity target = result.m_82443_();
        target.m_6469_(m_269291_().source("mob_projectile", this, owner), 4.0F);
    }

    @Override
    protected void m_8060_(BlockHitResult result) { super.m_8060_(result); }

    /** Any hit ends the bullet. */
    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        m_146870_();
    }

    @Override
    public boolean m_6087_() { return true; }
}
