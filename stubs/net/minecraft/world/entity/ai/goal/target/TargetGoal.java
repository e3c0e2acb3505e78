// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.TargetGoal, not the real class: only what Summonity uses.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

/** Keeps the mob's target while it lives, stays within follow range and (if it must be seen) is seen within 60 ticks. */
public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    private final boolean mustReach;
    protected LivingEntity targetMob;
    private int unseenTicks;

    protected TargetGoal(Mob mob, boolean mustSee, boolean mustReach) { this.mob = mob; this.mustSee = mustSee; this.mustReach = mustReach; }

    protected double getFollowDistance() {
        return mob.m_21051_(Attributes.f_22277_) == null ? 16.0 : mob.m_21133_(Attributes.f_22277_);
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity target = mob.m_5448_();
        if (target == null) target = targetMob;
        if (target == null || !mob.m_6779_(target) || mob.m_7307_(target)) return false;
        double range = getFollowDistance();
        if (mob.m_20280_(target) > range * range) return false;
        if (mustSee) {
            if (mob.m_142582_(target)) unseenTicks = 0;
            else if (++unseenTicks > 60) return false;
        }
        mob.m_6710_(target);
        return true;
    }

    @Override public void start() { unseenTicks = 0; }
    @Override public void stop() { mob.m_6710_(null); targetMob = null; }

    /** Whether the mob may pick this entity: alive, attackable, not allied, seen when it must be. */
    protected boolean canAttack(LivingEntity candidate) {
        if (candidate == null || candidate == mob || !mob.m_6779_(candidate) || mob.m_7307_(candidate)) return false;
        return !mustSee || mob.m_142582_(candidate);
    }
}
