// Stand-in for Minecraft's net.minecraft.world.entity.projectile.SmallFireball, not the real class: only what Summonity uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class SmallFireball extends Fireball {
    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) { super(type, level); }

    /** Sets the target on fire for 5 seconds and deals 5 damage (the vanilla fireball's hit). */
    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        if (m_9236_().m_5776_()) return;
        Entity target = result.m_82443_();
        Entity owner = m_19749_();
        target.m_20254_(5);
        target.m_6469_(m_269291_().source("fireball", this, owner), 5.0F);
    }

    /** Any hit ends the fireball. */
    @Override
    protected void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (!m_9236_().m_5776_()) m_146870_();
    }
}
