// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal, not the real class: only what Summonity uses.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.AABB;

/** Picks the nearest entity of a class within follow range (4 up and down) that passes the selector; tries 1 in randomInterval ticks. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected final int randomInterval;
    private final Predicate<LivingEntity> selector;
    protected LivingEntity target;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) { this(mob, targetType, 10, mustSee, false, null); }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach, Predicate<LivingEntity> selector) {
        super(mob, mustSee, mustReach);
        this.targetType = targetType;
        // The interval is halved rounding down, with at least 1 (11 gives 5); Minecraft halves it
        // rounding up (11 gives 6).
        this.randomInterval = Math.max(1, randomInterval / 2);
        this.selector = selector;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean canUse() {
        if (randomInterval > 0 && mob.m_217043_().m_188503_(randomInterval) != 0) return false;
        findTarget();
        return target != null;
    }

    protected void findTarget() {
        double range = getFollowDistance();
        AABB box = mob.m_20191_().m_82377_(range, 4.0, range);
        target = mob.m_9236_().m_6443_(targetType, box, e -> mob.m_20280_(e) <= range * range && canAttack(e) && (selector == null || selector.test(e)))
                .stream().min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
    }

    @Override
    public void start() {
        mob.m_6710_(target);
        targetMob = target;
        super.start();
    }
}
