// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource, not the real class: only what Summonity uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    // Records: one open buffer per render type; ending a batch moves its vertices to the drawn list.
    class BufferSource implements MultiBufferSource {
        public record Batch(RenderType type, List<BufferBuilder.Vertex> vertices) {}

        private final Map<RenderType, BufferBuilder> open = new LinkedHashMap<>();
        private final List<Batch> drawn = new ArrayList<>();

        public BufferSource() {}

        /**
         * Every type keeps its own open buffer until its batch is ended; the game's shared buffer
         * instead ends the previous type's batch when a different type without a fixed buffer is
         * requested.
         */
        @Override public VertexConsumer m_6299_(RenderType type) { return open.computeIfAbsent(type, t -> new BufferBuilder()); }

        public void m_109912_(RenderType type) {
            BufferBuilder builder = open.remove(type);
            if (builder != null && builder.vertexCount() > 0) {
                type.m_110185_();
                drawn.add(new Batch(type, builder.takeAll()));
                type.m_110188_();
            }
        }
        public void m_109911_() { for (RenderType t : new ArrayList<>(open.keySet())) m_109912_(t); }

        public List<Batch> drawn() { return Collections.unmodifiableList(drawn); }
        public int drawnVertexCount() { return drawn.stream().mapToInt(b -> b.vertices().size()).sum(); }
        public void clear() { open.clear(); drawn.clear(); }
    }
}
