// Stand-in for Mojang's com.mojang.blaze3d.vertex.DefaultVertexFormat, not the real class: only what Summonity uses.
package com.mojang.blaze3d.vertex;

import java.util.List;

public final class DefaultVertexFormat {
    private DefaultVertexFormat() {}
    public static final VertexFormat f_85812_ = new VertexFormat("NEW_ENTITY",
            List.of("Position", "Color", "UV0", "UV1", "UV2", "Normal"));
    public static final VertexFormat f_85815_ = new VertexFormat("POSITION_COLOR", List.of("Position", "Color"));
    public static final VertexFormat PARTICLE = new VertexFormat("PARTICLE", List.of("Position", "UV0", "Color", "UV2"));
}
