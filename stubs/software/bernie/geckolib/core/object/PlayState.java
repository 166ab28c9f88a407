// Stand-in for GeckoLib 4: plain host class, not GeckoLib's code.
package software.bernie.geckolib.core.object;

public enum PlayState {
    CONTINUE, STOP
}
