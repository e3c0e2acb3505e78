// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRendererProvider, not the real class: only what Summonity uses.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);

    class Context {
        private final EntityRenderDispatcher dispatcher;
        private final ItemRenderer itemRenderer;
        /**
         * Stored with no getter here, whereas the game's context hands its block renderer out
         * through a getter.
         */
        private final BlockRenderDispatcher blockRenderer;
        private final EntityModelSet modelSet;
        private final Font font;

        public Context(EntityRenderDispatcher dispatcher, ItemRenderer itemRenderer, BlockRenderDispatcher blockRenderer,
                       EntityModelSet modelSet, Font font) {
            this.dispatcher = dispatcher; this.itemRenderer = itemRenderer; this.blockRenderer = blockRenderer;
            this.modelSet = modelSet; this.font = font;
        }
        public EntityRenderDispatcher m_174022_() { return dispatcher; }
        public ItemRenderer m_174025_() { return itemRenderer; }
        public ModelPart m_174023_(ModelLayerLocation layer) { return modelSet.m_171103_(layer); }
        public Font m_174028_() { return font; }
    }
}
