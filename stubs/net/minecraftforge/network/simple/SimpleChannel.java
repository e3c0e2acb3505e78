// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel, not the real class: only what Summonity uses.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;

// Sending encodes the message into a buffer with its encoder, decodes a fresh copy on the "other
// side" (same JVM) and runs the handler there with a Context, then the work it queued.
public class SimpleChannel {
    public record MessageType<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                 Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}
    /** A delivered message: which way it went, to whom (null: the server), what arrived. */
    public record Delivery(NetworkDirection direction, ServerPlayer player, Object message, int bytes) {}

    private static final int LOG_SIZE = 256;

    private final ResourceLocation name;
    private final String protocolVersion;
    private final Map<Class<?>, MessageType<?>> byType = new LinkedHashMap<>();
    private final Map<Integer, MessageType<?>> byId = new LinkedHashMap<>();
    private final Deque<Delivery> log = new ArrayDeque<>();

    public SimpleChannel(ResourceLocation name, String protocolVersion) {
        this.name = name;
        this.protocolVersion = protocolVersion;
    }

    /**
     * Returns nothing here, whereas Forge's registerMessage returns the handler it created for the
     * message type.
     */
    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        if (byId.containsKey(index)) throw new IllegalArgumentException("Duplicate message index " + index + " on " + name);
        if (byType.containsKey(messageType)) throw new IllegalArgumentException("Message type " + messageType.getName() + " already registered on " + name);
        MessageType<M> type = new MessageType<>(index, messageType, encoder, decoder, messageConsumer);
        byId.put(index, type);
        byType.put(messageType, type);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.getDirection() == NetworkDirection.PLAY_TO_SERVER) { sendToServer(message); return; }
        for (ServerPlayer player : target.receivers()) deliver(message, NetworkDirection.PLAY_TO_CLIENT, player, null);
    }

    public <M> void sendToServer(M message) {
        deliver(message, NetworkDirection.PLAY_TO_SERVER, null, NetworkRegistry.connectedPlayer());
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer receiver, ServerPlayer sender) {
        MessageType<M> type = (MessageType<M>) byType.get(message.getClass());
        if (type == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on channel " + name);
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.m_130130_(type.id());
        type.encoder().accept(message, buffer);
        int bytes = buffer.readableBytes();
        int id = buffer.m_130242_();
        MessageType<M> received = (MessageType<M>) byId.get(id);
        M copy = received.decoder().apply(buffer);
        if (buffer.readableBytes() > 0)
            throw new IllegalStateException("Message " + type.type().getSimpleName() + " left " + buffer.readableBytes() + " unread bytes");
        buffer.release();
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        // Delivery is synchronous here: the message is encoded, decoded again in the same JVM and
        // handled before send or sendToServer returns, whereas in Forge the packet goes out over a
        // connection and the other side handles it later.
        received.handler().accept(copy, () -> context);
        context.runQueuedWork();
        if (log.size() == LOG_SIZE) log.removeFirst();
        log.addLast(new Delivery(direction, receiver, copy, bytes));
    }

    public ResourceLocation getName() { return name; }
    /** Stand-in-only: how many message types are registered. */
    public int messageCount() { return byId.size(); }
    /** Stand-in-only: the latest deliveries (at most 256), oldest first. */
    public List<Delivery> deliveries() { return new ArrayList<>(log); }
    public void clearDeliveries() { log.clear(); }
}
