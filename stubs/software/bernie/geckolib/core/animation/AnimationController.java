// Stand-in for GeckoLib's software.bernie.geckolib.core.animation.AnimationController, not the real class: only what Summonity uses.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.keyframe.event.SoundKeyframeEvent;
import software.bernie.geckolib.core.keyframe.event.SoundKeyframeEvent.SoundKeyframeData;
import software.bernie.geckolib.core.object.PlayState;

// Each frame: the state handler picks a RawAnimation (unless a triggered one is playing); the controller then
// walks that animation's stages on the animatable's clock, after transitionLength ticks of blending, and fires
// the sound keyframes it passes.
public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface public interface AnimationStateHandler<A extends GeoAnimatable> { PlayState handle(AnimationState<A> state); }
    @FunctionalInterface public interface SoundKeyframeHandler<A extends GeoAnimatable> { void handle(SoundKeyframeEvent<A> event); }

    public enum State { RUNNING, TRANSITIONING, PAUSED, STOPPED }   // PAUSED: played through, holding its end

    protected final T animatable;
    protected final String name;
    protected final int transitionLength;
    protected final AnimationStateHandler<T> stateHandler;
    protected final Map<String, RawAnimation> triggerableAnimations = new HashMap<>();
    protected SoundKeyframeHandler<T> soundKeyframeHandler;

    private RawAnimation currentRawAnimation, triggeredAnimation;
    private int stageIndex;
    private double stageStartTick = Double.NaN, lastStageTime = -1;
    private State animationState = State.STOPPED;
    private int soundsFired;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable; this.name = name; this.transitionLength = transitionTickTime; this.stateHandler = animationHandler;
    }
    public AnimationController(T animatable, AnimationStateHandler<T> animationHandler) { this(animatable, "base_controller", 0, animationHandler); }

    public String getName() { return name; }
    public RawAnimation getCurrentRawAnimation() { return triggeredAnimation != null ? triggeredAnimation : currentRawAnimation; }

    public AnimationController<T> triggerableAnim(String name, RawAnimation animation) { triggerableAnimations.put(name, animation); return this; }
    public AnimationController<T> setSoundKeyframeHandler(SoundKeyframeHandler<T> handler) { soundKeyframeHandler = handler; return this; }

    public void setAnimation(RawAnimation animation) {
        if (animation == null || animation.getAnimationStages().isEmpty()) { stop(); return; }
        if (animation != currentRawAnimation || animationState == State.STOPPED) {
            currentRawAnimation = animation;
            restart();
        }
    }

    public boolean tryTriggerAnimation(String animName) {
        RawAnimation anim = triggerableAnimations.get(animName);
        if (anim == null) return false;
        triggeredAnimation = anim;
        restart();
        return true;
    }

    public void stop() { animationState = State.STOPPED; stageIndex = 0; stageStartTick = Double.NaN; lastStageTime = -1; }

    private void restart() { animationState = State.TRANSITIONING; stageIndex = 0; stageStartTick = Double.NaN; lastStageTime = -1; }

    // Called once a frame by the AnimationProcessor with the animatable's clock (ticks + partial tick).
    public void process(AnimationState<T> state, double tick, Map<String, Animation> clips) {
        state.withController(this);
        if (triggeredAnimation == null) {
            PlayState result = stateHandler.handle(state);
            if (result == PlayState.STOP) { if (animationState != State.STOPPED) stop(); return; }
        }
        RawAnimation raw = getCurrentRawAnimation();
        if (raw == null || animationState == State.STOPPED || animationState == State.PAUSED) return;
        // Here the transition only delays the first stage by transitionLength ticks. GeckoLib's
        // controller instead blends the bones from their previous pose into the new animation over
        // that time.
        if (Double.isNaN(stageStartTick)) stageStartTick = tick + transitionLength;
        if (tick < stageStartTick) { animationState = State.TRANSITIONING; return; }
        animationState = State.RUNNING;
        // Only stage timing and sound keyframes are worked out, and no bone is rotated, moved or
        // scaled. GeckoLib's controller interpolates each bone's keyframes every frame.
        List<RawAnimation.Stage> stages = raw.getAnimationStages();
        while (stageIndex < stages.size()) {
            RawAnimation.Stage stage = stages.get(stageIndex);
            Animation clip = clips.get(stage.animationName());
            double time = tick - stageStartTick;
            if (clip == null || clip.lengthTicks() <= 0) { fireSounds(state, clip, lastStageTime, time, tick); lastStageTime = time; return; }
            boolean loop = stage.loopType() == RawAnimation.LoopType.LOOP;
            if (time < clip.lengthTicks()) { fireSounds(state, clip, lastStageTime, time, tick); lastStageTime = time; return; }
            fireSounds(state, clip, lastStageTime, clip.lengthTicks(), tick);
            stageStartTick += clip.lengthTicks();
            lastStageTime = -1;
            if (!loop) stageIndex++;
        }
        // Every stage has played once: a triggered animation hands back to the handler, a plain one stops.
        if (triggeredAnimation != null) { triggeredAnimation = null; stop(); }
        else animationState = State.PAUSED;
    }

    private void fireSounds(AnimationState<T> state, Animation clip, double from, double to, double tick) {
        if (clip == null || soundKeyframeHandler == null) return;
        for (SoundKeyframeData k : clip.soundKeyframes())
            if (k.startTick() > from && k.startTick() <= to) {
                soundsFired++;
                soundKeyframeHandler.handle(new SoundKeyframeEvent<>(animatable, tick, this, k));
            }
    }
}
