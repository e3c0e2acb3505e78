// Stand-in for Minecraft's net.minecraft.world.entity.projectile.ProjectileUtil, not the real class: only what Summonity uses.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ProjectileUtil {
    private ProjectileUtil() {}

    /** getHitResultOnMoveVector: blocks along this tick's motion, then the nearest accepted entity before that point. */
    public static HitResult m_278158_(Entity projectile, Predicate<Entity> filter) {
        Vec3 motion = projectile.m_20184_();
        Level level = projectile.m_9236_();
        Vec3 start = projectile.m_20182_();
        Vec3 end = start.m_82549_(motion);
        HitResult hit = level.m_45547_(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, projectile));
        if (hit.m_6662_() != HitResult.Type.MISS) end = hit.m_82450_();
        HitResult entityHit = m_37304_(level, projectile, start, end, projectile.m_20191_().m_82369_(motion).m_82400_(1.0D), filter);
        return entityHit != null ? entityHit : hit;
    }

    /** getEntityHitResult for projectiles: the accepted entity (box grown by 0.3) whose box the segment enters first. */
    public static EntityHitResult m_37304_(Level level, Entity projectile, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter) {
        return nearest(level, projectile, start, end, box, filter, 0.3D, Double.MAX_VALUE);
    }

    /** getEntityHitResult: the accepted entity whose box the segment enters (or starts in) nearest to start, within maxDistanceSq. */
    public static EntityHitResult m_37287_(Entity shooter, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter, double maxDistanceSq) {
        // Minecraft's version also passes over the shooter's own vehicle unless nothing else is
        // found; this stub treats that vehicle like any other entity.
        return nearest(shooter.m_9236_(), shooter, start, end, box, filter, 0.0D, maxDistanceSq);
    }

    private static EntityHitResult nearest(Level level, Entity self, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter, double grow, double maxDistanceSq) {
        Entity best = null;
        Vec3 bestPos = null;
        double bestDistance = maxDistanceSq;
        for (Entity candidate : level.m_6443_(Entity.class, box, e -> e != self && filter.test(e))) {
            AABB bounds = candidate.m_20191_().m_82400_(grow);
            Vec3 at;
            if (bounds.m_82390_(start)) {
                at = start;
            } else {
                Optional<Vec3> clip = bounds.m_82371_(start, end);
                if (clip.isEmpty()) continue;
                at = clip.get();
            }
            double distance = start.m_82557_(at);
            if (distance < bestDistance || (best == null && distance <= bestDistance)) {
                best = candidate; bestPos = at; bestDistance = distance;
            }
        }
        return best == null ? null : new EntityHitResult(best, bestPos);
    }

    /** rotateTowardsMovement: turns yaw/pitch a fraction of the way toward the motion direction. */
    public static void m_37284_(Entity projectile, float fraction) {
        Vec3 motion = projectile.m_20184_();
        if (motion.m_82556_() == 0.0D) return;
        double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        float targetYaw = (float) (Math.atan2(motion.f_82481_, motion.f_82479_) * (180.0D / Math.PI)) + 90.0F;
        float targetPitch = (float) (Math.atan2(horizontal, motion.f_82480_) * (180.0D / Math.PI)) - 90.0F;
        // Minecraft unwinds and blends from the previous tick's rotation fields and also rewrites
        // them; this stub starts from the current rotation and leaves the previous ones untouched.
        float pitch = projectile.m_146909_();
        float yaw = projectile.m_146908_();
        while (targetPitch - pitch < -180.0F) pitch -= 360.0F;
        while (targetPitch - pitch >= 180.0F) pitch += 360.0F;
        while (targetYaw - yaw < -180.0F) yaw -= 360.0F;
        while (targetYaw - yaw >= 180.0F) yaw += 360.0F;
        projectile.m_146926_(pitch + (targetPitch - pitch) * fraction);
        projectile.m_146922_(yaw + (targetYaw - yaw) * fraction);
    }
}
