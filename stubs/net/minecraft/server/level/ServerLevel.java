// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel, not the real class: only what Summonity uses.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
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

    // Sent to the clients in the real game; here recorded. Returns how many were "sent" (count, as one batch).
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new ParticleCall(particle, x, y, z, count, dx, dy, dz, speed));
        return m_6907_().size();
    }
}
