// Stand-in for Minecraft's net.minecraft.world.entity.projectile.Arrow, not the real class: only what Summonity uses.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** The plain arrow (no potion effects here). */
public class Arrow extends AbstractArrow {
    public Arrow(EntityType<? extends Arrow> type, Level level) { super(type, level); }
}
