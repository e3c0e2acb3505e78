// Stand-in for Forge's net.minecraftforge.network.NetworkEvent, not the real class: only what Summonity uses.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    // One delivery of one message. Work queued with enqueueWork runs, in order, right after the
    // handler returns (the stand-in has one thread, which plays the receiving side's main thread).
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private final List<Runnable> work = new ArrayList<>();
        private boolean packetHandled;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        public NetworkDirection getDirection() { return direction; }
        /** The sending player for messages to the server; null for messages to a client. */
        public ServerPlayer getSender() { return sender; }

        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            CompletableFuture<Void> done = new CompletableFuture<>();
            work.add(() -> { runnable.run(); done.complete(null); });
            return done;
        }

        public void setPacketHandled(boolean handled) { packetHandled = handled; }

        /** Stand-in-only: runs the queued work; returns how many jobs ran. */
        public int runQueuedWork() {
            List<Runnable> jobs = new ArrayList<>(work);
            work.clear();
            jobs.forEach(Runnable::run);
            return jobs.size();
        }
    }
}
