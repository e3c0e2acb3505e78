// Stand-in for Forge's net.minecraftforge.client.event.RenderHandEvent, not the real class: only what Summonity uses.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

// Posted before a first-person hand is drawn; cancelling hides that hand.
@Cancelable
public class RenderHandEvent extends Event {
    private final InteractionHand hand;
    private final PoseStack poseStack;
    /**
     * The buffers, light, pitch, swing and equip progress are stored here without getters, unlike
     * Forge's event, which has a getter for each.
     */
    private final MultiBufferSource multiBufferSource;
    private final int packedLight;
    private final float partialTick, interpolatedPitch, swingProgress, equipProgress;
    private final ItemStack stack;

    public RenderHandEvent(InteractionHand hand, PoseStack poseStack, MultiBufferSource buffers, int packedLight, float partialTick,
                           float interpolatedPitch, float swingProgress, float equipProgress, ItemStack stack) {
        this.hand = hand; this.poseStack = poseStack; this.multiBufferSource = buffers; this.packedLight = packedLight;
        this.partialTick = partialTick; this.interpolatedPitch = interpolatedPitch; this.swingProgress = swingProgress;
        this.equipProgress = equipProgress; this.stack = stack;
    }
    @Override public boolean isCancelable() { return true; }
    public InteractionHand getHand() { return hand; }
    public PoseStack getPoseStack() { return poseStack; }
    public float getPartialTick() { return partialTick; }
    public ItemStack getItemStack() { return stack; }
}
