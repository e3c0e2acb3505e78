// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientGamePacketListener, not the real class: only what Summonity uses.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
