// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.GoalSelector, not the real class: only what Summonity uses.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/** Goals by priority (lower runs first); a goal holds its flags, and only a lower-priority-number goal may take them over. */
public class GoalSelector {
    public static final class WrappedGoal {
        final int priority;
        final Goal goal;
        boolean running;
        WrappedGoal(int priority, Goal goal) { this.priority = priority; this.goal = goal; }
    }

    private final List<WrappedGoal> goals = new ArrayList<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    /**
     * Goals are re-sorted so lower priority numbers are tried and started first; Minecraft's
     * selector keeps insertion order and uses priority only when one goal takes another's flags.
     */
    public void m_25352_(int priority, Goal goal) { goals.add(new WrappedGoal(priority, goal)); goals.sort((a, b) -> Integer.compare(a.priority, b.priority)); }

    public void tick() {
        for (WrappedGoal w : new ArrayList<>(goals)) if (w.running && !w.goal.canContinueToUse()) stop(w);
        lockedFlags.entrySet().removeIf(e -> !e.getValue().running);
        for (WrappedGoal w : new ArrayList<>(goals)) {
            if (w.running || !canReplaceAll(w) || !w.goal.canUse()) continue;
            for (Goal.Flag flag : w.goal.getFlags()) {
                WrappedGoal holder = lockedFlags.get(flag);
                if (holder != null && holder.running) stop(holder);
                lockedFlags.put(flag, w);
            }
            w.running = true;
            w.goal.start();
        }
        for (WrappedGoal w : new ArrayList<>(goals)) if (w.running) w.goal.tick();
    }

    private boolean canReplaceAll(WrappedGoal w) {
        for (Goal.Flag flag : w.goal.getFlags()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && holder.running && (!holder.goal.isInterruptable() || holder.priority <= w.priority)) return false;
        }
        return true;
    }

    private void stop(WrappedGoal w) {
        w.running = false;
        w.goal.stop();
        lockedFlags.values().removeIf(h -> h == w);
    }
}
