// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer, not the real class: only what Summonity uses.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;

public class LocalPlayer extends AbstractClientPlayer {
    private Entity jumpableVehicle;

    public LocalPlayer(ClientLevel level, String name) { super(level, name); }

    // The ridden mount whose jump bar replaces the experience bar, if any.
    public Entity m_245714_() { return jumpableVehicle; }
}
