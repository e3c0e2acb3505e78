// Stand-in for Forge's net.minecraftforge.network.NetworkHooks, not the real class: only what Summonity uses.
package net.minecraftforge.network;

import java.util.UUID;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.entity.Entity;

public class NetworkHooks {
    /** What a client needs to create the entity: its UUID, the entity itself (same JVM) and where it is. */
    public record SpawnEntityPacket(Entity entity, UUID uuid, double x, double y, double z) implements Packet<ClientGamePacketListener> {}

    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return new SpawnEntityPacket(entity, entity.m_20148_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
    }
}
