// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType, not the real class: only what Summonity uses.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderType extends RenderStateShard {
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final boolean affectsCrumbling, sortOnUpload;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                      boolean sortOnUpload, Runnable setup, Runnable clear) {
        super(name, setup, clear);
        this.format = format; this.mode = mode; this.bufferSize = bufferSize;
        this.affectsCrumbling = affectsCrumbling; this.sortOnUpload = sortOnUpload;
    }

    public boolean sortOnUpload() { return sortOnUpload; }
    public String name() { return f_110133_; }
    // Stand-in: the texture this type draws with, when it has one.
    public Optional<ResourceLocation> texture() { return Optional.empty(); }
    public CompositeState state() { return null; }

    public static CompositeRenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                                boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    // Factory types are cached per texture like the game's memoized ones, so equal arguments give the same type.
    private static final Map<String, RenderType> CACHE = new ConcurrentHashMap<>();
    /**
     * Entity types get no lightmap shard, because this builder has no way to set one; the game's
     * solid, cutout and translucent entity types enable the lightmap.
     */
    private static RenderType entity(String name, ShaderStateShard shader, ResourceLocation texture,
                                     TransparencyStateShard transparency, CullStateShard cull, boolean translucent) {
        return CACHE.computeIfAbsent(name + "|" + texture, k -> m_173215_(name, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS,
                256, true, translucent, CompositeState.m_110628_().m_173292_(shader)
                        .m_173290_(new TextureStateShard(texture, false, false)).m_110685_(transparency).m_110661_(cull)
                        .m_110677_(f_110154_).m_110691_(true)));
    }
    public static RenderType m_110446_(ResourceLocation t) { return entity("entity_solid", ENTITY_SOLID_SHADER, t, NO_TRANSPARENCY, f_110158_, false); }
    public static RenderType m_110452_(ResourceLocation t) { return entity("entity_cutout", ENTITY_CUTOUT_SHADER, t, NO_TRANSPARENCY, f_110158_, false); }
    public static RenderType m_110458_(ResourceLocation t) { return entity("entity_cutout_no_cull", ENTITY_CUTOUT_SHADER, t, NO_TRANSPARENCY, f_110110_, false); }
    public static RenderType m_110473_(ResourceLocation t) { return entity("entity_translucent", ENTITY_TRANSLUCENT_SHADER, t, TRANSLUCENT_TRANSPARENCY, f_110110_, true); }
    public static RenderType m_234338_(ResourceLocation t) { return entity("entity_translucent_emissive", f_234323_, t, TRANSLUCENT_TRANSPARENCY, f_110110_, true); }
    private static final RenderType LIGHTNING = m_173215_("lightning", DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256, false, true,
            CompositeState.m_110628_().m_173292_(f_173091_).m_110687_(f_110114_).m_110685_(f_110136_).m_110691_(false));
    public static RenderType m_110502_() { return LIGHTNING; }
    /**
     * This type carries no texture or lightmap shard, so texture() is empty; the game's cutout
     * type binds the block atlas and enables the lightmap.
     */
    private static final RenderType CUTOUT = m_173215_("cutout", DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS, 131072, true, false,
            CompositeState.m_110628_().m_173292_(BLOCK_SHADER).m_110691_(true));
    public static RenderType m_110463_() { return CUTOUT; }

    public static final class CompositeState {
        final List<RenderStateShard> shards;
        final EmptyTextureStateShard texture;
        final boolean outline;
        private CompositeState(List<RenderStateShard> shards, EmptyTextureStateShard texture, boolean outline) {
            this.shards = List.copyOf(shards); this.texture = texture; this.outline = outline;
        }
        public static CompositeStateBuilder m_110628_() { return new CompositeStateBuilder(); }
        public List<RenderStateShard> shards() { return shards; }
        public boolean outline() { return outline; }

        public static final class CompositeStateBuilder {
            private EmptyTextureStateShard texture = NO_TEXTURE;
            private RenderStateShard shader, transparency, cull, writeMask, overlay, lightmap;
            public CompositeStateBuilder m_173292_(ShaderStateShard s) { shader = s; return this; }
            public CompositeStateBuilder m_173290_(EmptyTextureStateShard s) { texture = s; return this; }
            public CompositeStateBuilder m_110685_(TransparencyStateShard s) { transparency = s; return this; }
            public CompositeStateBuilder m_110661_(CullStateShard s) { cull = s; return this; }
            public CompositeStateBuilder m_110687_(WriteMaskStateShard s) { writeMask = s; return this; }
            public CompositeStateBuilder m_110677_(OverlayStateShard s) { overlay = s; return this; }
            public CompositeState m_110691_(boolean outline) {
                List<RenderStateShard> all = new ArrayList<>();
                // Unset slots are left out of the list, so setup and clear touch only the shards
                // that were set explicitly; the game's builder fills every slot with a default
                // shard, such as no transparency or culling on.
                for (RenderStateShard s : new RenderStateShard[]{shader, texture, transparency, cull, writeMask, overlay, lightmap}) {
                    if (s != null) all.add(s);
                }
                return new CompositeState(all, texture, outline);
            }
        }
    }

    public static final class CompositeRenderType extends RenderType {
        private final CompositeState state;
        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean crumbling,
                            boolean sort, CompositeState state) {
            super(name, format, mode, bufferSize, crumbling, sort,
                    () -> state.shards.forEach(RenderStateShard::m_110185_), () -> state.shards.forEach(RenderStateShard::m_110188_));
            this.state = state;
        }
        @Override public CompositeState state() { return state; }
        @Override public Optional<ResourceLocation> texture() { return state.texture.m_142706_(); }
        @Override public String toString() { return name() + state.shards; }
    }
}
