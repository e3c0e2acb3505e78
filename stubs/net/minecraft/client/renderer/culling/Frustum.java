// Stand-in for Minecraft's net.minecraft.client.renderer.culling.Frustum, not the real class: only what Summonity uses.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;
import org.joml.FrustumIntersection;
import org.joml.Matrix4f;

public class Frustum {
    private final FrustumIntersection intersection = new FrustumIntersection();
    private double camX, camY, camZ;

    public Frustum(Matrix4f modelView, Matrix4f projection) { intersection.set(new Matrix4f(projection).mul(modelView)); }

    public void m_113002_(double x, double y, double z) { camX = x; camY = y; camZ = z; }

    public boolean m_113029_(AABB box) {
        return intersection.testAab((float) (box.f_82288_ - camX), (float) (box.f_82289_ - camY), (float) (box.f_82290_ - camZ),
                (float) (box.f_82291_ - camX), (float) (box.f_82292_ - camY), (float) (box.f_82293_ - camZ));
    }
}
