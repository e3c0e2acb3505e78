/*
 * A cloud that lives for a number of ticks set in config, shows particles and gives RADIATED to
 * mobs around it. All work runs in a ServerLevel. Each tick first checks the lifetime, then spawns
 * particles every fourth tick, and every tenth tick scans a box of config radius. Each qualifying
 * mob gets the effect at most once over the cloud's life. The owner is kept as a UUID, resolved to
 * a player at each scan, and saved to NBT; the set of affected targets is not written by m_7380_.
 */
package com.jallalia.summonity.entity;

import com.jallalia.summonity.config.SummonityConfig;
import com.jallalia.summonity.registry.ModEffects;
import com.jallalia.summonity.registry.ModParticles;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;

public final class FuelRodCloudEntity extends Entity {
    /**
     * UUIDs of mobs that already received RADIATED from this cloud. When add() returns false, the
     * mob is skipped, so a mob that leaves and comes back is not affected again.
     */
    private final Set<UUID> affectedTargets = new HashSet<>();
    /**
     * Null until setOwner or loaded data sets it. While it is null, the target filter skips its
     * owner and m_7307_ checks.
     */
    private UUID ownerId;

    public FuelRodCloudEntity(EntityType<? extends FuelRodCloudEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public void setOwner(Player owner) {
        ownerId = owner.m_20148_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!(m_9236_() instanceof ServerLevel level)) {
            return;
        }

        // Read from config on every tick, so a change affects clouds already in the world.
        int duration = SummonityConfig.SERVER.fuelRodCloudDurationTicks.get();
        if (this.f_19797_ >= duration) {
            m_146870_();
            return;
        }

        double radius = SummonityConfig.SERVER.fuelRodCloudRadius.get();
        // Particles run on multiples of 4 of f_19797_ and scans on multiples of 10.
        if (this.f_19797_ % 4 == 0) {
            spawnCloudParticles(level, radius);
        }

        if (this.f_19797_ % 10 != 0) {
            return;
        }

        // Resolved on each scan through m_7654_().m_6846_().m_11259_. A null result turns off the
        // owner and m_7307_ parts of the filter for that scan.
        Player owner = ownerId == null ? null : level.m_7654_().m_6846_().m_11259_(ownerId);
        AABB area = m_20191_().m_82377_(radius, 0.5, radius);
        for (LivingEntity target : level.m_6443_(
                LivingEntity.class,
                area,
                entity -> entity instanceof Mob
                        && !(entity instanceof SummonedMinion)
                        && entity != owner
                        && (owner == null || !owner.m_7307_(entity)))) {
            // Example: a mob that stays inside for 60 ticks matches six scans but gets the effect
            // only at the first.
            if (!affectedTargets.add(target.m_20148_())) {
                continue;
            }
            // The owner is passed as the effect source, so the source is null when no player
            // resolves.
            target.m_147207_(new MobEffectInstance(
                    ModEffects.RADIATED.get(),
                    SummonityConfig.SERVER.fuelRodRadiatedDurationTicks.get(),
                    0), owner);
        }
    }

    private void spawnCloudParticles(ServerLevel level, double radius) {
        for (int column = 0; column < 3; column++) {
            // Taking the square root of a uniform value spreads the columns evenly over the disc's
            // area instead of bunching them at the centre. Columns reach at most 80% of the
            // radius.
            double angle = level.f_46441_.m_188500_() * Math.PI * 2.0D;
            double distance = Math.sqrt(level.f_46441_.m_188500_()) * radius * 0.8D;
            double x = m_20185_() + Math.cos(angle) * distance;
            double z = m_20189_() + Math.sin(angle) * distance;
            for (int layer = 0; layer < 3; layer++) {
                // The three layers sit 0.35 apart, starting 0.15 above the base, and each gets up
                // to 0.15 of random lift.
                double y = m_20186_() + 0.15D + layer * 0.35D + level.f_46441_.m_188500_() * 0.15D;
                level.m_8767_(ModParticles.GREEN_GEYSER_PLUME.get(),
                        x,
                        y,
                        z,
                        0,
                        0.0D,
                        0.04D,
                        0.0D,
                        1.0D);
            }
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) {
            ownerId = tag.m_128342_("Owner");
        }
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerId != null) {
            tag.m_128362_("Owner", ownerId);
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
