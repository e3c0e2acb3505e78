/*
 * Client-to-server request with no payload that cycles the mode stored on the held copper
 * controller and applies the new mode to every copper drone the sender owns. On the server thread,
 * the handler ignores a missing sender, a sender failing the m_6144_ check, and a sender whose
 * m_21205_ stack is not a CopperControllerItem. Otherwise it reports the new mode with a
 * translated message and a sound, then calls m_6596_ on the m_150109_ result.
 */
package com.jallalia.summonity.network;

import com.jallalia.summonity.entity.MinionHelper;
import com.jallalia.summonity.entity.SummonedCopperDroneEntity;
import com.jallalia.summonity.item.CopperControllerItem;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/** Server-authoritative mode change for every owned copper drone. */
public final class CopperDroneModePacket {

    /**
     * Empty because the packet carries no data; the server reads the current mode from the held
     * stack instead.
     */
    public static void encode(CopperDroneModePacket message, FriendlyByteBuf buffer) {
    }

    public static CopperDroneModePacket decode(FriendlyByteBuf buffer) {
        return new CopperDroneModePacket();
    }

    public static void handle(CopperDroneModePacket message, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null || !player.m_6144_()) {
                return;
            }

            ItemStack stack = player.m_21205_();
            if (!(stack.m_41720_() instanceof CopperControllerItem)) {
                return;
            }

            // The value returned by cycleMode is the one pushed to the drones. Owned minions of
            // other types are filtered out and keep their state.
            int mode = CopperControllerItem.cycleMode(stack);
            MinionHelper.getOwnedMinions(player.m_284548_(), player).stream()
                    .filter(SummonedCopperDroneEntity.class::isInstance)
                    .map(SummonedCopperDroneEntity.class::cast)
                    .forEach(minion -> minion.setSupportMode(mode));

            // Mode 0 is armor support, any other mode is speed support.
            player.m_5661_(Component.m_237115_(mode == 0
                    ? "message.summonity.copper_drone.mode_armor"
                    : "message.summonity.copper_drone.mode_speed"), true);
            // The pitch lets the modes be told apart by ear: 0.90 for mode 0 and 1.20 for every
            // other mode.
            player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_144120_,
                    SoundSource.PLAYERS, 0.65F, mode == 0 ? 0.90F : 1.20F);
            player.m_150109_().m_6596_();
        });
        // The packet is marked handled at once, even though the queued work runs later on the
        // server thread.
        context.setPacketHandled(true);
    }
}
