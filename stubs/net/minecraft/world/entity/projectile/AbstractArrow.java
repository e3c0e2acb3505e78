// Stand-in for Minecraft's net.minecraft.world.entity.projectile.AbstractArrow, not the real class: only what Summonity uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** An arrow: falls with gravity 0.05 and drag 0.99, sticks in the block it hits ("inGround"), hurts the entity it hits by speed * base damage. */
public abstract class AbstractArrow extends Projectile {
    protected boolean inGround;
    private double baseDamage = 2.0D;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }

    public void setBaseDamage(double damage) { this.baseDamage = damage; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Stuck arrows here never despawn or fall free, unlike Minecraft's, which count their life
        // in the ground.
        if (inGround || m_213877_()) return;
        if (hitAlongMotion() || inGround) return;
        Vec3 motion = m_20184_();
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        ProjectileUtil.m_37284_(this, 1.0F);
        Vec3 next = motion.m_82490_(0.99D);
        if (!m_20068_()) next = next.m_82520_(0.0D, -0.05D, 0.0D);
        m_20256_(next);
    }

    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        Entity target = result.m_82443_();
        // Unlike Minecraft, there is no critical bonus, knockback, fire or piercing: speed 3 and
        // base damage 2 give 6.
        int damage = (int) Math.ceil(Math.max(0.0D, m_20184_().m_82553_() * baseDamage));
        Entity owner = m_19749_();
        if (target.m_6469_(m_269291_().source("arrow", this, owner == null ? this : owner), (float) damage)) m_146870_();
        else m_20256_(m_20184_().m_82490_(-0.1D));
    }

    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        Vec3 at = result.m_82450_();
        m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        m_20256_(Vec3.f_82478_);
        inGround = true;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("inGround", inGround);
        tag.m_128347_("damage", baseDamage);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inGround = tag.m_128471_("inGround");
        if (tag.m_128441_("damage")) baseDamage = tag.m_128459_("damage");
    }
}
