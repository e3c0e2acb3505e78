/*
 * Carries one used summon-slot count from server to client, where the handler stores it in
 * ClientSummonSlotsData on the main thread. ModNetwork.syncSummonSlots builds and sends it.
 */
package com.jallalia.summonity.network;

import com.jallalia.summonity.client.ClientSummonSlotsData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server-to-client update for the client's used summon-slot count. */
public final class SummonSlotsSyncPacket {
    private final int usedSlots;

    public SummonSlotsSyncPacket(int usedSlots) {
        this.usedSlots = usedSlots;
    }

    /**
     * Writes a single int, so decode reads exactly one value back.
     */
    public static void encode(SummonSlotsSyncPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.usedSlots);
    }

    public static SummonSlotsSyncPacket decode(FriendlyByteBuf buffer) {
        return new SummonSlotsSyncPacket(buffer.m_130242_());
    }

    public static void handle(SummonSlotsSyncPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Runs only on a client; a server that receives this packet ignores it.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientSummonSlotsData.setUsedSlots(packet.usedSlots)));
        context.setPacketHandled(true);
    }
}
