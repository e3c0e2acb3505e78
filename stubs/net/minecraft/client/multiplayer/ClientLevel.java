// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientLevel, not the real class: only what Summonity uses.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

// The client's copy of a level: client-side flag set; particles also go to the client's particle engine.
public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) { super(dimension, true); }
    public ClientLevel() { this(Level.f_46428_); }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        super.m_7106_(particle, x, y, z, dx, dy, dz);
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null && mc.f_91073_ == this) mc.f_91061_.m_107370_(particle, x, y, z, dx, dy, dz);
    }

    // The server's particle packet: with count 0 one particle moving by the spread times the speed; else count
    // particles scattered around the point by the spread, each moving at a random speed.
    public void receiveParticles(ParticleCall call) {
        if (call.count() == 0) {
            m_7106_(call.particle(), call.x(), call.y(), call.z(), call.dx() * call.speed(), call.dy() * call.speed(), call.dz() * call.speed());
            return;
        }
        for (int i = 0; i < call.count(); i++)
            m_7106_(call.particle(), call.x() + f_46441_.m_188583_() * call.dx(), call.y() + f_46441_.m_188583_() * call.dy(),
                    call.z() + f_46441_.m_188583_() * call.dz(), f_46441_.m_188583_() * call.speed(),
                    f_46441_.m_188583_() * call.speed(), f_46441_.m_188583_() * call.speed());
    }
}
