// Stand-in for Minecraft's net.minecraft.network.protocol.Packet, not the real class: only what Summonity uses.
package net.minecraft.network.protocol;

// A message for a listener of type T (the mod only names the type, as the return type of spawn packets).
public interface Packet<T> {
    default void handle(T listener) {}
}
