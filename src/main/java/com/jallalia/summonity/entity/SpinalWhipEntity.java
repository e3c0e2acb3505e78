/*
 * Spinal variant of the base whip with a fixed 12-tick lifetime, whose range and damage are read
 * from the spinalWhip server config section each time they are asked for rather than fixed in the
 * class.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.config.SummonityConfig;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class SpinalWhipEntity extends WhipEntity {
    public static final int LIFETIME_TICKS = 12;

    public SpinalWhipEntity(EntityType<? extends SpinalWhipEntity> entityType, Level level) {
        super(entityType, level);
    }

    public SpinalWhipEntity(EntityType<? extends SpinalWhipEntity> entityType, Level level, Player owner) {
        super(entityType, level, owner);
    }

    @Override
    protected int getWhipLifetime() {
        return LIFETIME_TICKS;
    }

    @Override
    public double getWhipRange() {
        return SummonityConfig.SERVER.spinalWhip.range.get();
    }

    @Override
    public float getWhipDamage() {
        return SummonityConfig.SERVER.spinalWhip.damage.get().floatValue();
    }
}
