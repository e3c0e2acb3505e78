// Stand-in for Minecraft's net.minecraft.world.level.block.Block, not the real class: only what Summonity uses.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    private final String name;
    private final boolean collision;
    private final BlockState defaultState;

    // collision: whether the block stops movement and line-of-sight rays (a full cube in the flat test world).
    public Block(String name, boolean collision, Map<Property<?>, Comparable<?>> defaults) {
        this.name = name; this.collision = collision; this.defaultState = new BlockState(this, defaults);
    }

    public BlockState m_49966_() { return defaultState; }
    public boolean hasCollision() { return collision; }
    @Override public String toString() { return "Block{minecraft:" + name + "}"; }
}
