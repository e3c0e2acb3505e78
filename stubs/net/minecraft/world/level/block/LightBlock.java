// Stand-in for Minecraft's net.minecraft.world.level.block.LightBlock, not the real class: only what Summonity uses.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LightBlock extends Block {
    public static final IntegerProperty f_153657_ = BlockStateProperties.f_61422_;

    public LightBlock(String name) { super(name, false, Map.of(f_153657_, 15)); }
}
