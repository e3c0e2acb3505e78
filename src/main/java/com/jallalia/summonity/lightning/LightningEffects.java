package com.jallalia.summonity.lightning;

import com.jallalia.summonity.network.LightningEffectPacket;
import com.jallalia.summonity.network.ModNetwork;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

/** Server-to-client helper for short-lived beam-lightning presentation. */
public final class LightningEffects {
    /**
     * Radius in blocks around the beam midpoint. Only players inside it receive the effect.
     */
    private static final double DEFAULT_VIEW_DISTANCE = 64.0D;

    private LightningEffects() {
    }

    /** Sends a lightning visual between two world-space endpoints to nearby players. */
    public static void send(ServerLevel level, Vec3 start, Vec3 end, LightningStyle style) {
        send(level, start, end, style, DEFAULT_VIEW_DISTANCE);
    }

    /** Uses a custom viewer radius around the beam's midpoint. */
    public static void send(ServerLevel level, Vec3 start, Vec3 end, LightningStyle style, double viewDistance) {
        // Midpoint of the beam: start (0, 64, 0) and end (10, 70, 4) give (5, 67, 2). The radius
        // is measured from here, not from either end.
        Vec3 center = start.m_82549_(end).m_82490_(0.5D);
        PacketDistributor.TargetPoint target = new PacketDistributor.TargetPoint(
                center.f_82479_, center.f_82480_, center.f_82481_, viewDistance, level.m_46472_());

        // A fresh seed is drawn per send, and every receiving client gets the same value.
        ModNetwork.CHANNEL.send(PacketDistributor.NEAR.with(() -> target),
                new LightningEffectPacket(start, end, level.f_46441_.m_188505_(), style));
    }
}
