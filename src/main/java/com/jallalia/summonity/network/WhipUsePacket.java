/*
 * Carries a client's left-click whip use to the server, where the main-hand whip is activated.
 * encode writes the hand index and decode reads it back in the same order. handle then checks the
 * sender, the hand, the held item and the item cooldown before calling the whip's left-click
 * activation.
 */
package com.jallalia.summonity.network;

import com.jallalia.summonity.item.WhipItem;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public final class WhipUsePacket {
    private final int hand;

    public WhipUsePacket(int hand) {
        this.hand = hand;
    }

    public static void encode(WhipUsePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.hand);
    }

    public static WhipUsePacket decode(FriendlyByteBuf buffer) {
        return new WhipUsePacket(buffer.m_130242_());
    }

    public static void handle(WhipUsePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The checks and the activation run as queued work rather than directly in the handler.
        // Only hand index 0 is accepted, and it always means the main hand.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null || packet.hand != 0) {
                return;
            }

            InteractionHand hand = InteractionHand.MAIN_HAND;
            ItemStack stack = player.m_21120_(hand);
            if (!(stack.m_41720_() instanceof WhipItem)) {
                return;
            }
            if (player.m_36335_().m_41519_(stack.m_41720_())) {
                return;
            }

            WhipItem whip = (WhipItem) stack.m_41720_();
            whip.activateFromLeftClick(player.m_9236_(), player, hand);
        });
        context.setPacketHandled(true);
    }
}
