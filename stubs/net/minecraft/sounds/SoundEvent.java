// Stand-in for Minecraft's net.minecraft.sounds.SoundEvent, not the real class: only what Summonity uses.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;
    private final float range;
    private final boolean fixedRange;

    private SoundEvent(ResourceLocation location, float range, boolean fixedRange) {
        this.location = location; this.range = range; this.fixedRange = fixedRange;
    }

    // createVariableRangeEvent: heard up to 16 blocks, farther when played louder.
    public static SoundEvent m_262824_(ResourceLocation location) { return new SoundEvent(location, 16.0F, false); }

    public float getRange(float volume) { return fixedRange ? range : volume > 1.0F ? 16.0F * volume : 16.0F; }

    @Override public String toString() { return "SoundEvent[" + location + "]"; }
}
