// Stand-in for GeckoLib's software.bernie.geckolib.model.data.EntityModelData, not the real class: only what Summonity uses.
package software.bernie.geckolib.model.data;

// Head angles in degrees, as the renderer works them out for a frame.
public record EntityModelData(boolean isSitting, boolean isChild, float netHeadYaw, float headPitch) {}
