// Stand-in for Minecraft's net.minecraft.client.player.AbstractClientPlayer, not the real class: only what Summonity uses.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    public final ClientLevel f_108545_;
    public AbstractClientPlayer(ClientLevel level, String name) { super(level, name); f_108545_ = level; }
}
