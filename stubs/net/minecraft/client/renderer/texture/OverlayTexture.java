// Stand-in for Minecraft's net.minecraft.client.renderer.texture.OverlayTexture, not the real class: only what Summonity uses.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    private OverlayTexture() {}
    public static int m_118093_(int u, int v) { return u | v << 16; }
    public static final int f_118083_ = m_118093_(0, 10);
}
