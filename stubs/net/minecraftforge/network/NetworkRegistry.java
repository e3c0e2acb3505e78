// Stand-in for Forge's net.minecraftforge.network.NetworkRegistry, not the real class: only what Summonity uses.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.simple.SimpleChannel;

// Channels by name, plus the stand-in's single "connection": the running server (whose players
// receive client-bound messages) and the server-side player that sendToServer speaks for.
public class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();
    private static MinecraftServer server;
    private static Supplier<ServerPlayer> connectedPlayer = () -> null;

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                 Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        String version = networkProtocolVersion.get();
        // Both ends run this same code here, so each side checks the version the other announces.
        if (!clientAcceptedVersions.test(version) || !serverAcceptedVersions.test(version))
            throw new IllegalStateException("Channel " + name + " refuses its own protocol version " + version);
        if (CHANNELS.containsKey(name)) throw new IllegalArgumentException("Network channel " + name + " already registered");
        SimpleChannel channel = new SimpleChannel(name, version);
        CHANNELS.put(name, channel);
        return channel;
    }

    public static List<SimpleChannel> channels() { return new ArrayList<>(CHANNELS.values()); }

    public static void attachServer(MinecraftServer running) { server = running; }
    public static MinecraftServer server() { return server; }
    public static void connectPlayer(Supplier<ServerPlayer> player) { connectedPlayer = player; }
    public static ServerPlayer connectedPlayer() { return connectedPlayer.get(); }
}
