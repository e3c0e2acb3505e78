// Stand-in for Minecraft's net.minecraft.world.level.block.state.properties.DirectionProperty, not the real class: only what Summonity uses.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import net.minecraft.core.Direction;

public class DirectionProperty extends Property<Direction> {
    protected DirectionProperty(String name, Direction... values) { super(name, Arrays.asList(values)); }

    public static DirectionProperty m_61546_(String name, Direction... values) { return new DirectionProperty(name, values); }
}
