// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer, not the real class: only what Summonity uses.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import org.joml.Matrix4f;

public class GameRenderer {
    private final Camera mainCamera = new Camera();
    public Camera m_109153_() { return mainCamera; }
    // Perspective projection for a field of view in degrees, at the window's aspect, near 0.05, far 256 blocks.
    public Matrix4f m_253088_(double fovDegrees, int width, int height) {
        return new Matrix4f().setPerspective((float) Math.toRadians(fovDegrees), (float) width / Math.max(1, height), 0.05F, 256.0F);
    }
}
