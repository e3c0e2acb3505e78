// Stand-in for Forge's net.minecraftforge.network.PacketDistributor, not the real class: only what Summonity uses.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

// A kind of target; with(...) binds its argument and gives the target, which picks the receiving
// players of the running server when a message is sent.
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>((server, player) -> List.of(player.get()), NetworkDirection.PLAY_TO_CLIENT);
    public static final PacketDistributor<TargetPoint> NEAR = new PacketDistributor<>(PacketDistributor::near, NetworkDirection.PLAY_TO_CLIENT);
    /**
     * This stub's SERVER target names no receiving players and carries only the PLAY_TO_SERVER
     * direction, whereas Forge's SERVER target sends through the client's own connection to the
     * server.
     */
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>((server, none) -> List.of(), NetworkDirection.PLAY_TO_SERVER);

    private final BiFunction<MinecraftServer, Supplier<T>, List<ServerPlayer>> receivers;
    private final NetworkDirection direction;

    private PacketDistributor(BiFunction<MinecraftServer, Supplier<T>, List<ServerPlayer>> receivers, NetworkDirection direction) {
        this.receivers = receivers;
        this.direction = direction;
    }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(() -> receivers.apply(NetworkRegistry.server(), input), direction); }

    private static List<ServerPlayer> near(MinecraftServer server, Supplier<TargetPoint> point) {
        List<ServerPlayer> out = new ArrayList<>();
        if (server == null) return out;
        TargetPoint p = point.get();
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            if (player == p.excluded || player.m_9236_().m_46472_() != p.dim) continue;
            double dx = player.m_20185_() - p.x, dy = player.m_20186_() - p.y, dz = player.m_20189_() - p.z;
            if (dx * dx + dy * dy + dz * dz < p.r2 * p.r2) out.add(player);
        }
        return out;
    }

    public static final class TargetPoint {
        private final ServerPlayer excluded;
        private final double x, y, z, r2;
        private final ResourceKey<Level> dim;

        public TargetPoint(ServerPlayer excluded, double x, double y, double z, double r2, ResourceKey<Level> dim) {
            this.excluded = excluded; this.x = x; this.y = y; this.z = z; this.r2 = r2; this.dim = dim;
        }
        /** r2 is the radius (the game's broadcast compares squared distance with r2 * r2). */
        public TargetPoint(double x, double y, double z, double r2, ResourceKey<Level> dim) { this(null, x, y, z, r2, dim); }

        public static Supplier<TargetPoint> p(double x, double y, double z, double r2, ResourceKey<Level> dim) {
            TargetPoint point = new TargetPoint(x, y, z, r2, dim);
            return () -> point;
        }
    }

    public static final class PacketTarget {
        private final Supplier<List<ServerPlayer>> receivers;
        private final NetworkDirection direction;

        PacketTarget(Supplier<List<ServerPlayer>> receivers, NetworkDirection direction) {
            this.receivers = receivers;
            this.direction = direction;
        }

        /**
         * This stub's PacketTarget only lists the receiving players; Forge's PacketTarget holds a
         * function that sends the packet itself.
         */
        public List<ServerPlayer> receivers() { return receivers.get(); }
        public NetworkDirection getDirection() { return direction; }
    }
}
