// Stand-in for GeckoLib's software.bernie.geckolib.core.animation.RawAnimation, not the real class: only what Summonity uses.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RawAnimation {
    /**
     * GeckoLib also offers DEFAULT and HOLD_ON_LAST_FRAME, but only these two exist here.
     */
    public enum LoopType { PLAY_ONCE, LOOP }
    public record Stage(String animationName, LoopType loopType) {}

    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {}
    public static RawAnimation begin() { return new RawAnimation(); }
    public RawAnimation thenPlay(String name) { stages.add(new Stage(name, LoopType.PLAY_ONCE)); return this; }
    public RawAnimation thenLoop(String name) { stages.add(new Stage(name, LoopType.LOOP)); return this; }
    public List<Stage> getAnimationStages() { return Collections.unmodifiableList(stages); }

    @Override public String toString() { return "RawAnimation" + stages; }
}
