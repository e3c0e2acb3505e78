// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializers, not the real class: only what Summonity uses.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.world.item.ItemStack;

public final class EntityDataSerializers {
    private EntityDataSerializers() {}
    /**
     * These serializers only copy values. The game's serializers also write values to the network
     * buffer and read them back.
     */
    public static final EntityDataSerializer<Byte> f_135027_ = v -> v;
    public static final EntityDataSerializer<Integer> f_135028_ = v -> v;
    public static final EntityDataSerializer<Float> f_135029_ = v -> v;
    public static final EntityDataSerializer<ItemStack> f_135033_ = ItemStack::m_41777_;
    public static final EntityDataSerializer<Boolean> f_135035_ = v -> v;
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = v -> v;
}
