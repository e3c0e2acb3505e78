/*
 * Owns the summonity:main channel, gives each message an id, and offers helpers that send
 * per-player state to one client only. register must run before any send. Each sync helper builds
 * its packet from its arguments, or from the server's minion count, and targets just the given
 * player.
 */
package com.jallalia.summonity.network;

import com.jallalia.summonity.entity.MinionHelper;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ModNetwork {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * The version supplier and both acceptance checks use the same string, so both sides must
     * report "1" to accept this channel. Change it whenever any packet layout changes.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("summonity", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals);

    /**
     * Holds the next id to assign. Each registerMessage call takes the current value and then
     * increments it.
     */
    private static int packetId;

    private ModNetwork() {
    }

    /**
     * The call order fixes each packet's id: WhipUsePacket gets 0 and HollowMaskSoulSyncPacket
     * gets 6. Client and server must run this same list in the same order, and inserting or moving
     * a line shifts every later id.
     */
    public static void register() {
        CHANNEL.registerMessage(packetId++, WhipUsePacket.class, WhipUsePacket::encode,
                WhipUsePacket::decode, WhipUsePacket::handle);
        CHANNEL.registerMessage(packetId++, SummonSlotsSyncPacket.class, SummonSlotsSyncPacket::encode,
                SummonSlotsSyncPacket::decode, SummonSlotsSyncPacket::handle);
        CHANNEL.registerMessage(packetId++, CopperDroneModePacket.class, CopperDroneModePacket::encode,
                CopperDroneModePacket::decode, CopperDroneModePacket::handle);
        CHANNEL.registerMessage(packetId++, PrismaticLanternModePacket.class, PrismaticLanternModePacket::encode,
                PrismaticLanternModePacket::decode, PrismaticLanternModePacket::handle);
        CHANNEL.registerMessage(packetId++, LightningEffectPacket.class, LightningEffectPacket::encode,
                LightningEffectPacket::decode, LightningEffectPacket::handle);
        CHANNEL.registerMessage(packetId++, ArcanaSyncPacket.class, ArcanaSyncPacket::encode,
                ArcanaSyncPacket::decode, ArcanaSyncPacket::handle);
        CHANNEL.registerMessage(packetId++, HollowMaskSoulSyncPacket.class, HollowMaskSoulSyncPacket::encode,
                HollowMaskSoulSyncPacket::decode, HollowMaskSoulSyncPacket::handle);
    }

    /**
     * Counts the used minion slots on the server from the player's level and sends only that
     * number.
     */
    public static void syncSummonSlots(ServerPlayer player) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new SummonSlotsSyncPacket(MinionHelper.getUsedMinionSlots(player.m_284548_(), player)));
    }

    public static void syncArcana(ServerPlayer player, int activeCard, int remainingTicks) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new ArcanaSyncPacket(activeCard, remainingTicks));
    }

    public static void syncHollowMaskSoul(ServerPlayer player, int soul, int maximum, int visibleTicks,
            int rageTicks) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                new HollowMaskSoulSyncPacket(soul, maximum, visibleTicks, rageTicks));
    }
}
