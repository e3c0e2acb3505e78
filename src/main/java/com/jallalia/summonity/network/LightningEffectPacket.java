/*
 * Describes one lightning bolt as two endpoints, a seed and a full style. Every style component is
 * serialized so the client can rebuild an equal LightningStyle and hand everything to
 * LightningRenderer on the main thread.
 */
package com.jallalia.summonity.network;

import com.jallalia.summonity.client.LightningRenderer;
import com.jallalia.summonity.lightning.LightningStyle;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Clientbound visual for a lightning beam between two points. */
public record LightningEffectPacket(Vec3 start, Vec3 end, long seed, LightningStyle style) {
    /**
     * The layout is start x, y, z and end x, y, z as doubles, then the seed, both colours, both
     * widths, lifetime, jaggedness and branch count. decode reads the same sequence, so the two
     * methods must change together.
     */
    public static void encode(LightningEffectPacket packet, FriendlyByteBuf buffer) {
        writeVec3(buffer, packet.start);
        writeVec3(buffer, packet.end);
        buffer.writeLong(packet.seed);
        buffer.writeInt(packet.style.outerColor());
        buffer.writeInt(packet.style.coreColor());
        buffer.writeFloat(packet.style.outerWidth());
        buffer.writeFloat(packet.style.coreWidth());
        buffer.m_130130_(packet.style.lifetimeTicks());
        buffer.writeFloat(packet.style.jaggedness());
        buffer.m_130130_(packet.style.branchCount());
    }

    public static LightningEffectPacket decode(FriendlyByteBuf buffer) {
        Vec3 start = readVec3(buffer);
        Vec3 end = readVec3(buffer);
        long seed = buffer.readLong();
        // Rebuilding through the record constructor applies its clamping again, so out-of-range
        // values in the buffer end up at the minimum; for example, a lifetime of 0 becomes 1.
        LightningStyle style = new LightningStyle(
                buffer.readInt(), buffer.readInt(), buffer.readFloat(), buffer.readFloat(),
                buffer.m_130242_(), buffer.readFloat(), buffer.m_130242_());
        return new LightningEffectPacket(start, end, seed, style);
    }

    public static void handle(LightningEffectPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Runs only on a client, so receiving this packet on a server has no effect.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> LightningRenderer.addBolt(packet.start, packet.end, packet.seed, packet.style)));
        context.setPacketHandled(true);
    }

    /**
     * Each vector takes three doubles (24 bytes), and readVec3 passes them to the Vec3 constructor
     * in the same order.
     */
    private static void writeVec3(FriendlyByteBuf buffer, Vec3 vector) {
        buffer.writeDouble(vector.f_82479_);
        buffer.writeDouble(vector.f_82480_);
        buffer.writeDouble(vector.f_82481_);
    }

    private static Vec3 readVec3(FriendlyByteBuf buffer) {
        return new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
    }
}
