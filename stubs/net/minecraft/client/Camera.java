// Stand-in for Minecraft's net.minecraft.client.Camera, not the real class: only what Summonity uses.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    private float xRot, yRot;
    private final Quaternionf rotation = new Quaternionf();
    private Entity entity;

    // First person: at the entity's eye, looking where it looks.
    public void m_90575_(Entity entity, float partialTick) {
        this.entity = entity;
        Vec3 eye = entity.m_20299_(partialTick);
        set(eye, entity.m_5686_(partialTick), entity.m_146908_());
    }
    public void set(Vec3 position, float xRot, float yRot) {
        this.position = position; this.xRot = xRot; this.yRot = yRot;
        rotation.rotationYXZ((float) Math.toRadians(-yRot), (float) Math.toRadians(xRot), 0.0F);
    }

    public Vec3 m_90583_() { return position; }
    public float m_90589_() { return xRot; }
    public float m_90590_() { return yRot; }
    public Quaternionf m_253121_() { return rotation; }
}
