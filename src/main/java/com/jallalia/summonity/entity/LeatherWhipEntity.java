/*
 * Gives the leather whip a fixed lifetime of LIFETIME_TICKS (12) and reads its range and damage
 * from the server config's leatherWhip section on each call. The two constructors forward to the
 * matching WhipEntity constructors, one of which takes the owning Player.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.config.SummonityConfig;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class LeatherWhipEntity extends WhipEntity {
  public static final int LIFETIME_TICKS = 12;
  public static final int COOLDOWN_TICKS = 24;
  public static final double RANGE = 12.0;
  public static final float DAMAGE = 5.0F;

  public LeatherWhipEntity(
      EntityType<? extends LeatherWhipEntity> entityType, Level level) {
    super(entityType, level);
  }

  public LeatherWhipEntity(
      EntityType<? extends LeatherWhipEntity> entityType, Level level, Player owner) {
    super(entityType, level, owner);
  }

  @Override
  protected int getWhipLifetime() {
    return LIFETIME_TICKS;
  }

  @Override
  public double getWhipRange() {
    return SummonityConfig.SERVER.leatherWhip.range.get();
  }

  @Override
  public float getWhipDamage() {
    // The configured damage is narrowed with floatValue because the whip API returns a float.
    return SummonityConfig.SERVER.leatherWhip.damage.get().floatValue();
  }
}
