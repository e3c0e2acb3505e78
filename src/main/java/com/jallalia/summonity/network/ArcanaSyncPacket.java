/*
 * Carries the active Arcana card and its remaining ticks from server to client. The handler stores
 * both values in ClientArcanaData on the main thread.
 */
package com.jallalia.summonity.network;

import com.jallalia.summonity.client.ClientArcanaData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server-authored state for the local Arcana card HUD. */
public final class ArcanaSyncPacket {
    private final int activeCard;
    private final int remainingTicks;

    public ArcanaSyncPacket(int activeCard, int remainingTicks) {
        this.activeCard = activeCard;
        this.remainingTicks = remainingTicks;
    }

    /**
     * Writes the card first and the ticks second, and decode reads them back in that order. Adding
     * a field means changing both methods the same way.
     */
    public static void encode(ArcanaSyncPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.activeCard);
        buffer.m_130130_(packet.remainingTicks);
    }

    public static ArcanaSyncPacket decode(FriendlyByteBuf buffer) {
        return new ArcanaSyncPacket(buffer.m_130242_(), buffer.m_130242_());
    }

    public static void handle(ArcanaSyncPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // enqueueWork moves the update off the network thread, and DistExecutor runs it only on a
        // client, so a server that receives this packet does nothing with it.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientArcanaData.setActive(packet.activeCard, packet.remainingTicks)));
        context.setPacketHandled(true);
    }
}
