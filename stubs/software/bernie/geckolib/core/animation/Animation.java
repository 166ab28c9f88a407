// Stand-in for GeckoLib 4: plain host class, not GeckoLib's code.
package software.bernie.geckolib.core.animation;

public record Animation(String name, LoopType loopType) {
    public enum LoopType { DEFAULT, PLAY_ONCE, HOLD_ON_LAST_FRAME, LOOP }
}
