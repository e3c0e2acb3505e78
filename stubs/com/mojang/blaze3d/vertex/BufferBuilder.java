// Stand-in for Mojang's com.mojang.blaze3d.vertex.BufferBuilder, not the real class: only what Summonity uses.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Records every finished vertex instead of filling a GPU buffer.
public class BufferBuilder implements VertexConsumer {
    public record Vertex(double x, double y, double z, int red, int green, int blue, int alpha, float u, float v,
                         int overlay, int light, float nx, float ny, float nz) {}

    private final List<Vertex> vertices = new ArrayList<>();
    private double x, y, z;
    private int r = 255, g = 255, b = 255, a = 255, overlay, light;
    private float u, v, nx, ny = 1.0F, nz;
    private boolean started;

    public BufferBuilder() {}
    /**
     * The capacity argument is ignored in this stub, unlike the real class, which sizes its byte
     * buffer from it; vertices go to a list instead.
     */
    public BufferBuilder(int capacity) {}

    @Override public VertexConsumer m_5483_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; started = true; return this; }
    @Override public VertexConsumer m_6122_(int red, int green, int blue, int alpha) { r = red; g = green; b = blue; a = alpha; return this; }
    @Override public VertexConsumer m_7421_(float u, float v) { this.u = u; this.v = v; return this; }
    @Override public VertexConsumer m_7122_(int u, int v) { overlay = u | v << 16; return this; }
    @Override public VertexConsumer m_7120_(int u, int v) { light = u | v << 16; return this; }
    @Override public VertexConsumer m_5601_(float x, float y, float z) { nx = x; ny = y; nz = z; return this; }
    @Override public void m_5752_() {
        if (!started) throw new IllegalStateException("endVertex without a position");
        vertices.add(new Vertex(x, y, z, r, g, b, a, u, v, overlay, light, nx, ny, nz));
        started = false;
    }

    public List<Vertex> vertices() { return Collections.unmodifiableList(vertices); }
    public int vertexCount() { return vertices.size(); }
    public List<Vertex> takeAll() { List<Vertex> out = new ArrayList<>(vertices); vertices.clear(); return out; }
}
