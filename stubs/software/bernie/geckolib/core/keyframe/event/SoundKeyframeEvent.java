// Stand-in for GeckoLib's software.bernie.geckolib.core.keyframe.event.SoundKeyframeEvent, not the real class: only what Summonity uses.
package software.bernie.geckolib.core.keyframe.event;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;

public class SoundKeyframeEvent<T extends GeoAnimatable> {
    // One "sound_effects" keyframe of an animation: its time in ticks and the sound id it names.
    public record SoundKeyframeData(double startTick, String sound) {
        public String getSound() { return sound; }
    }

    private final T animatable;
    private final double animationTick;
    private final AnimationController<T> controller;
    private final SoundKeyframeData keyframeData;

    public SoundKeyframeEvent(T animatable, double animationTick, AnimationController<T> controller, SoundKeyframeData keyframeData) {
        this.animatable = animatable; this.animationTick = animationTick; this.controller = controller; this.keyframeData = keyframeData;
    }
    public T getAnimatable() { return animatable; }
    public AnimationController<T> getController() { return controller; }
    public SoundKeyframeData getKeyframeData() { return keyframeData; }
}
