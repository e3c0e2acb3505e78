// Stand-in for Minecraft's net.minecraft.client.renderer.RenderStateShard, not the real class: only what Summonity uses.
package net.minecraft.client.renderer;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

// No OpenGL: each shard is a named piece of render state; setup/clear run the given actions only.
public abstract class RenderStateShard {
    protected final String f_110133_;
    private final Runnable setup, clear;

    public RenderStateShard(String name, Runnable setup, Runnable clear) { f_110133_ = name; this.setup = setup; this.clear = clear; }
    public void m_110185_() { setup.run(); }
    public void m_110188_() { clear.run(); }
    @Override public String toString() { return f_110133_; }

    public static class ShaderStateShard extends RenderStateShard {
        /**
         * This takes only a shader name and sets no shader on setup, unlike the game's, which
         * installs the supplied shader program.
         */
        public ShaderStateShard(String shader) { super("shader[" + shader + "]", () -> {}, () -> {}); }
    }
    public static class TransparencyStateShard extends RenderStateShard {
        public TransparencyStateShard(String name, Runnable setup, Runnable clear) { super(name, setup, clear); }
    }
    public static class BooleanStateShard extends RenderStateShard {
        private final boolean enabled;
        /**
         * Setup and clear do nothing here; the game's cull and overlay shards toggle face culling
         * and the overlay texture.
         */
        public BooleanStateShard(String name, boolean enabled) { super(name + "[" + enabled + "]", () -> {}, () -> {}); this.enabled = enabled; }
        public boolean enabled() { return enabled; }
    }
    public static class CullStateShard extends BooleanStateShard { public CullStateShard(boolean cull) { super("cull", cull); } }
    public static class OverlayStateShard extends BooleanStateShard { public OverlayStateShard(boolean overlay) { super("overlay", overlay); } }
    public static class WriteMaskStateShard extends RenderStateShard {
        public final boolean writeColor, writeDepth;
        /**
         * The masks are only stored here; the game's shard sets the color and depth write masks.
         */
        public WriteMaskStateShard(boolean color, boolean depth) { super("write_mask[color=" + color + ",depth=" + depth + "]", () -> {}, () -> {}); writeColor = color; writeDepth = depth; }
    }
    public static class EmptyTextureStateShard extends RenderStateShard {
        public EmptyTextureStateShard() { super("no_texture", () -> {}, () -> {}); }
        protected EmptyTextureStateShard(String name) { super(name, () -> {}, () -> {}); }
        public Optional<ResourceLocation> m_142706_() { return Optional.empty(); }
    }
    public static class TextureStateShard extends EmptyTextureStateShard {
        private final ResourceLocation texture;
        public final boolean blur, mipmap;
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            super("texture[" + texture + "]");
            this.texture = texture; this.blur = blur; this.mipmap = mipmap;
        }
        @Override public Optional<ResourceLocation> m_142706_() { return Optional.of(texture); }
    }

    public static final ShaderStateShard f_173091_ = new ShaderStateShard("rendertype_lightning");
    public static final ShaderStateShard f_234323_ = new ShaderStateShard("rendertype_entity_translucent_emissive");
    public static final ShaderStateShard ENTITY_CUTOUT_SHADER = new ShaderStateShard("rendertype_entity_cutout");
    public static final ShaderStateShard ENTITY_TRANSLUCENT_SHADER = new ShaderStateShard("rendertype_entity_translucent");
    public static final ShaderStateShard ENTITY_SOLID_SHADER = new ShaderStateShard("rendertype_entity_solid");
    public static final ShaderStateShard BLOCK_SHADER = new ShaderStateShard("rendertype_cutout");
    /**
     * These transparency shards run no-op actions here; the game's ones switch blending on or off
     * and set its blend function.
     */
    public static final TransparencyStateShard NO_TRANSPARENCY = new TransparencyStateShard("no_transparency", () -> {}, () -> {});
    public static final TransparencyStateShard f_110136_ = new TransparencyStateShard("lightning_transparency", () -> {}, () -> {});
    public static final TransparencyStateShard TRANSLUCENT_TRANSPARENCY = new TransparencyStateShard("translucent_transparency", () -> {}, () -> {});
    public static final CullStateShard f_110110_ = new CullStateShard(false);
    public static final CullStateShard f_110158_ = new CullStateShard(true);
    public static final WriteMaskStateShard f_110114_ = new WriteMaskStateShard(true, true);
    public static final WriteMaskStateShard f_110115_ = new WriteMaskStateShard(true, false);
    public static final OverlayStateShard f_110154_ = new OverlayStateShard(true);
    public static final EmptyTextureStateShard NO_TEXTURE = new EmptyTextureStateShard();
}
