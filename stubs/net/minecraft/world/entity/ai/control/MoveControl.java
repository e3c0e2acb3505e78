// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.MoveControl, not the real class: only what Summonity uses.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Turns the mob toward the wanted position (at most 90 degrees a tick) and sets its walking speed. */
public class MoveControl {
    protected final Mob mob;
    protected double wantedX, wantedY, wantedZ, speedModifier;
    private boolean hasWanted;

    public MoveControl(Mob mob) { this.mob = mob; }

    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x; wantedY = y; wantedZ = z; speedModifier = speed; hasWanted = true;
    }
    public boolean hasWanted() { return hasWanted; }

    public void tick() {
        if (!hasWanted) { mob.setZza(0.0F); return; }
        hasWanted = false;
        double dx = wantedX - mob.m_20185_(), dz = wantedZ - mob.m_20189_();
        // Only horizontal distance is checked and no jump is ever started; Minecraft's move
        // control also counts height and jumps toward a higher wanted position.
        if (dx * dx + dz * dz < 2.5E-7) { mob.setZza(0.0F); return; }
        float targetYaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
        mob.m_146922_(rotlerp(mob.m_146908_(), targetYaw, 90.0F));
        mob.m_5618_(mob.m_146908_());
        double base = mob.m_21051_(Attributes.f_22279_) == null ? 0.0 : mob.m_21133_(Attributes.f_22279_);
        mob.setSpeed((float) (speedModifier * base));
    }

    protected static float rotlerp(float from, float to, float max) {
        float diff = to - from;
        diff -= (float) Math.floor((diff + 180.0F) / 360.0F) * 360.0F;
        return from + Math.max(-max, Math.min(max, diff));
    }
}
