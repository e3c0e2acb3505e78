// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks, not the real class: only what Summonity uses.
package net.minecraft.world.level.block;

import java.util.Map;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

public final class Blocks {
    public static final Block f_50016_ = new Block("air", false, Map.of());
    public static final Block STONE = new Block("stone", true, Map.of());
    public static final Block f_152480_ = new LightBlock("light");
    /**
     * The game's cluster also has a waterlogged property; only facing here.
     */
    public static final Block f_152492_ = new Block("amethyst_cluster", true, Map.of(BlockStateProperties.f_61372_, Direction.UP));

    private Blocks() {}
}
