// Stand-in for Minecraft's net.minecraft.world.entity.ai.navigation.PathNavigation, not the real class: only what Summonity uses.
package net.minecraft.world.entity.ai.navigation;

import java.util.List;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/** Straight-line navigation: the path is the destination itself; each tick the move control is pointed at it. */
public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected Path path;
    protected double speedModifier;

    public PathNavigation(Mob mob, Level level) { this.mob = mob; this.level = level; }

    /**
     * Minecraft runs its pathfinder here to route around blocks; this stub builds a one-node path
     * straight to the point, so walls in between are not avoided.
     */
    public boolean m_26519_(double x, double y, double z, double speed) { return moveTo(new Path(List.of(new Vec3(x, y, z))), speed); }

    public boolean moveTo(Path newPath, double speed) {
        if (newPath == null || newPath.m_77392_()) { path = null; return false; }
        path = newPath; speedModifier = speed;
        return true;
    }

    public Path m_26570_() { return path; }
    public boolean m_26571_() { return path == null || path.m_77392_(); }
    public void m_26573_() { path = null; }

    public void tick() {
        if (m_26571_()) return;
        Vec3 node = path.m_77380_(mob);
        double dx = node.f_82479_ - mob.m_20185_(), dz = node.f_82481_ - mob.m_20189_();
        double reach = mob.m_20205_() > 0.75F ? mob.m_20205_() / 2.0 : 0.75 - mob.m_20205_() / 2.0;
        if (dx * dx + dz * dz < reach * reach && Math.abs(node.f_82480_ - mob.m_20186_()) < 1.0) {
            path.advance();
            if (m_26571_()) return;
            node = path.m_77380_(mob);
        }
        mob.getMoveControl().setWantedPosition(node.f_82479_, node.f_82480_, node.f_82481_, speedModifier);
    }
}
