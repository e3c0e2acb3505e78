// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel, not the real class: only what Summonity uses.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false, server.m_129900_(), server.m_129896_(), server.m_206579_());
        this.server = server;
    }

    @Override public MinecraftServer m_7654_() { return server; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    public Entity m_8791_(UUID id) { return entityByUuid(id); }

    @Override public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities) if (!e.m_213877_() && e instanceof ServerPlayer p) players.add(p);
        return players;
    }

    // Stand-in: where the particles sent to a player go (single player: its client), if anywhere.
    public BiConsumer<ServerPlayer, ParticleCall> particlesSentTo = (player, call) -> { };

    // Recorded, and sent as one packet to each player within 32 blocks; returns how many players it was sent to.
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        ParticleCall call = new ParticleCall(particle, x, y, z, count, dx, dy, dz, speed);
        particles.add(call);
        int sent = 0;
        for (ServerPlayer player : m_6907_())
            if (player.distanceToSqr(x, y, z) < 32.0 * 32.0) { particlesSentTo.accept(player, call); sent++; }
        return sent;
    }
}
