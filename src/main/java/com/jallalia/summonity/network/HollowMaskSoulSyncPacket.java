/*
 * Carries the Hollow Mask soul amount, its maximum, and two tick counters from server to client.
 * The handler passes all four values to ClientHollowMaskData on the main thread.
 */
package com.jallalia.summonity.network;

import com.jallalia.summonity.client.ClientHollowMaskData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server-authored Hollow Mask soul display state. */
public final class HollowMaskSoulSyncPacket {
    private final int soul;
    private final int maximum;
    private final int visibleTicks;
    private final int rageTicks;

    public HollowMaskSoulSyncPacket(int soul, int maximum, int visibleTicks, int rageTicks) {
        this.soul = soul;
        this.maximum = maximum;
        this.visibleTicks = visibleTicks;
        this.rageTicks = rageTicks;
    }

    /**
     * Writes soul, maximum, visibleTicks and rageTicks in that order. The buffer has no field
     * tags, so decode must read four values in exactly this order.
     */
    public static void encode(HollowMaskSoulSyncPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.soul);
        buffer.m_130130_(packet.maximum);
        buffer.m_130130_(packet.visibleTicks);
        buffer.m_130130_(packet.rageTicks);
    }

    public static HollowMaskSoulSyncPacket decode(FriendlyByteBuf buffer) {
        // Java evaluates arguments from left to right, so the four reads land on the constructor
        // parameters in write order.
        return new HollowMaskSoulSyncPacket(buffer.m_130242_(), buffer.m_130242_(),
                buffer.m_130242_(), buffer.m_130242_());
    }

    public static void handle(HollowMaskSoulSyncPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Runs only on a client; on a dedicated server the queued task does nothing.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientHollowMaskData.setSoul(packet.soul, packet.maximum,
                        packet.visibleTicks, packet.rageTicks)));
        context.setPacketHandled(true);
    }
}
