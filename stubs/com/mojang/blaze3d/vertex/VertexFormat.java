// Stand-in for Mojang's com.mojang.blaze3d.vertex.VertexFormat, not the real class: only what Summonity uses.
package com.mojang.blaze3d.vertex;

import java.util.List;

public class VertexFormat {
    private final String name;
    private final List<String> elements;

    public VertexFormat(String name, List<String> elements) { this.name = name; this.elements = List.copyOf(elements); }
    public List<String> elements() { return elements; }
    public boolean has(String element) { return elements.contains(element); }
    @Override public String toString() { return name; }

    /**
     * Only QUADS exists here, whereas Minecraft's Mode also has line and triangle modes.
     */
    public enum Mode {
        QUADS(4);
        public final int f_166946_;
        Mode(int primitiveLength) { f_166946_ = primitiveLength; }
    }
}
