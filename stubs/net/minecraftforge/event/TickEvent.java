// Stand-in for Forge's net.minecraftforge.event.TickEvent, not the real class: only what Summonity uses.
package net.minecraftforge.event;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class TickEvent extends Event {
    public enum Type { PLAYER, CLIENT, SERVER }
    public enum Phase { START, END }

    public final Type type;
    public final Phase phase;
    /** Stand-in for the logical side: true on the client. */
    public final boolean clientSide;

    public TickEvent(Type type, boolean clientSide, Phase phase) { this.type = type; this.clientSide = clientSide; this.phase = phase; }

    public static class PlayerTickEvent extends TickEvent {
        public final Player player;
        public PlayerTickEvent(Phase phase, Player player) {
            super(Type.PLAYER, player.m_9236_() != null && player.m_9236_().m_5776_(), phase);
            this.player = player;
        }
    }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) { super(Type.CLIENT, true, phase); }
    }
}
