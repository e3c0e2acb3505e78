// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphics, not the real class: only what Summonity uses.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;
import org.joml.Vector4f;

// Records every fill, text, blit and item in the order drawn, with screen coordinates after the pose is applied.
public class GuiGraphics {
    public enum Kind { FILL, TEXT, BLIT, ITEM }

    public record Drawn(Kind kind, float x1, float y1, float x2, float y2, int color, String text, boolean shadow,
                        ResourceLocation texture, float u, float v, int regionWidth, int regionHeight,
                        int textureWidth, int textureHeight, ItemStack item) {}

    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource buffers;
    private final List<Drawn> drawn = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource buffers) { this.minecraft = minecraft; this.buffers = buffers; }

    public PoseStack m_280168_() { return pose; }

    private float[] at(float x, float y) {
        Vector4f v = new Matrix4f(pose.m_85850_().m_252922_()).transform(new Vector4f(x, y, 0, 1));
        return new float[]{v.x(), v.y()};
    }
    private void add(Kind kind, float x1, float y1, float x2, float y2, int color, String text, boolean shadow,
                     ResourceLocation tex, float u, float v, int rw, int rh, int tw, int th, ItemStack item) {
        // Under a rotated pose this records the axis-aligned box around the two transformed
        // corners, where the real graphics draw the transformed quad.
        float[] a = at(x1, y1), b = at(x2, y2);
        drawn.add(new Drawn(kind, Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1]),
                color, text, shadow, tex, u, v, rw, rh, tw, th, item));
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        add(Kind.FILL, Math.min(x1, x2), Math.min(y1, y2), Math.max(x1, x2), Math.max(y1, y2), color, null, false, null, 0, 0, 0, 0, 0, 0, null);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        if (text == null) return 0;
        int width = font.m_92895_(text);
        add(Kind.TEXT, x, y, x + width, y + font.f_92710_, color, text, shadow, null, 0, 0, 0, 0, 0, 0, null);
        return x + width + (shadow ? 1 : 0);
    }
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) { return m_280056_(font, text.getString(), x, y, color, shadow); }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        m_280411_(texture, x, y, width, height, u, v, width, height, 256, 256);
    }
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        add(Kind.BLIT, x, y, x + width, y + height, 0xFFFFFFFF, null, false, texture, u, v, regionWidth, regionHeight, textureWidth, textureHeight, null);
    }

    public void m_280480_(ItemStack stack, int x, int y) {
        if (stack.m_41619_()) return;
        add(Kind.ITEM, x, y, x + 16, y + 16, 0xFFFFFFFF, null, false, null, 0, 0, 0, 0, 0, 0, stack);
        pose.m_85836_();
        pose.m_252880_(x + 8, y + 8, 150);
        pose.m_85841_(16.0F, -16.0F, 16.0F);
        minecraft.m_91291_().renderGuiItem(stack, pose, buffers);
        pose.m_85849_();
    }

    public List<Drawn> drawn() { return Collections.unmodifiableList(drawn); }
    public List<Drawn> drawn(Kind kind) { return drawn.stream().filter(d -> d.kind() == kind).toList(); }
    public List<String> texts() { return drawn.stream().filter(d -> d.kind() == Kind.TEXT).map(Drawn::text).toList(); }
}
