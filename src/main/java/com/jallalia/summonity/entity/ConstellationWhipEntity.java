/*
 * A whip variant that, on the server, spawns a row of ConstellationCelestialEntity bursts along
 * the whip's points. This happens only when f_19797_ equals 6, within its 12-tick life. Each burst
 * deals twice the owner's modified whip damage, and the fuses are staggered so the bursts go off
 * one after another.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.registry.ModEntities;

import java.util.List;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class ConstellationWhipEntity extends WhipEntity {
    public static final int LIFETIME_TICKS = 12;
    public static final double CELESTIAL_DAMAGE_MULTIPLIER = 2.0D;

    public ConstellationWhipEntity(EntityType<? extends ConstellationWhipEntity> entityType, Level level) {
        super(entityType, level);
    }

    public ConstellationWhipEntity(EntityType<? extends ConstellationWhipEntity> entityType, Level level, Player owner) {
        super(entityType, level, owner);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Because the test is for exactly 6, spawning happens at most once per whip. Client
        // copies, inspection-mode whips and whips where m_213877_ is true never spawn bursts.
        if (m_9236_().m_5776_() || m_213877_() || isInspectionMode() || this.f_19797_ != 6) {
            return;
        }

        Player owner = getOwner();
        if (owner == null) {
            return;
        }

        List<Vec3> points = createWhipPoints(owner, this.f_19797_);
        // Example: a modified whip damage of 6 gives 12 per burst.
        float burstDamage = (float) (getModifiedWhipDamage(owner) * CELESTIAL_DAMAGE_MULTIPLIER);
        int sequence = 0;
        // Every second point from index 2 on is used. Example: 9 points give indices 2, 4, 6 and
        // 8, with fuses of 20, 23, 26 and 29 ticks, so the bursts fire three ticks apart in point
        // order. Fewer than 3 points spawn nothing.
        for (int index = 2; index < points.size(); index += 2) {
            m_9236_().m_7967_(new ConstellationCelestialEntity(
                    ModEntities.CONSTELLATION_CELESTIAL.get(),
                    m_9236_(),
                    owner,
                    points.get(index),
                    burstDamage,
                    20 + sequence * 3));
            sequence++;
        }
    }

    @Override
    protected int getWhipLifetime() {
        return LIFETIME_TICKS;
    }

    @Override
    public double getWhipRange() {
        return SummonityConfig.SERVER.constellationWhip.range.get();
    }

    @Override
    public float getWhipDamage() {
        return SummonityConfig.SERVER.constellationWhip.damage.get().floatValue();
    }
}
