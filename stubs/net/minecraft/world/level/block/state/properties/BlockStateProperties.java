// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.BlockStateProperties, not the real class: only what Summonity uses.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    public static final DirectionProperty f_61372_ = DirectionProperty.m_61546_("facing", Direction.values());
    public static final IntegerProperty f_61422_ = IntegerProperty.m_61631_("level", 0, 15);

    private BlockStateProperties() {}
}
