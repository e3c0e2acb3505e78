// Stand-in for Minecraft's net.minecraft.world.entity.projectile.Projectile, not the real class: only what Summonity uses.
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

public abstract class Projectile extends Entity {
    private UUID ownerUUID;
    private Entity cachedOwner;
    private boolean leftOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    /** setOwner. */
    public void m_5602_(Entity owner) {
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    /** getOwner: the cached owner, else looked up by UUID in a server level. */
    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        if (ownerUUID != null && m_9236_() instanceof ServerLevel serverLevel) {
            cachedOwner = serverLevel.m_8791_(ownerUUID);
            return cachedOwner;
        }
        return null;
    }

    @Override
    protected void m_8097_() {}

    @Override
    public void m_8119_() {
        if (!leftOwner) leftOwner = checkLeftOwner();
        super.m_8119_();
    }

    /** The projectile has left its owner once their boxes (the projectile's grown by its motion and 1) stop touching. */
    private boolean checkLeftOwner() {
        Entity owner = m_19749_();
        if (owner == null) return true;
        return !m_20191_().m_82369_(m_20184_()).m_82400_(1.0D).m_82381_(owner.m_20191_());
    }

    /** shoot: direction normalised, spread by inaccuracy, scaled to the speed; faces the motion. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 direction = new Vec3(x, y, z).m_82541_();
        if (inaccuracy != 0.0F) {
            double spread = 0.0075D * inaccuracy;
            direction = direction.m_82520_(gaussian() * spread, gaussian() * spread, gaussian() * spread);
        }
        Vec3 motion = direction.m_82490_(velocity);
        m_20256_(motion);
        double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        m_146922_((float) (Math.atan2(motion.f_82479_, motion.f_82481_) * (180.0D / Math.PI)));
        m_146926_((float) (Math.atan2(motion.f_82480_, horizontal) * (180.0D / Math.PI)));
    }

    /** Approximately normal (sum of 12 uniforms minus 6). */
    private double gaussian() {
        double sum = 0.0D;
        for (int i = 0; i < 12; i++) sum += f_19796_.m_188500_();
        return sum - 6.0D;
    }

    /** canHitEntity: a living or pickable entity, alive, not a spectator, and not the owner until the projectile has left it. */
    protected boolean m_5603_(Entity entity) {
        boolean pickable = entity instanceof LivingEntity || entity.m_6087_();
        if (entity == this || !pickable || !entity.m_6084_() || entity.m_5833_()) return false;
        Entity owner = m_19749_();
        return owner == null || leftOwner || entity != owner;
    }

    /** onHit: dispatches to the entity or block hit. */
    protected void m_6532_(HitResult result) {
        HitResult.Type type = result.m_6662_();
        if (type == HitResult.Type.ENTITY) m_5790_((EntityHitResult) result);
        else if (type == HitResult.Type.BLOCK) m_8060_((BlockHitResult) result);
    }

    protected void m_5790_(EntityHitResult result) {}
    protected void m_8060_(BlockHitResult result) {}

    /**
     * Stand-in for Forge's impact hook used by the vanilla ticks: posts ProjectileImpactEvent and
     * applies its result. Returns true when the hit must not be dispatched.
     */
    protected boolean postImpact(HitResult result) {
        ProjectileImpactEvent event = new ProjectileImpactEvent(this, result);
        MinecraftForge.EVENT_BUS.post(event);
        ProjectileImpactEvent.ImpactResult impact = event.getImpactResult();
        if (impact == ProjectileImpactEvent.ImpactResult.STOP_AT_CURRENT_NO_DAMAGE) {
            m_146870_();
            return true;
        }
        if (impact == ProjectileImpactEvent.ImpactResult.SKIP_ENTITY) return result.m_6662_() == HitResult.Type.ENTITY;
        if (impact == ProjectileImpactEvent.ImpactResult.STOP_AT_CURRENT) {
            m_6532_(result);
            m_146870_();
            return true;
        }
        return false;
    }

    /** Hit test along this tick's motion, event, then dispatch; true when the projectile was removed. */
    protected boolean hitAlongMotion() {
        HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
        if (hit.m_6662_() != HitResult.Type.MISS && !postImpact(hit)) m_6532_(hit);
        return m_213877_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        if (leftOwner) tag.m_128379_("LeftOwner", true);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) { ownerUUID = tag.m_128342_("Owner"); cachedOwner = null; }
        leftOwner = tag.m_128471_("LeftOwner");
    }
}
