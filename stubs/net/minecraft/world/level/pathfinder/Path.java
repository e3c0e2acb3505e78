// Stand-in for Minecraft's net.minecraft.world.level.pathfinder.Path, not the real class: only what Summonity uses.
package net.minecraft.world.level.pathfinder;

import java.util.List;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A list of points walked in order; the stand-in navigation makes straight lines (one point, the destination). */
public class Path {
    private final List<Vec3> nodes;
    private int nextNodeIndex;

    public Path(List<Vec3> nodes) { this.nodes = List.copyOf(nodes); }

    public boolean m_77392_() { return nextNodeIndex >= nodes.size(); }
    public Vec3 m_77380_(Entity entity) { return nodes.get(Math.min(nextNodeIndex, nodes.size() - 1)); }
    public void advance() { nextNodeIndex++; }
}
