/*
 * A whip variant with a fixed 12-tick lifetime whose range and damage are read from the hemorrhage
 * section of server config on each call. When a hit is handled in a ServerLevel, it passes the
 * owner and target to LifeDrainEvents.markTarget; on any other level the hit adds nothing.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.event.LifeDrainEvents;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class HemorrhageWhipEntity extends WhipEntity {
    public HemorrhageWhipEntity(EntityType<? extends HemorrhageWhipEntity> type, Level level) {
        super(type, level);
    }

    public HemorrhageWhipEntity(EntityType<? extends HemorrhageWhipEntity> type, Level level, Player owner) {
        super(type, level, owner);
    }

    @Override
    protected int getWhipLifetime() {
        return 12;
    }

    @Override
    public double getWhipRange() {
        // Read on every call, so config edits apply without recreating the entity.
        return SummonityConfig.SERVER.hemorrhageWhip.range.get();
    }

    @Override
    public float getWhipDamage() {
        return SummonityConfig.SERVER.hemorrhageWhip.damage.get().floatValue();
    }

    @Override
    protected void onWhipHit(Player owner, LivingEntity target) {
        if (m_9236_() instanceof ServerLevel serverLevel) {
            LifeDrainEvents.markTarget(serverLevel, owner, target);
        }
    }
}
