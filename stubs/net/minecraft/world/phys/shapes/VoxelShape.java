// Stand-in for Minecraft's net.minecraft.world.phys.shapes.VoxelShape, not the real class: only what Summonity uses.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

// A shape made of one box (a full block cube in the flat test world).
public class VoxelShape {
    private final AABB box;

    public VoxelShape(AABB box) { this.box = box; }

    public AABB bounds() { return box; }
}
