// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.FloatGoal, not the real class: only what Summonity uses.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;

/** Swims up while in water; the stand-in world has no fluids, so Entity.isInWater() stays false and this never runs. */
public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) { this.mob = mob; setFlags(EnumSet.of(Flag.JUMP)); }

    @Override public boolean canUse() { return mob.isInWater(); }
    @Override public void tick() { mob.m_20256_(mob.m_20184_().m_82520_(0.0, 0.04, 0.0)); }
}
