// Stand-in for GeckoLib 4: plain host class, not GeckoLib's code.
package software.bernie.geckolib.core.animation;

import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

/**
 * Each frame asks its handler what to play; keeps the animation set last, the tick it started on,
 * and whether it runs. Setting the animation already set does not restart it unless a reset was
 * forced, and one that is not looped stops once its length has passed.
 */
public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final AnimationStateHandler<T> handler;
    private RawAnimation currentAnimation;
    private State animationState = State.STOPPED;
    private boolean needsAnimationReload;
    private double startTick = -1;

    /**
     * transitionTickTime is ignored, so there is no blending and the state is never TRANSITIONING
     * or PAUSED, unlike GeckoLib.
     */
    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.name = name; this.handler = handler;
    }

    public String getName() { return name; }
    public RawAnimation getCurrentRawAnimation() { return currentAnimation; }
    public State getAnimationState() { return animationState; }

    public AnimationController<T> setAnimation(RawAnimation animation) {
        if (needsAnimationReload || !animation.equals(currentAnimation)) {
            currentAnimation = animation;
            startTick = -1;
            needsAnimationReload = false;
        }
        return this;
    }

    public void forceAnimationReset() { needsAnimationReload = true; }

    /**
     * Runs the handler at this tick; an animation missing from the model's animation file, whose
     * lengths in ticks are given, is an error.
     */
    public void process(AnimationState<T> state, Map<String, Double> lengths, double tick) {
        if (handler.handle(state.withController(this)) != PlayState.CONTINUE || currentAnimation == null) {
            animationState = State.STOPPED;
            return;
        }
        double length = 0;
        for (Animation a : currentAnimation.getAnimationStages()) {
            if (!lengths.containsKey(a.name())) throw new IllegalStateException("No animation " + a.name() + " for controller " + name);
            length += a.loopType() == Animation.LoopType.LOOP ? Double.POSITIVE_INFINITY : lengths.get(a.name());
        }
        if (startTick < 0) startTick = tick;
        animationState = tick - startTick < length ? State.RUNNING : State.STOPPED;
    }

    public enum State { RUNNING, TRANSITIONING, PAUSED, STOPPED }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
