/*
 * Client-to-server request with no payload that cycles the mode on the sender's held Prismatic
 * Lantern and confirms it with a translated message and a sound. It uses the same sender and
 * held-item checks as the copper drone mode packet.
 */
package com.jallalia.summonity.network;

import com.jallalia.summonity.item.PrismaticLanternItem;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/** Server-authoritative mode changes for the held Prismatic Lantern. */
public final class PrismaticLanternModePacket {

    public static void encode(PrismaticLanternModePacket message, FriendlyByteBuf buffer) {
    }

    public static PrismaticLanternModePacket decode(FriendlyByteBuf buffer) {
        return new PrismaticLanternModePacket();
    }

    public static void handle(PrismaticLanternModePacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null || !player.m_6144_()) {
                return;
            }

            ItemStack stack = player.m_21205_();
            if (!(stack.m_41720_() instanceof PrismaticLanternItem)) {
                return;
            }

            // Only the stack changes here; unlike the drone packet, no entities are updated.
            int mode = PrismaticLanternItem.cycleMode(stack);
            player.m_5661_(Component.m_237115_(PrismaticLanternItem.modeKey(mode)), true);
            // The pitch rises by 0.12 per mode step; for example, mode 0 plays at 0.85 and mode 2
            // at 1.09.
            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12028_,
                    SoundSource.PLAYERS, 0.65F, 0.85F + mode * 0.12F);
            player.m_150109_().m_6596_();
        });
        // The packet is marked handled at once, while the queued work runs later on the server
        // thread.
        context.setPacketHandled(true);
    }
}
