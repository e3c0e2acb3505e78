/*
 * Gives the magma whip the same fixed 12-update lifetime and config-driven range and damage as the
 * leather whip, read from the magmaWhip section. It adds one on-hit step that marks the struck
 * target for MagmaBurstEvents.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.event.MagmaBurstEvents;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class MagmaWhipEntity extends WhipEntity {
  public static final int LIFETIME_TICKS = 12;
  public static final int COOLDOWN_TICKS = 16;
  public static final double RANGE = 14.0;
  public static final float DAMAGE = 10.0F;

  public MagmaWhipEntity(EntityType<? extends MagmaWhipEntity> type, Level level) {
    super(type, level);
  }

  public MagmaWhipEntity(EntityType<? extends MagmaWhipEntity> type, Level level, Player owner) {
    super(type, level, owner);
  }

  @Override
  protected int getWhipLifetime() {
    return LIFETIME_TICKS;
  }

  @Override
  public double getWhipRange() {
    return SummonityConfig.SERVER.magmaWhip.range.get();
  }

  @Override
  public float getWhipDamage() {
    return SummonityConfig.SERVER.magmaWhip.damage.get().floatValue();
  }

  @Override
  protected void onWhipHit(Player owner, LivingEntity target) {
    // markTarget takes a ServerLevel, so the owner and target are passed on only when the level is
    // one; on any other level a hit adds nothing here.
    if (this.m_9236_() instanceof ServerLevel serverLevel) {
      MagmaBurstEvents.markTarget(serverLevel, owner, target);
    }
  }
}
