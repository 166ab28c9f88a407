// Stand-in for GeckoLib 4: plain host class, not GeckoLib's code.
package software.bernie.geckolib.core.animation;

import java.util.Set;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

/** Each frame asks its handler what to play; keeps the animation set last and whether it runs. */
public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final AnimationStateHandler<T> handler;
    private RawAnimation currentAnimation;
    private State animationState = State.STOPPED;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.name = name; this.handler = handler;
    }

    public String getName() { return name; }
    public RawAnimation getCurrentRawAnimation() { return currentAnimation; }
    public State getAnimationState() { return animationState; }

    public AnimationController<T> setAnimation(RawAnimation animation) {
        currentAnimation = animation;
        return this;
    }

    /** Runs the handler; an animation missing from the model's animation file is an error. */
    public void process(AnimationState<T> state, Set<String> known) {
        animationState = handler.handle(state.withController(this)) == PlayState.CONTINUE ? State.RUNNING : State.STOPPED;
        if (animationState == State.RUNNING && currentAnimation != null) {
            for (Animation a : currentAnimation.getAnimationStages()) {
                if (!known.contains(a.name())) throw new IllegalStateException("No animation " + a.name() + " for controller " + name);
            }
        }
    }

    public enum State { RUNNING, TRANSITIONING, PAUSED, STOPPED }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
