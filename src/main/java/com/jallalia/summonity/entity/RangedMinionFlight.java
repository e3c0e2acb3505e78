/*
 * Steers a flying ranged minion toward a spot with a clear line of sight to its target.
 * moveTowards asks findFiringPosition for a destination and blends the current velocity with a
 * capped step toward it. It halts the minion when it already stands at a valid firing spot but the
 * next step would lose sight or hit something. A firing position needs an unobstructed
 * block-collider ray from the minion's eye height to the target's eye (canFireFrom) and no
 * m_186434_ hits for the bounding box moved there (isFiringPosition).
 */
package com.jallalia.summonity.entity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class RangedMinionFlight {
    private RangedMinionFlight() {
    }

    public static void moveTowards(final Mob minion,
                                   final LivingEntity target,
                                   final Vec3 preferredPosition,
                                   final double speed) {
        final Vec3 destination = findFiringPosition(minion, target, preferredPosition);
        final Vec3 direction = destination.m_82546_(minion.m_20182_());
        // Within 0.05 blocks (0.0025 squared) the desired velocity is zero; otherwise its length
        // is capped by the remaining distance so the step can't pass the destination.
        final Vec3 desiredVelocity = direction.m_82556_() < 0.0025
                ? Vec3.f_82478_
                : direction.m_82541_().m_82490_(Math.min(speed, direction.m_82553_()));
        // Keeps 65% of the old velocity and adds 35% of the desired one; from rest with desired
        // speed 0.5 the first step is 0.175.
        Vec3 velocity = minion.m_20184_()
            .m_82490_(0.65)
            .m_82549_(desiredVelocity.m_82490_(0.35));
        // At a good spot, any move that would lose the line of sight or run into collision boxes
        // is cancelled, so the minion holds still.
        if (isFiringPosition(minion, target, minion.m_20182_())) {
            final Vec3 nextPosition = minion.m_20182_().m_82549_(velocity);
            if (!canFireFrom(minion, target, nextPosition)
                    || minion.m_9236_().m_186434_(minion, minion.m_20191_().m_82369_(velocity)).iterator().hasNext()) {
                velocity = Vec3.f_82478_;
            }
        }

        minion.m_20256_(velocity);
    }

    private static Vec3 findFiringPosition(final Mob minion,
                                           final LivingEntity target,
                                           Vec3 preferredPosition) {
        final Vec3 eyeOffset = new Vec3(0.0D, minion.m_20192_(), 0.0D);
        final Vec3 targetEye = target.m_146892_();
        final Vec3 preferredEye = preferredPosition.m_82549_(eyeOffset);
        final BlockHitResult obstruction = trace(minion, targetEye, preferredEye);
        // If a block lies between the target's eye and the preferred eye point, that point is
        // pulled in along the line to just short of the hit. The clearance left is half the
        // minion's width plus 0.2, and a hit closer than that puts the point on the target's eye.
        if (obstruction.m_6662_() == HitResult.Type.BLOCK) {
            final Vec3 outward = preferredEye.m_82546_(targetEye).m_82541_();
            final double clearance = minion.m_20205_() * 0.5D + 0.2D;
            final double distance = Math.max(0.0D, targetEye.m_82554_(obstruction.m_82450_()) - clearance);
            preferredPosition = targetEye.m_82549_(outward.m_82490_(distance)).m_82546_(eyeOffset);
        }
        if (isFiringPosition(minion, target, preferredPosition)) {
            return preferredPosition;
        }

        // The current spot is kept when it already works, so the minion doesn't wander.
        if (isFiringPosition(minion, target, minion.m_20182_())) {
            return minion.m_20182_();
        }

        Vec3 best = null;
        double bestScore = Double.MAX_VALUE;
        // Tests 48 candidates: 2 radii, 3 heights and 8 directions 45° apart around the target's
        // eye. It keeps the valid one with the lowest score, where squared distance from the
        // minion weighs a quarter as much as squared distance from the preferred point.
        for (final double radius : new double[] {1.0D, 2.5D}) {
            for (final double height : new double[] {0.0D, -0.75D, 0.75D}) {
                for (int side = 0; side < 8; side++) {
                    final double angle = side * Math.PI / 4.0D;
                    final Vec3 candidate = targetEye.m_82520_(
                                    Math.cos(angle) * radius,
                                    height,
                                    Math.sin(angle) * radius)
                            .m_82546_(eyeOffset);
                        final double score = candidate.m_82557_(preferredPosition)
                            + candidate.m_82557_(minion.m_20182_()) * 0.25D;
                    if (score < bestScore && isFiringPosition(minion, target, candidate)) {
                        best = candidate;
                        bestScore = score;
                    }
                }
            }
        }

        // With no valid candidate, the minion heads for the point that puts its eye at the
        // target's eye.
        return best != null ? best : targetEye.m_82546_(eyeOffset);
    }

    private static boolean isFiringPosition(final Mob minion,
                                            final LivingEntity target,
                                            final Vec3 position) {
        // The collision test moves the current bounding box by the offset from the minion to the
        // candidate position.
        return canFireFrom(minion, target, position)
                && !minion.m_9236_()
                    .m_186434_(minion, minion.m_20191_().m_82383_(position.m_82546_(minion.m_20182_())))
                    .iterator()
                    .hasNext();
    }

    private static boolean canFireFrom(final Mob minion,
                                       final LivingEntity target,
                                       final Vec3 position) {
        final Vec3 eye = position.m_82520_(0.0D, minion.m_20192_(), 0.0D);
        return trace(minion, eye, target.m_146892_()).m_6662_() == HitResult.Type.MISS;
    }

    private static BlockHitResult trace(final Mob minion, final Vec3 start, final Vec3 end) {
        return minion.m_9236_().m_45547_(new ClipContext(
                start,
                end,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                minion));
    }

}
