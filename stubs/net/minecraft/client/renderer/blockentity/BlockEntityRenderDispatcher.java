// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher, not the real class: only what Summonity uses.
package net.minecraft.client.renderer.blockentity;

// Summonity has no block entities; the client only needs an instance to hand to item renderers.
public class BlockEntityRenderDispatcher {
    public BlockEntityRenderDispatcher() {}
}
