/*
 * A whip variant with a fixed 12-tick lifetime whose range and damage are read from the amethyst
 * section of server config on each call. When a hit is handled in a ServerLevel, it passes the
 * owner and target to CrystalBurstEvents.markTarget.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.event.CrystalBurstEvents;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class AmethystWhipEntity extends WhipEntity {
    public static final int LIFETIME_TICKS = 12;
    public static final int COOLDOWN_TICKS = 20;
    public static final double RANGE = 14.0D;
    public static final float DAMAGE = 8.0F;

    public AmethystWhipEntity(EntityType<? extends AmethystWhipEntity> entityType, Level level) {
        super(entityType, level);
    }

    public AmethystWhipEntity(EntityType<? extends AmethystWhipEntity> entityType, Level level, Player owner) {
        super(entityType, level, owner);
    }

    @Override
    protected int getWhipLifetime() {
        return LIFETIME_TICKS;
    }

    @Override
    public double getWhipRange() {
        // Read on every call, so a config change applies to later calls without recreating the
        // entity.
        return SummonityConfig.SERVER.amethystWhip.range.get();
    }

    @Override
    public float getWhipDamage() {
        return SummonityConfig.SERVER.amethystWhip.damage.get().floatValue();
    }

    @Override
    protected void onWhipHit(Player owner, LivingEntity target) {
        // markTarget needs a ServerLevel, so a hit handled on any other level adds nothing beyond
        // the base whip behavior.
        if (m_9236_() instanceof ServerLevel serverLevel) {
            CrystalBurstEvents.markTarget(serverLevel, owner, target);
        }
    }
}
